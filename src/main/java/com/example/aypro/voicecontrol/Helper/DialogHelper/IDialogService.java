/*
 * Declares a single call that builds and shows an input dialog, taking title, hint and image
 * resource ids.
 */
package com.example.aypro.voicecontrol.Helper.DialogHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

// interface for dynamic dialog
public interface IDialogService {
    void getDialog(Context context, LayoutInflater inflater, int title, TextView textView, int image, int hint, String defaultValue);
}
