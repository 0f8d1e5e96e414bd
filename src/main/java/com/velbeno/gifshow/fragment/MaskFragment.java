/*
 * Shows a full-screen translucent dialog holding one dimmed view; the first touch-down on it is
 * handed to onTouchListener, if one is set, and then closes the dialog.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dimming layer over the whole screen; the first touch on it goes to onTouchListener and takes
 * the layer away.
 */
public class MaskFragment extends DialogFragment {
    public View.OnTouchListener onTouchListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View mask = new View(getActivity());
        // In ARGB this is black with alpha 0x99, about 60% opaque.
        mask.setBackgroundColor(0x99000000);
        mask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event acts, so one gesture dismisses once; the gesture's later
                // events are consumed without effect.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (onTouchListener != null) {
                        onTouchListener.onTouch(v, event);
                    }
                    // Allowing state loss keeps the dismiss from failing when the touch comes
                    // after the activity has saved its state.
                    dismissAllowingStateLoss();
                }
                // Returning true claims every event; the listener's own return value is ignored.
                return true;
            }
        });
        dialog.setContentView(mask);
        return dialog;
    }
}
