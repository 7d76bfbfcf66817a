/*
 * Stores each location's picture as a PNG, named after the location id, in a VoiceControl folder
 * on external storage. It also shows the picture back, falling back to the bundled background
 * drawable.
 */
package com.example.aypro.voicecontrol.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.example.aypro.voicecontrol.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Keeps each location's background picture as a PNG named after the location id.
public class ImageHelper {

    /**
     * Created eagerly; the class holds no state.
     */
    private static ImageHelper sharedInstance = new ImageHelper();

    public static ImageHelper getInstance(){
        return sharedInstance;
    }

    private ImageHelper(){
    }

    private File getImageFile(String id) {
        // Saving and reading go through this one path, so an id of "3" maps to VoiceControl/3.png
        // on both sides.
        return new File(new File(Environment.getExternalStorageDirectory(), "VoiceControl"), id + ".png");
    }

    public void saveImage(Bitmap bitmap, String id) throws IOException {
        File file = getImageFile(id);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    // shows the saved picture of the location, or the bundled background when it has none
    public Bitmap setReadImage(String id, ImageView imageView, Context context) {
        // decodeFile gives null for a missing or unreadable file, which triggers the fallback.
        Bitmap bitmap = BitmapFactory.decodeFile(getImageFile(id).getPath());
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background);
        }
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }
}
