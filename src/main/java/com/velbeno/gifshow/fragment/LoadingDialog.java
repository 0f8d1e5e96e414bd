/*
 * Wraps an indeterminate ProgressDialog in a DialogFragment: the title and message are stored in
 * fields and applied when the dialog is created, and setters called while it exists also update it
 * directly, so they work both before and after it is shown.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog with a spinner and a text, shown while a request runs. Not cancelable unless the
 * caller says so; a cancel goes to the OnCancelListener.
 */
public class LoadingDialog extends DialogFragment {

    private CharSequence title;
    private int titleRes;
    private CharSequence message;
    private DialogInterface.OnCancelListener cancelListener;

    public LoadingDialog() {
        setCancelable(false);
    }

    public LoadingDialog setTitle(CharSequence title) {
        this.title = title;
        // Each title setter clears the other form, so the latest call wins: setTitle(R.string.x)
        // then setTitle("Saving") leaves titleRes 0 and shows "Saving".
        this.titleRes = 0;
        if (getDialog() != null) {
            getDialog().setTitle(title);
        }
        // Returns this so the setters can be chained.
        return this;
    }

    public LoadingDialog setTitle(int titleRes) {
        this.titleRes = titleRes;
        this.title = null;
        if (getDialog() != null) {
            getDialog().setTitle(titleRes);
        }
        return this;
    }

    public LoadingDialog setMessage(CharSequence message) {
        this.message = message;
        // The dialog made by onCreateDialog is a ProgressDialog; before it exists the message is
        // only stored.
        if (getDialog() instanceof ProgressDialog) {
            ((ProgressDialog) getDialog()).setMessage(message);
        }
        return this;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // A resource title is preferred when both are set, which the setters keep from happening.
        if (titleRes != 0) {
            dialog.setTitle(titleRes);
        } else if (title != null) {
            dialog.setTitle(title);
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener runs after the DialogFragment's own cancel handling.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
