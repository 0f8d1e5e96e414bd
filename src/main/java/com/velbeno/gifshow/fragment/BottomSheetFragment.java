/*
 * Base dialog fragment for a sheet at the bottom of the screen, which the back key or a touch
 * outside can cancel. The window layout is applied in onActivityCreated. Cancel and dismiss events
 * go to the base class first and then to optional listeners.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;

import com.kwai.mercury.R;

/**
 * 从底部弹出的Dialog
 **/
public class BottomSheetFragment extends DialogFragment {
    protected DialogInterface.OnCancelListener cancelListener;
    /**
     * Protected, so subclasses can assign it directly.
     */
    protected DialogInterface.OnDismissListener dismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        setStyle(1, R.style.gv);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog may be null; then the window setup is skipped.
        Dialog dialog = getDialog();
        super.onActivityCreated(savedInstanceState);
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.hr);
            // -1 and -2 mean full width and wrap-content height. The gravity keeps the sheet at the bottom,
            // horizontally centred.
            window.setLayout(-1, -2);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }
}
