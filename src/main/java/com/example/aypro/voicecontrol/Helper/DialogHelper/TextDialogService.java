/*
 * Builds and shows an AlertDialog for free text input, copying the EditText content into the
 * caller's TextView when OK is pressed. The dialog is created and shown first, and only then are
 * its EditText and image button looked up and stored in fields, which the OK and on-show listeners
 * read later. On show, the image button is resized to keep the drawable's aspect ratio.
 */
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

import com.example.aypro.voicecontrol.R;

// The dialog dedicated for text input
public class TextDialogService implements IDialogService {
    /**
     * These hold the views of the latest dialog built by this instance; listeners read them when
     * they fire, not when they are created.
     */
    private ImageButton imageButton;
    private EditText editText;

    @Override
    public void getDialog( final Context context, LayoutInflater inflater, int title, final TextView textView, final int image, int hint, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (editText != null) {
                    textView.setText(editText.getText().toString());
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
        // Scales the image button to its width while keeping the bitmap's aspect ratio; failures
        // are ignored. It is set before show(), which sends it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), image);
                    float imageWidthInPX = imageButton.getWidth();
                    // Example: a 300 px wide button and a 200x100 bitmap give a height of
                    // round(300 * 100 / 200) = 150; a null bitmap or missing button throws, the
                    // catch swallows it and the default size stays.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(imageWidthInPX), Math.round(imageWidthInPX * icon.getHeight() / icon.getWidth()));
                    imageButton.setLayoutParams(layoutParams);
                } catch (Exception e) {}
            }
        });
        dialog.show();

        // These lookups follow show() because the AlertDialog installs its content view then;
        // before it they return null.
        editText = dialog.findViewById(R.id.editText);
        editText.setText(text);
        editText.setHint(hint);

        imageButton = dialog.findViewById(R.id.goProDialogImage);
        try {
            imageButton.setBackgroundResource(image);
        } catch (Exception e) {}
    }
}
