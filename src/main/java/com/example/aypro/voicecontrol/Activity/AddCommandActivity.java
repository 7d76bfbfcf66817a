/*
 * Form screen that creates or edits a command, where the presence of an "ID" extra in the launch
 * intent selects edit mode. Name, type, command ID and location name are held in text views, each
 * filled by a dialog that a card click opens from a factory in StaticValuesHelper; the name can
 * also come from speech recognition. Status and location id used for saving come from the
 * StaticValuesHelper singleton rather than from the widgets. The switch listener writes the status
 * there, and edit mode seeds both values from the extras. Saving validates the fields, then calls
 * updateCommand or addCommand on the data source held in StringValuesHelper and leaves the screen.
 */
package com.example.aypro.voicecontrol.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.aypro.voicecontrol.Command.Command;
import com.example.aypro.voicecontrol.Command.CommandDataSource;
import com.example.aypro.voicecontrol.Helper.StaticValuesHelper;
import com.example.aypro.voicecontrol.Helper.StringHelper;
import com.example.aypro.voicecontrol.Helper.StringValuesHelper;
import com.example.aypro.voicecontrol.Location.LocationDataSource;
import com.example.aypro.voicecontrol.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This activity is used to add or edit a command, with the command name optionally entered by voice, and save it through the command data source
 */
public class AddCommandActivity extends AppCompatActivity {

