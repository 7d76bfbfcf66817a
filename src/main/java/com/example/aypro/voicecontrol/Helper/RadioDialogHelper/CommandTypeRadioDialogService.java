/*
 * Shows an AlertDialog with device and scene radio buttons. On OK it writes the chosen button's
 * label into the caller's TextView and toggles the given Switch. The radio views are found after
 * show() and kept in fields that the OK listener reads.
 */
package com.example.aypro.voicecontrol.Helper.RadioDialogHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.example.aypro.voicecontrol.R;

// radio dialog to select device or scene command
public class CommandTypeRadioDialogService implements IRadioDialogService {
    private RadioGroup radioGroup;
    private RadioButton device, scene;
    /**
     * Persists across calls on one instance, so it carries the last choice forward.
     */
    private String radioButtonResult;
    @Override
    public void getRadioDialog(final Context context, LayoutInflater inflater, int title, final TextView textView, final Switch status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            // set the text field value according to the radio button that is selected
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Device enables the switch and scene disables it; with nothing checked (-1), the
                // result keeps its previous value, null on a fresh instance, and that value is
                // still written to textView.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case -1:
                        break;
                    case R.id.device:
                        radioButtonResult = device.getText().toString();
                        status.setEnabled(true);
                        break;
                    case R.id.scene:
                        radioButtonResult = scene.getText().toString();
                        status.setEnabled(false);
                        break;
                }
                textView.setText(radioButtonResult);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        final AlertDialog dialog = builder.create();
        View dialogLayout = inflater.inflate(R.layout.radio_button_command_type_list_layout, null);

        dialog.setView(dialogLayout);
        dialog.show();

        // Found only after show(), since the AlertDialog's content view does not exist before it.
        radioGroup = dialog.findViewById(R.id.radioGroup);
        device = dialog.findViewById(R.id.device);
        scene = dialog.findViewById(R.id.scene);
    }
}
