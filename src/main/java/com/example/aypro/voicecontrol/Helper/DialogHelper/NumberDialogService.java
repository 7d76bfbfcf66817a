package com.example.aypro.voicecontrol.Helper.DialogHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aypro.voicecontrol.Helper.StringHelper;
import com.example.aypro.voicecontrol.R;

// The dialog dedicated for number entering input
public class NumberDialogService implements IDialogService {
    /**
     * Kept as fields so the button listener and the show listener can reach views found after
     * show().
     */
    private ImageButton imageButton;
    private EditText editText;

    // dialog box with number validation
    @Override
    public void getDialog( final Context context, LayoutInflater inflater, int title, final TextView textView, final int image, int hint, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // editText is assigned only after show(), so this guards a click that arrives
                // before the lookup.
                if (editText != null) {
                    // A non-matching entry always raises the alert, even when the text is then
                    // accepted below.
                    if (!StringHelper.getInstance().numberRegex(editText.getText().toString())) {
                        StringHelper.getInstance().alertMessage(context.getResources().getString(R.string.enter_number), context);
                    }
                    // Empty text is the one non-matching value still copied, so the target can be
                    // cleared.
                    if (!(StringHelper.getInstance().numberRegex(editText.getText().toString())) && !(editText.getText().toString().isEmpty())) {

                    } else {
                        textView.setText(editText.getText().toString());
                    }
                }
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        final AlertDialog dialog = builder.create();
        View dialogLayout = inflater.inflate(R.layout.input_dialog_layout, null);

        dialog.setView(dialogLayout);
        // this listener is used to get the dialog image view size as onShow is called when the size of the
        // image view is known, which the setBackground and setImage do not know
        // it is set before show(), which sends it
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    // this get the image resolution
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), image);
                    // to get the image width
                    float imageWidthInPX = imageButton.getWidth();
                    // height proportional to the width, keeping the image aspect ratio
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(imageWidthInPX), Math.round(imageWidthInPX * icon.getHeight() / icon.getWidth()));
                    // this set changes the image view size
                    imageButton.setLayoutParams(layoutParams);
                } catch (Exception e) {}
            }
        });
        dialog.show();

        // set the detailed view of the items dialog text
        editText = dialog.findViewById(R.id.editText);
        editText.setText(text);
        editText.setHint(hint);

        // Pass an image of 0 or a layout without this button to skip the picture; either case
        // throws and is ignored below.
        imageButton = dialog.findViewById(R.id.goProDialogImage);
        // so it can be caught exception when some dialog does not require any image
        // in case of null pointer exception
        try {
            imageButton.setBackgroundResource(image);
        } catch (Exception e) {}
    }
}