    private CardView typeCardView;
    private CardView nameCardView;
    private CardView commandIdCardView;
    private CardView statusCardView;
    private CardView locationCardView;
    private TextView commandTypeTextView;
    private TextView commandNameTextView;
    private TextView commandIDTextView;
    private Switch statusSwitch;
    private TextView locationNameTextView;
    private ImageView microphoneImageView;
    /**
     * Launch intent, kept so that saving can check and parse the "ID" extra; startSpeechToText
     * uses its own local intent and does not replace it.
     */
    private Intent intent;
    /**
     * Request code that onActivityResult matches to recognize the speech result.
     */
    private final int SPEECH_RECOGNITION_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_command);

        ActionBar actionBar = getSupportActionBar();
        StringHelper.getInstance().setupActionBar(actionBar);

        typeCardView = findViewById(R.id.type_card_view);
        nameCardView = findViewById(R.id.name_card_view);
        commandIdCardView = findViewById(R.id.command_id_card_view);
        statusCardView = findViewById(R.id.status_card_view);
        locationCardView = findViewById(R.id.location_card_view);
        commandTypeTextView = findViewById(R.id.commandTypeTextView);
        commandNameTextView = findViewById(R.id.commandNameTextView);
        commandIDTextView = findViewById(R.id.commandIDTextView);
        statusSwitch = findViewById(R.id.statusSwitch);
        locationNameTextView = findViewById(R.id.locationNameTextView);
        microphoneImageView = findViewById(R.id.microphoneImageView);

        // Listeners are registered before the fields are filled, so the setChecked calls below
        // also run the switch listener whenever they change the switch state.
        setOnClickListeners();

        // Fresh data sources are placed in the shared StringValuesHelper on each creation; the
        // location lookup below and the save handler both go through these instances.
        StringValuesHelper.getInstance().commandDataSource = new CommandDataSource(getApplicationContext());
        StringValuesHelper.getInstance().locationDataSource = new LocationDataSource(getApplicationContext());

        intent = getIntent();

        if (intent.getStringExtra("ID") != null) {
            // Edit mode requires LOCATION_ID to be an integer string, otherwise parseInt throws.
            // The first location in the returned list supplies the shown name, so an empty result
            // would throw at get(0).
            StringValuesHelper.getInstance().locations = StringValuesHelper.getInstance().locationDataSource.getLocationId(Integer.parseInt(intent.getStringExtra("LOCATION_ID")));

            commandNameTextView.setText(intent.getStringExtra("NAME"));
            commandTypeTextView.setText(intent.getStringExtra("TYPE"));
            commandIDTextView.setText(intent.getStringExtra("COMMAND_ID"));
            statusSwitch.setChecked(Boolean.parseBoolean(intent.getStringExtra("STATUS")));
            locationNameTextView.setText(StringValuesHelper.getInstance().locations.get(0).getName().toUpperCase());

            // Seeds the shared location id and status from the extras, so saving without touching
            // the switch or the location dialog keeps the command's existing values.
            StaticValuesHelper.getInstance().command_locationId = intent.getStringExtra("LOCATION_ID");
            StaticValuesHelper.getInstance().commandStatus = Boolean.parseBoolean(intent.getStringExtra("STATUS"));

            // Scene commands get their status switch disabled, so their status stays as given in
            // the extras.
            if (intent.getStringExtra("TYPE").equals(getResources().getString(R.string.scene))) {
                statusSwitch.setEnabled(false);
            }

        } else {

            // New mode starts from empty fields and a checked switch, so all four text fields must
            // be filled before the save check passes.
            commandNameTextView.setText("");
            commandTypeTextView.setText("");
            commandIDTextView.setText("");
            statusSwitch.setChecked(true);
            locationNameTextView.setText("");

        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.save) {
            // Together with the check below, this splits on emptiness: any empty field shows a
            // toast and nothing is saved, and only when all four are filled does validation
            // continue.
            if (commandNameTextView.getText().toString().isEmpty() || commandTypeTextView.getText().toString().isEmpty() || commandIDTextView.getText().toString().isEmpty() || locationNameTextView.getText().toString().isEmpty()) {
                alertMessage(getResources().getString(R.string.enter_all_fields));
            }

            if (!commandNameTextView.getText().toString().isEmpty() && !commandTypeTextView.getText().toString().isEmpty() && !commandIDTextView.getText().toString().isEmpty() && !locationNameTextView.getText().toString().isEmpty()) {
                // The command ID must lie in 1 to 255 inclusive; for example, "0" or "256" shows
                // check_command_id and the screen stays open. Text that is not an integer would
                // make parseInt throw.
                if (Integer.parseInt(commandIDTextView.getText().toString()) <= 255 && Integer.parseInt(commandIDTextView.getText().toString()) >= 1) {
                    if (intent.getStringExtra("ID") != null) {
                        // Edit mode updates the row whose id is parsed from the "ID" extra. Name,
                        // type and command ID are trimmed, and status is stored as the string form
                        // of the shared boolean.
                        StringValuesHelper.getInstance().commandDataSource.updateCommand(
                                new Command(
                                        commandNameTextView.getText().toString().trim(),
                                        commandTypeTextView.getText().toString().trim(),
                                        commandIDTextView.getText().toString().trim(),
                                        Boolean.toString(StaticValuesHelper.getInstance().commandStatus),
                                        StaticValuesHelper.getInstance().command_locationId
                                ),
                                Integer.parseInt(intent.getStringExtra("ID"))
                        );
                        alertMessage(getResources().getString(R.string.updated));
                    } else {
                        StringValuesHelper.getInstance().commandDataSource.addCommand(
                                new Command(
                                        commandNameTextView.getText().toString().trim(),
                                        commandTypeTextView.getText().toString().trim(),
                                        commandIDTextView.getText().toString().trim(),
                                        Boolean.toString(StaticValuesHelper.getInstance().commandStatus),
                                        StaticValuesHelper.getInstance().command_locationId
                                )
                        );

                        alertMessage(getResources().getString(R.string.saved));
                    }

                    // Runs after either an add or an update and closes the screen; a rejected
                    // command ID skips it.
                    onBackPressed();
                } else {
                    alertMessage(getResources().getString(R.string.check_command_id));
                }
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public void setOnClickListeners() {
        typeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = getLayoutInflater();

                StaticValuesHelper.getInstance().commandTypeRadioDialogServiceFactory.getRadioDialogMethod(AddCommandActivity.this, layoutInflater, R.string.command_type, commandTypeTextView, statusSwitch);
            }
        });

        //implement clicklistener on command name text view
        nameCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = getLayoutInflater();

                // The current name, or an empty string, is passed to the dialog as its starting
                // text.
                if (!commandNameTextView.getText().toString().isEmpty()) {
                    StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialogMethod(AddCommandActivity.this, layoutInflater, R.string.command_name, commandNameTextView, R.drawable.device_background, R.string.command_name, commandNameTextView.getText().toString());
                } else {
                    StaticValuesHelper.getInstance().dialogTextServiceFactory.getDialogMethod(AddCommandActivity.this, layoutInflater, R.string.command_name, commandNameTextView, R.drawable.device_background, R.string.command_name, "");
                }
            }
        });

        commandIdCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = getLayoutInflater();

                // Same pattern as the name card, but through the number dialog factory for the
                // command ID.
                if (!commandIDTextView.getText().toString().isEmpty()) {
                    StaticValuesHelper.getInstance().dialogNumberServiceFactory.getDialogMethod(AddCommandActivity.this, layoutInflater, R.string.command_id, commandIDTextView, R.drawable.device_background, R.string.command_id, commandIDTextView.getText().toString());
                } else {
                    StaticValuesHelper.getInstance().dialogNumberServiceFactory.getDialogMethod(AddCommandActivity.this, layoutInflater, R.string.command_id, commandIDTextView, R.drawable.device_background, R.string.command_id, "");
                }
            }
        });

        statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Mirrors the switch into the shared status, which is the value the save handler
                // writes.
                if (isChecked) {
                    StaticValuesHelper.getInstance().commandStatus = true;
                } else {
                    StaticValuesHelper.getInstance().commandStatus = false;
                }
            }
        });

        locationCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = getLayoutInflater();

                // Unlike the type dialog, the location dialog gets null instead of the status
                // switch as its last argument.
                StaticValuesHelper.getInstance().dynamicRadioDialogServiceFactory.getRadioDialogMethod(AddCommandActivity.this, layoutInflater, R.string.location, locationNameTextView, null);
            }
        });

        microphoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speech input is started only when StringHelper reports a network connection;
                // otherwise a no_internet toast is shown.
                if (StringHelper.getInstance().isNetworkConnected(AddCommandActivity.this)) {
                    startSpeechToText();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //show alert message to user
    public void alertMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    //Start speech recognition so the user can speak the command name
    private void startSpeechToText() {

        // Local intent that shadows the launch-intent field only within this method.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        // Asks for free-form recognition in the device's default locale and shows the
        // speak_something prompt.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.speak_something));

        try {

            // The recognizer's answer comes back through onActivityResult with
            // SPEECH_RECOGNITION_CODE; a device with no recognizer activity ends in the catch
            // branch.
            startActivityForResult(intent, SPEECH_RECOGNITION_CODE);

        } catch (ActivityNotFoundException a) {

            Toast.makeText(getApplicationContext(), "Sorry! Speech recognition is not supported in this device.", Toast.LENGTH_SHORT).show();

        }

    }

    //get speech text input from user and set to commandName text view
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are ignored.
        switch (requestCode) {
            case SPEECH_RECOGNITION_CODE: {
                // A cancelled recognition or a missing data intent leaves the current name
                // unchanged.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The recognizer returns its candidates ordered by confidence, so index 0 is
                    // the best match; an empty list would throw here.
                    String text = result.get(0);
                    commandNameTextView.setText(text);
                }
                break;
            }
        }
    }

}
