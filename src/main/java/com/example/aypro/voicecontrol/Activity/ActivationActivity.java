/*
 * Lets the user unlock the app by typing an activation code and pressing the button, which runs
 * check(). check() accepts only a 14-character code whose ninth character is B or b and whose
 * embedded date, read through ActivationHelper, puts the current time inside a window. On success
 * it records activation through ActivationHelper, closes this screen and opens MainActivity. Any
 * failure shows the same activation_check toast.
 */
package com.example.aypro.voicecontrol.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.aypro.voicecontrol.Helper.ActivationHelper;
import com.example.aypro.voicecontrol.Helper.StringHelper;
import com.example.aypro.voicecontrol.R;

import java.util.Calendar;

public class ActivationActivity extends AppCompatActivity {
    Button activationButton;
    /**
     * Code input that tolerance() and check() both read by fixed character positions.
     */
    EditText activationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        ActionBar actionBar = getSupportActionBar();
        StringHelper.getInstance().setupActionBar(actionBar);

        activationCode = (EditText) findViewById(R.id.editText);
        activationButton = (Button) findViewById(R.id.activate_button);

        activationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_zero, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button goes back; other items are handled by the superclass.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Maps the eighth character (index 7) to a minute count, ignoring case: C gives 5, D gives 10,
     * E gives 60, F gives 1440, and any other character gives 0. The text must have at least 8
     * characters, otherwise charAt throws.
     */
    public int tolerance() {
        int rt = 0;

        Log.e("dfg",String.valueOf(activationCode.getText().charAt(7)));
        if (String.valueOf(activationCode.getText().charAt(7)).equals("C") || String.valueOf(activationCode.getText().charAt(7)).equals("c")) {
            rt = 5;
        } else if (String.valueOf(activationCode.getText().charAt(7)).equals("D") || String.valueOf(activationCode.getText().charAt(7)).equals("d")) {
            rt = 10;
        } else if (String.valueOf(activationCode.getText().charAt(7)).equals("E") || String.valueOf(activationCode.getText().charAt(7)).equals("e")) {
            rt = 60;
        } else if (String.valueOf(activationCode.getText().charAt(7)).equals("F") || String.valueOf(activationCode.getText().charAt(7)).equals("f")) {
            rt = 1440;
        }

        return rt;
    }

    public void check() {
        // Format gate: the length must be exactly 14 and index 8 must be B or b. For example, a
        // 13-character code fails here before any date is parsed.
        if (activationCode.getText().length() == 14 && (String.valueOf(activationCode.getText().charAt(8)).equals("B") || String.valueOf(activationCode.getText().charAt(8)).equals("b"))) {
            // Time gate: the code's decoded date must be before now, and the value
            // getAddingMinutes returns for that date and the helper's tolerance must be after now.
            // A future-dated code therefore fails, as does one whose window has passed.
            if ((ActivationHelper.getInstance().getAddingMinutes(ActivationHelper.getInstance().stringToDate(ActivationHelper.getInstance().getCodeDate(activationCode)), ActivationHelper.getInstance().tolerance(activationCode))).after(Calendar.getInstance().getTime()) && ActivationHelper.getInstance().stringToDate(ActivationHelper.getInstance().getCodeDate(activationCode)).before(Calendar.getInstance().getTime())) {
                // Records activation as the string "true" through ActivationHelper; the log line
                // after it reads the stored value back.
                ActivationHelper.getInstance().setDefault(ActivationActivity.this, "true");
                Log.w("greg", ActivationHelper.getInstance().getDefault(ActivationActivity.this));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.activation_success), Toast.LENGTH_SHORT).show();

                // Finishing before starting MainActivity keeps this screen off the back stack, so
                // Back from MainActivity does not return here. finish only schedules the close, so
                // the startActivity call below still runs.
                this.finish();
                Intent intent = new Intent(ActivationActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.activation_check), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Both failure branches show the same message, so the user is not told whether the
            // format check or the time window failed.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.activation_check), Toast.LENGTH_SHORT).show();
        }
    }
}
