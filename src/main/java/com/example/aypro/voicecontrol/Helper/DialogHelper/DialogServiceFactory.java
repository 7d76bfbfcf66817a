package com.example.aypro.voicecontrol.Helper.DialogHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

// factory to instantiate dialog pop up service according to input type
public class DialogServiceFactory {
    /**
     * The service is fixed at construction, so one factory always opens the same kind of dialog.
     */
    private IDialogService dialogService;

    // set the input dialog service
    public DialogServiceFactory(IDialogService dialogService) {
        this.dialogService = dialogService;
    }

    // method to call the dialog service
    public void getDialogMethod(final Context context, final LayoutInflater inflater, int title, final TextView textView, int image, int hint, String text) {
        // All arguments pass through unchanged.
        dialogService.getDialog(context, inflater, title, textView, image, hint, text);
    }
}
