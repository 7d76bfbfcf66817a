package com.example.aypro.voicecontrol.Helper.RadioDialogHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.example.aypro.voicecontrol.Helper.RadioButtonHelper;
import com.example.aypro.voicecontrol.R;

// radio dialog listing the saved locations; RadioButtonHelper fills it and writes the choice
public class DynamicRadioDialogService implements IRadioDialogService {
    @Override
    public void getRadioDialog(final Context context, LayoutInflater inflater, int title, final TextView textView, Switch status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Both buttons only dismiss; Cancel does not undo a location already written to textView.
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // the checked location is written to textView as soon as it is checked
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        // Created rather than shown by the builder so the layout can be set first.
        final AlertDialog dialog = builder.create();
        // No parent: the dialog supplies its own container once the view is set.
        View dialogLayout = inflater.inflate(R.layout.radio_button_location_list_layout, null);

        dialog.setView(dialogLayout);
        // The empty radioGroup container exists only after show(), so it is filled below it.
        dialog.show();

        RadioButtonHelper.getInstance().createRadioGroup(context, dialog, textView);
    }
}
