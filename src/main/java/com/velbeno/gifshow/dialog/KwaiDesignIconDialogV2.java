/*
 * A dialog fragment showing a title, an optional message and up to two text buttons, set up by
 * assigning its public fields before it is shown. Each field is read once, at a fixed lifecycle
 * step: cancelable in onCreateDialog, windowAnimations in onActivityCreated, and the texts in
 * onViewCreated, so later changes do not reach a dialog already on screen. onResume sizes the
 * window to 72% of the screen width on every resume. Clicks on the positive or negative view, and
 * a back-key release when cancelable, dismiss first and then call the matching
 * DialogClickListener. Builder holds the same settings along with a Context.
 */
package com.velbeno.gifshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
public class KwaiDesignIconDialogV2 extends DialogFragment {
    @BindView(2131494400)
    TextView mTitleView;
    @BindView(2131493730)
    TextView mMessageView;
    @BindView(2131493947)
    TextView mPositiveView;
    @BindView(2131493768)
    TextView mNegativeView;

    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public boolean cancelable;
    /**
     * Zero keeps the theme's window animations; any other value is applied as the window animation
     * style in onActivityCreated.
     */
    public int windowAnimations;
    public DialogClickListener positiveListener;
    public DialogClickListener negativeListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must come before getTheme on the next lines, because getTheme returns the theme
        // this call stores.
        setStyle(STYLE_NO_TITLE, R.style.KwaiDesignDialog);
        setCancelable(cancelable);
        Dialog dialog = new Dialog(getActivity(), getTheme());
        Window window = dialog.getWindow();
        // Window features have to be requested before any content is added, so this happens here,
        // before the fragment's view is attached.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // back key acts like the negative button when the dialog is cancelable
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed only when the dialog is cancelable and a negative listener is
                // set; on the key's release it dismisses the dialog and then runs the listener,
                // like the negative button. Otherwise, returning false leaves the default back
                // handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && negativeListener != null
                        && cancelable && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    negativeListener.onClick(KwaiDesignIconDialogV2.this);
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Width is the display width times 0.72, truncated to int: 1080 px gives 777 px.
            // Height wraps the content. The width is recomputed on each resume, so a changed
            // display width after rotation is picked up.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null && windowAnimations != 0) {
            window.setWindowAnimations(windowAnimations);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view into the
        // dialog itself.
        return inflater.inflate(R.layout.kwai_design_icon_dialog_v2, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the m*View fields stay null until ButterKnife fills
        // them.
        ButterKnife.bind(this, view);
        // The title has no empty check, so a null title leaves a visible but empty title view.
        mTitleView.setText(title);
        // TextUtils.isEmpty treats null and zero-length text alike, so an unset message, positive
        // or negative text hides its view entirely.
        if (TextUtils.isEmpty(message)) {
            mMessageView.setVisibility(View.GONE);
        } else {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(message);
        }

        if (TextUtils.isEmpty(positiveText)) {
            mPositiveView.setVisibility(View.GONE);
        } else {
            mPositiveView.setVisibility(View.VISIBLE);
            mPositiveView.setText(positiveText);
        }

        if (TextUtils.isEmpty(negativeText)) {
            mNegativeView.setVisibility(View.GONE);
        } else {
            mNegativeView.setVisibility(View.VISIBLE);
            mNegativeView.setText(negativeText);
        }
    }

    @OnClick(2131493947)
    void confirm(View view) {
        // dismiss() runs before the listener, whether or not a listener is set.
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick(this);
        }
    }

    @OnClick(2131493768)
    void cancel() {
        // Same order as confirm: dismiss() first, then the optional negative listener.
        dismiss();
        if (negativeListener != null) {
            negativeListener.onClick(this);
        }
    }

    /**
     * Called after the dialog has been dismissed, with the dialog instance that was clicked.
     */
    public interface DialogClickListener {
        void onClick(KwaiDesignIconDialogV2 iconDialogV2);
    }

    /**
     * Holds the same settings as the dialog's public fields, along with the Context given at
     * construction.
     */
    public static final class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence negativeText;
        public CharSequence positiveText;
        public DialogClickListener negativeListener;
        public DialogClickListener positiveListener;
        public int windowAnimations;
        public boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
