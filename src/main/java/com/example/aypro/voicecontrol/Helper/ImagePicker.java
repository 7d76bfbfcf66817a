/*
 * Turns a gallery result into a Bitmap, returning null for a cancelled result or for an intent
 * without data.
 */
package com.example.aypro.voicecontrol.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

// Decodes the image that the gallery returned as a content Uri.
public class ImagePicker {

    public static Bitmap getImageFromResult(Context context, int resultCode, Intent imageReturnedIntent) throws FileNotFoundException {
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK && imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
            // A Uri that the resolver cannot open throws FileNotFoundException to the caller.
            InputStream stream = context.getContentResolver().openInputStream(imageReturnedIntent.getData());
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                try {
                    // A failure while closing is swallowed, so a decoded bitmap is still returned.
                    stream.close();
                } catch (IOException e) {}
            }
        }
        return bitmap;
    }
}
