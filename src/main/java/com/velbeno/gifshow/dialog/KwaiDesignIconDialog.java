/*
 * Dialog fragment that shows an optional icon, title, message, close icon and up to two buttons,
 * filled from fields that Builder.build copies in. onCreateDialog applies cancelability and a
 * no-title style with the chosen theme. onActivityCreated applies window animations, and
 * onViewCreated binds the views with ButterKnife and hides each part whose content was not given.
 * Clicks on the close, positive and negative views dismiss the dialog, then call the matching
 * ButtonClickListener. Cancel and dismiss events reach the optional platform listeners after the
 * fragment's own handling.
 */
package com.velbeno.gifshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kwai.mercury.R;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;

public class KwaiDesignIconDialog extends DialogFragment {
    CharSequence negativeText;
    CharSequence positiveText;
    CharSequence message;
    CharSequence title;
    /**
     * Defaults to true only for a dialog created directly; build always overwrites it with the
     * builder's value.
     */
    boolean cancelable = true;
    ButtonClickListener positiveListener;
    ButtonClickListener negativeListener;
    ButtonClickListener closeListener;
    Uri iconUri;
    Drawable iconDrawable;
    /**
     * 0 hides the close icon but keeps its space; 1 shows the dark icon and 2 the light one. Any
     * other value leaves the view as inflated.
     */
    int closeIconType = 0;
    /**
     * Window animation style resource; 0 leaves the window's animations unchanged.
     */
    int windowAnimations;
    Drawable positiveBackground;
    /** The dialog's theme (0: the default one) and the drawable behind its icon. */
    int themeResId;
    Drawable iconBackground;
    DialogInterface.OnCancelListener cancelListener;
    DialogInterface.OnDismissListener dismissListener;
    /**
     * These view fields are filled by ButterKnife.bind in onViewCreated and are null before then.
     */
    @BindView(2131494407)
    TextView mTitleView;
    @BindView(2131493110)
    ImageView mCloseView;
    @BindView(2131493953)
    TextView mPositiveView;
    @BindView(2131493773)
    TextView mNegativeView;
    @BindView(2131493735)
    TextView mMessageView;
    @BindView(2131493530)
    SimpleDraweeView mIconView;

    public interface ButtonClickListener {
        void onClick(KwaiDesignIconDialog dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The superclass handles the dismissal first; the optional listener is notified
        // afterwards.
        super.onDismiss(dialogInterface);
        if (dismissListener != null)
            dismissListener.onDismiss(dialogInterface);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (cancelListener != null)
            cancelListener.onCancel(dialogInterface);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both settings are applied before super.onCreateDialog, because DialogFragment builds the
        // Dialog from the style and theme chosen by setStyle at that point.
        setCancelable(cancelable);
        setStyle(STYLE_NO_TITLE, themeResId != 0 ? themeResId : R.style.KwaiDesignDialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog returns null when the fragment is not shown as a dialog, and a dialog may have
        // no window; both cases skip the animation setting.
        Dialog dialog = getDialog();
        Window window;
        if (dialog == null) {
            window = null;
        } else {
            window = dialog.getWindow();
        }
        if (window != null && windowAnimations != 0) {
            window.setWindowAnimations(windowAnimations);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.kwai_design_icon_dialog, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // An empty message or title is hidden with GONE, so it takes no space in the layout.
        if (StringUtils.isEmpty(message))
            mMessageView.setVisibility(View.GONE);
        else
            mMessageView.setText(message);
        if (StringUtils.isEmpty(title))
            mTitleView.setVisibility(View.GONE);
        else
            mTitleView.setText(title);
        if (StringUtils.isEmpty(positiveText)) {
            mPositiveView.setVisibility(View.GONE);
        } else {
            mPositiveView.setText(positiveText);
        }
        if (StringUtils.isEmpty(negativeText)) {
            mNegativeView.setVisibility(View.GONE);
            // With no negative button, the visible positive button gets a 14 dp bottom margin,
            // converted to pixels by ViewUtils.dipToPx, in its place.
            if (mPositiveView.getVisibility() == View.VISIBLE) {
                ((ViewGroup.MarginLayoutParams) mPositiveView.getLayoutParams()).bottomMargin = ViewUtils.dipToPx(getActivity(), 14F);
            }
        } else {
            mNegativeView.setText(negativeText);
        }
        // The icon view is shown only when a drawable or a URI was given. A drawable wins over a
        // URI, and the icon background is applied only when an icon is shown.
        if (iconDrawable != null || iconUri != null) {
            if (iconBackground != null)
                mIconView.setBackground(iconBackground);
            if (iconDrawable != null)
                mIconView.setImageDrawable(iconDrawable);
            else
                mIconView.setImageURI(iconUri);
        } else {
            mIconView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the close icon's space in the layout when there is no
        // icon.
        if (closeIconType == 0)
            mCloseView.setVisibility(View.INVISIBLE);
        else if (closeIconType == 1) {
            mCloseView.setImageResource(R.drawable.dialog_close_dark);
            mCloseView.setVisibility(View.VISIBLE);
        } else if (closeIconType == 2) {
            mCloseView.setImageResource(R.drawable.dialog_close_light);
            mCloseView.setVisibility(View.VISIBLE);
        }
        if (positiveBackground != null) {
            mPositiveView.setBackgroundDrawable(positiveBackground);
        }
        // Long messages keep their scrolling height, short ones shrink to fit
        mMessageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Log.info("KwaiDesignIconDialog", (new StringBuilder("line count: ")).append(mMessageView.getLineCount()).toString());
                // Example: 5 lines gives minLines 5, and 12 lines gives minLines 8, matching the
                // cap of 8 set below. At 16 lines or more the listener stays registered and
                // minLines is left unchanged.
                if (mMessageView.getLineCount() < 16) {
                    mMessageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mMessageView.setMinLines(Math.min(mMessageView.getLineCount(), 8));
                    mMessageView.getParent().requestLayout();
                }
            }
        });
        // Capping at 8 lines, with a scrolling movement method, makes longer text scroll inside
        // the message view.
        mMessageView.setMaxLines(8);
        mMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Uses the same id as mCloseView, so a tap on the close icon lands here.
     */
    @OnClick({2131493110})
    void dismissDialog(View view) {
        // All three click handlers call dismiss() before their listener, so every listener runs after
        // that call.
        dismiss();
        if (closeListener != null) {
            closeListener.onClick(this);
        }
    }

    /**
     * Uses the same id as mPositiveView.
     */
    @OnClick({2131493953})
    void confirm(View view) {
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick(this);
        }
    }

