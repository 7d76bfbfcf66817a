/*
 * Drives voice control from one screen: a microphone tap starts the speech recognizer, whose first
 * result returns through onActivityResult to runSpokenText. A spoken location keyword makes that
 * location the stored default and reconnects, while a spoken command name of the default location
 * goes out over the shared SocketHelper client. connectDefaultLocation runs at creation and after
 * each keyword switch. It uses the LAN address pair on Wi-Fi and the WAN pair otherwise, and
 * records that choice in StaticValuesHelper.
 */
package com.example.aypro.voicecontrol.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.aypro.voicecontrol.AsyncSocket.SocketClient;
import com.example.aypro.voicecontrol.Command.Command;
import com.example.aypro.voicecontrol.Command.CommandDataSource;
import com.example.aypro.voicecontrol.Helper.SocketHelper;
import com.example.aypro.voicecontrol.Helper.StaticValuesHelper;
import com.example.aypro.voicecontrol.Helper.StringHelper;
import com.example.aypro.voicecontrol.Location.Location;
import com.example.aypro.voicecontrol.Location.LocationDataSource;
import com.example.aypro.voicecontrol.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The launcher. The user speaks a location keyword to make that location the default, or the name
 * of a command of the default location to send it to that location's controller.
 */
public class MainActivity extends AppCompatActivity {

    private ImageView microphoneImageView;
    /**
     * onActivityResult acts only on results that carry this code.
     */
    private final int SPEECH_RECOGNITION_CODE = 1;

    /**
     * Connecting here lets a command spoken right after launch reach its default location.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        microphoneImageView = findViewById(R.id.microphoneImageView);
        microphoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a reported network the recognizer is never opened, and only the
                // no_internet toast shows.
                if (StringHelper.getInstance().isNetworkConnected(MainActivity.this)) {
                    startSpeechToText();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        connectDefaultLocation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_commands:
                startActivity(new Intent(this, CommandActivity.class));
                break;
            case R.id.action_locations:
                startActivity(new Intent(this, LocationActivity.class));
                break;
            case R.id.action_activation:
                startActivity(new Intent(this, ActivationActivity.class));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    // Connects the socket to the default location: LAN on Wi-Fi, else WAN
    private void connectDefaultLocation() {
        // The stored default is parsed only after numberRegex accepts it; otherwise the method
        // returns and any existing connection stays.
        String locationIdValue = StringHelper.getInstance().getLocationDefaults(this);
        if (!StringHelper.getInstance().numberRegex(locationIdValue)) {
            return;
        }
        // An unknown id yields an empty list and nothing changes; otherwise the first row is used.
        List<Location> locations = new LocationDataSource(getApplicationContext()).getLocationId(Integer.parseInt(locationIdValue));
        if (locations.isEmpty()) {
            return;
        }
        Location location = locations.get(0);

        StaticValuesHelper.getInstance().networkStatus = isWifiConnected();
        String ip = StaticValuesHelper.getInstance().networkStatus ? location.getLanIp() : location.getWanIp();
        String port = StaticValuesHelper.getInstance().networkStatus ? location.getLanPort() : location.getWanPort();

        // Disconnecting first drops the old location's connection even when the new location has
        // no address.
        SocketHelper.getInstance().socketClient.disconnect(this);
        // A port that is not empty must still be decimal digits for Integer.parseInt.
        if (ip.isEmpty() || port.isEmpty()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_location), Toast.LENGTH_SHORT).show();
        } else {
            Log.i(StaticValuesHelper.getInstance().TAG_MAIN_ACTIVITY, "connect " + ip + ":" + port);
            SocketHelper.getInstance().socketClient.connect(this, ip, Integer.parseInt(port), null, null);
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or a missing Wi-Fi entry counts as not connected, which
        // selects the WAN pair.
        NetworkInfo wifiInfo = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    // A location keyword switches the default location; a command name of it is sent
    private void runSpokenText(String text) {
        // Keywords are tried before command names, with case ignored, so a phrase that matches
        // both switches the location; the first match reconnects and ends the method.
        for (Location location : new LocationDataSource(getApplicationContext()).getAllLocations()) {
            if (location.getKeyword().equalsIgnoreCase(text)) {
                StringHelper.getInstance().setLocationDefaults(this, Integer.toString(location.getId()));
                connectDefaultLocation();
                return;
            }
        }

        // Only the default location's commands are searched, so the same name under another
        // location needs that location's keyword spoken first.
        String locationIdValue = StringHelper.getInstance().getLocationDefaults(this);
        for (Command command : new CommandDataSource(getApplicationContext()).getCommandLocationId(locationIdValue)) {
            if (command.getName().equalsIgnoreCase(text)) {
                SocketClient socketClient = SocketHelper.getInstance().socketClient;
                // Scenes ignore status; for other types, Boolean.parseBoolean maps "true" in any
                // case to openBinding and anything else, null included, to closeBinding, so a
                // command saved with status "false" sends closeBinding.
                if (command.getType().equals(getResources().getString(R.string.scene))) {
                    socketClient.sceneBinding(command.getCommandId());
                } else if (Boolean.parseBoolean(command.getStatus())) {
                    socketClient.openBinding(command.getCommandId());
                } else {
                    socketClient.closeBinding(command.getCommandId());
                }
                return;
            }
        }

        // Reached only when no keyword and no command name matched.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_match), Toast.LENGTH_SHORT).show();
    }

    //Start speech recognition so the user can speak a keyword or a command name
    private void startSpeechToText() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.speak_something));

        try {

            // A device without a speech recognizer throws ActivityNotFoundException here.
            startActivityForResult(intent, SPEECH_RECOGNITION_CODE);

        } catch (ActivityNotFoundException a) {

            Toast.makeText(getApplicationContext(), "Sorry! Speech recognition is not supported in this device.", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and null data are ignored; the top result is trimmed so stray spaces
        // do not defeat equalsIgnoreCase.
        if (requestCode == SPEECH_RECOGNITION_CODE && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            runSpokenText(result.get(0).trim());
        }
    }
}
