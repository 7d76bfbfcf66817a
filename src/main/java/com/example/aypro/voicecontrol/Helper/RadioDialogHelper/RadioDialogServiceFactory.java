package com.example.aypro.voicecontrol.Helper.RadioDialogHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Switch;
import android.widget.TextView;

// factory class used to call the required radio dialog
public class RadioDialogServiceFactory {
    /**
     * Fixed at construction; every call goes to this one service.
     */
    private IRadioDialogService radioDialogService;
    // set the dialog
    public RadioDialogServiceFactory(IRadioDialogService radioDialogService) {
        this.radioDialogService = radioDialogService;
    }
    // call the dialog service method
    public void getRadioDialogMethod(final Context context, final LayoutInflater inflater, int title, final TextView textView, Switch status) {
        // Arguments are passed through unchanged.
        radioDialogService.getRadioDialog(context, inflater, title, textView, status);
    }
}
