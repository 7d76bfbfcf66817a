/*
 * Applies the bundled Bariol font from the app's assets to a TextView. The method is static and
 * needs no instance, and each call loads the typeface from assets again.
 */
package com.example.aypro.voicecontrol.Helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextViewHelper {

    private static TextViewHelper sharedInstance = new TextViewHelper();

    public static TextViewHelper getInstance(){
        return sharedInstance;
    }

    private TextViewHelper(){
    }

    public static void setFontFamily(TextView tv, Context ctx){
        // createFromAsset throws a RuntimeException if fonts/Bariol.ttf is missing from the assets
        // folder.
        Typeface face=Typeface.createFromAsset(ctx.getAssets(),"fonts/Bariol.ttf");
        tv.setTypeface(face);
    }
}
