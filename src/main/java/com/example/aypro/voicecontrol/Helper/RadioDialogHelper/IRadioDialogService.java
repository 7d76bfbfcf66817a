/*
 * Declares one call that shows a radio choice dialog, given a TextView for the answer and a
 * Switch.
 */
package com.example.aypro.voicecontrol.Helper.RadioDialogHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Switch;
import android.widget.TextView;

// radio dialog interface
public interface IRadioDialogService {
    void getRadioDialog(Context context, LayoutInflater inflater, int title, TextView textView, Switch status );
}