    /**
     * Uses the same id as mNegativeView.
     */
    @OnClick({2131493773})
    void cancel() {
        dismiss();
        if (negativeListener != null) {
            negativeListener.onClick(this);
        }
    }

    /**
     * Collects settings through chained setters or its public fields. Each build call copies them
     * into a new dialog, so one builder can produce several dialogs with the same content.
     */
    public static final class Builder {
        public final Context context;
        private CharSequence title;
        private CharSequence message;
        private KwaiDesignIconDialog.ButtonClickListener positiveListener;
        private KwaiDesignIconDialog.ButtonClickListener negativeListener;
        private KwaiDesignIconDialog.ButtonClickListener closeListener;
        public Uri iconUri;
        public Drawable iconDrawable;
        private CharSequence negativeText;
        private CharSequence positiveText;
        public boolean cancelable;
        /**
         * Copied as-is to the dialog: 0 hides the close icon, 1 and 2 pick the dark or light one.
         */
        public int closeIconType;
        public Drawable positiveBackground;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        public int windowAnimations;
        public int mThemeResId;
        public Drawable mIconBackground;
        /** How the buttons are laid out; this dialog's layout has one row for them. */
        public int mButtonLayout;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each text setter resolves its string resource through the context at call time, keeping
         * any styling in the text.
         */
        public final KwaiDesignIconDialog.Builder setTitle(int titleId) {
            title = context.getText(titleId);
            return this;
        }

        public final KwaiDesignIconDialog.Builder setMessage(int messageId) {
            message = context.getText(messageId);
            return this;
        }

        /**
         * Both the button text and its listener are set together; the button is shown only when
         * the text is non-empty.
         */
        public final KwaiDesignIconDialog.Builder setPositiveButton(int positiveTextId, KwaiDesignIconDialog.ButtonClickListener positiveListener) {
            positiveText = context.getText(positiveTextId);
            this.positiveListener = positiveListener;
            return this;
        }

        public final KwaiDesignIconDialog.Builder setNegativeButton(int negativeTextId, KwaiDesignIconDialog.ButtonClickListener negativeListener) {
            negativeText = context.getText(negativeTextId);
            this.negativeListener = negativeListener;
            return this;
        }

        public final KwaiDesignIconDialog build() {
            KwaiDesignIconDialog dialog = new KwaiDesignIconDialog();
            dialog.message = message;
            dialog.title = title;
            dialog.iconUri = iconUri;
            dialog.iconDrawable = iconDrawable;
            dialog.positiveBackground = positiveBackground;
            dialog.negativeText = negativeText;
            dialog.positiveText = positiveText;
            dialog.negativeListener = negativeListener;
            dialog.positiveListener = positiveListener;
            dialog.closeListener = closeListener;
            dialog.dismissListener = dismissListener;
            dialog.cancelListener = cancelListener;
            dialog.windowAnimations = windowAnimations;
            // A theme id of 0 makes onCreateDialog fall back to the default dialog style.
            dialog.themeResId = mThemeResId;
            dialog.iconBackground = mIconBackground;
            // The Builder's cancelable defaults to false, so built dialogs cannot be cancelled
            // unless this field is set to true before build.
            dialog.cancelable = cancelable;
            dialog.closeIconType = closeIconType;
            return dialog;
        }
    }
}
