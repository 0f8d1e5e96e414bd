/*
 * Shows a fixed-width dialog with an optional icon, a title, up to two buttons, a close or back
 * button, and a message. The message is built from string resources and has two tappable links
 * that open pages in WebViewActivity. Callers fill the public fields before the dialog is shown.
 * onCreateDialog, onActivityCreated, onViewCreated and onStart then read those fields in fragment
 * lifecycle order to set cancelability, window animation, view contents and window size. The
 * binding class fills the view fields and sends the three button clicks to handlers that dismiss
 * first and then call the matching WithdrawalButtonListener.
 */
package com.velbeno.gifshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;

/**
 * Settings live in plain public fields rather than in arguments, so they are not part of the
 * fragment's saved state. Each one is read once at its lifecycle step, so it must be set before
 * the fragment is shown.
 */
public class LiteKoinWithdrawalDialog extends DialogFragment {

    /**
     * Filled by the binding that ButterKnife.bind creates in onViewCreated and set back to null by
     * unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.message) TextView mMessageView;
    @BindView(R.id.negative) TextView mNegativeView;
    @BindView(R.id.positive) TextView mPositiveView;
    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.icon_view) SimpleDraweeView mIconView;
    @BindView(R.id.close_view) ImageView mCloseView;

    /**
     * Each listener is optional; when one is null, its button only dismisses the dialog.
     */
    public WithdrawalButtonListener positiveListener;
    public WithdrawalButtonListener closeListener;
    public WithdrawalButtonListener negativeListener;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    /**
     * A window animation style resource; 0 leaves the dialog's default animation in place.
     */
    public int windowAnimations;
    /**
     * Read in onCreateDialog, so changing it after the dialog exists has no effect there.
     */
    public boolean cancelable = true;
    // 0: close button hidden, 1: close icon, 2: back icon.
    public int closeButtonMode = 0;
    /**
     * If both are set, the drawable is used and iconUri is ignored; if neither is set, the icon
     * view is hidden.
     */
    public Drawable iconDrawable;
    public Uri iconUri;
    public Drawable positiveBackground;
    /**
     * Called after the fragment's own onDismiss and onCancel handling; a null listener is skipped.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnCancelListener cancelListener;

    /**
     * Receives the dialog instance, which has already been asked to dismiss when the callback
     * runs.
     */
    public interface WithdrawalButtonListener {
        void onClick(LiteKoinWithdrawalDialog dialog);
    }

    /**
     * Holds the same settings as the dialog's public fields, plus the Context it was created with.
     * Its fields start at Java defaults, so cancelable starts false here while the dialog's own
     * field starts true.
     */
    public static final class DialogBuilder {
        private final Context context;
        public WithdrawalButtonListener positiveListener;
        public WithdrawalButtonListener closeListener;
        public WithdrawalButtonListener negativeListener;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public int windowAnimations;
        public boolean cancelable;
        public int closeButtonMode;
        public Drawable iconDrawable;
        public Uri iconUri;
        public Drawable positiveBackground;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnCancelListener cancelListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }
    }

    @Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field's value at dialog creation time is the one applied.
        setCancelable(cancelable);
        setStyle(STYLE_NO_TITLE, R.style.KwaiDesignDialog_Compat);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog d = getDialog();
        // getDialog() can be null when the fragment is not shown as a dialog, so both the dialog
        // and its window are checked before use.
        Window window = (d == null ? null : d.getWindow());
        if (window != null) {
            if (windowAnimations != 0) window.setWindowAnimations(windowAnimations);
        }
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_lite_koin_withdrawal, container, false);
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }

    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) cancelListener.onCancel(dialog);
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any view field is touched below; it creates the binding that fills those
        // fields and wires the clicks.
        ButterKnife.bind(this, view);

        // An empty title uses GONE, so the title view takes no space in the layout.
        if (StringUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(title);
        }

        if (StringUtils.isEmpty(positiveText)) {
            mPositiveView.setVisibility(View.GONE);
        } else {
            mPositiveView.setText(positiveText);
        }

        // With no negative button but a visible positive button, the positive button gets a 9dp
        // bottom margin, converted to pixels for the screen density.
        if (StringUtils.isEmpty(negativeText)) {
            mNegativeView.setVisibility(View.GONE);
            if (mPositiveView.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mPositiveView.getLayoutParams());
                layoutParams.bottomMargin = ViewUtils.dpToPx(GifshowApplication.getAppContext(), 9.0f);
            }
        } else {
            mNegativeView.setText(negativeText);
        }

        if (iconDrawable != null || iconUri != null) {
            if (iconDrawable != null) {
                mIconView.setImageDrawable(iconDrawable);
            } else {
                mIconView.setImageURI(iconUri);
            }
        } else {
            // Without an icon, the title gets a 25dp top margin instead.
            mIconView.setVisibility(View.GONE);
            final ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams());
            layoutParams.topMargin = ViewUtils.dpToPx(GifshowApplication.getAppContext(), 25.0f);
        }


        // Reads the icon visibility set just above, so this check must stay after the icon branch.
        // When neither the icon nor the message is visible, the positive button gets a 25dp top
        // margin.
        if (mIconView.getVisibility() == View.GONE && mMessageView.getVisibility() == View.GONE) {
            final ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mPositiveView.getLayoutParams());
            layoutParams.topMargin = ViewUtils.dpToPx(GifshowApplication.getAppContext(), 25.0f);
        }

        // Mode 0 uses INVISIBLE rather than GONE, so the button still reserves its space. Values
        // other than 0, 1 and 2 leave the close view as the layout defines it.
        if (closeButtonMode == 0) {
            mCloseView.setVisibility(View.INVISIBLE);
        } else if (closeButtonMode == 1) {
            mCloseView.setImageResource(R.drawable.clean_item_icon_close_normal);
            mCloseView.setVisibility(View.VISIBLE);
        } else if (closeButtonMode == 2) {
            mCloseView.setImageResource(R.drawable.clean_item_icon_back_normal);
            mCloseView.setVisibility(View.VISIBLE);
        }

        // A null background keeps the layout's default button background.
        if (positiveBackground != null) {
            mPositiveView.setBackgroundDrawable(positiveBackground);
        }

        // The message text always comes from the agreement template. A null result, when the
        // template cannot be split, leaves the view with empty text.
        final CharSequence msgText = buildAgreementText();

        mMessageView.setText(msgText == null ? "" : msgText);
        // Runs after each layout pass. When the text wraps to fewer than 16 lines, the listener
        // removes itself, sets the minimum line count to the current count capped at 8, and asks
        // the parent to lay out again. For example, 3 lines gives minLines 3 and 11 lines gives
        // minLines 8. While the count is 16 or more, the listener stays registered.
        mMessageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Log.info("KwaiDesignIconDialog", "line count: " + mMessageView.getLineCount());
                if (mMessageView.getLineCount() < 16) {
                    mMessageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mMessageView.setMinLines(Math.min(mMessageView.getLineCount(), 8));
                    mMessageView.getParent().requestLayout();
                }
            }
        });
        // Caps the visible message at 8 lines. LinkMovementMethod lets the text scroll within that
        // cap and lets the ClickableSpans receive taps.
        mMessageView.setMaxLines(8);
        mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override public final void onStart() {
        super.onStart();
        // Runs each time the fragment starts and sets the width to 270dp, converted for density,
        // with the height wrapping the content. getDialog() is used without a null check here.
        getDialog().getWindow().setLayout(ViewUtils.dpToPx(getActivity(), 270.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * dismiss() runs before the listener, and still runs when no listener is set.
     */
    @OnClick(R.id.close_view) void dismissDialog(View view) {
        dismiss();
        if (closeListener != null) closeListener.onClick(this);
    }

    /**
     * Same order as the close button: dismiss first, then the optional listener.
     */
    @OnClick(R.id.positive) void confirm(View view) {
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick(this);
        }
    }

    /**
     * Takes no View, unlike the other two handlers; the binding calls it with no arguments.
     */
    @OnClick(R.id.negative) void cancel() {
        dismiss();
        if (negativeListener != null) {
            negativeListener.onClick(this);
        }
    }

    // Builds the message with clickable links to the terms of service and the privacy policy.
    private Editable buildAgreementText() {
        // Splits the template at the literal ${0} and ${1} markers and rebuilds it from four
        // pieces: the text before ${0}, the terms span, the text between the markers, and the
        // privacy span. For "Agree to ${0} and ${1}", the pieces are "Agree to ", the terms link,
        // " and ", and the privacy link. A template without ${0} makes items[1] throw; that
        // exception is caught below.
        try {
            final String[] items = getString(R.string.activation_registered_account_success_content_first).split("\\$\\{0\\}");
            final String[] privacyItems = items[1].split("\\$\\{1\\}");
            final String service = getString(R.string.activation_registered_account_term_of_services);
            final String privacy = getString(R.string.activation_registered_account_privacy_policy);
            final SpannableString serviceSpanText = new SpannableString(service);
            // Both spans cover the whole link string. EXCLUSIVE_EXCLUSIVE keeps a span from
            // growing when text is inserted at either edge.
            serviceSpanText.setSpan(new ForegroundColorSpan(0xFF4C7BB0), 0, service.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            serviceSpanText.setSpan(new ClickableSpan() {
                @Override public final void onClick(View widget) {
                    try {
                        // Clears the selection highlight that LinkMovementMethod leaves on the
                        // tapped link. If the text is not Spannable, the cast fails and the error
                        // is only logged.
                        Selection.removeSelection((Spannable) mMessageView.getText());
                    } catch (Exception e) {
                        Log.e("KwaiDesignIconDialog", e.getMessage());
                    }

                    Context context = getActivity();
                    // Opens the terms page in WebViewActivity; pageUri is set on the builder
                    // before the intent is built.
                    final WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(getActivity(), "http://m.app.example/public/protocol/service?region=1");
                    builder.pageUri = "ks://protocol";
                    context.startActivity(builder.buildIntent());
                }

                @Override public final void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the colour from the ForegroundColorSpan but turns off the underline
                    // that ClickableSpan draws by default.
                    ds.setUnderlineText(false);
                }
            }, 0, service.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final SpannableString privacySpanText = new SpannableString(privacy);
            privacySpanText.setSpan(new ForegroundColorSpan(0xFF4C7BB0), 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacySpanText.setSpan(new ClickableSpan() {
                // Same handling as the terms link, except that it opens the privacy policy page.
                @Override public final void onClick(View widget) {
                    try {
                        Selection.removeSelection((Spannable) mMessageView.getText());
                    } catch (Exception e) {
                        Log.e("KwaiDesignIconDialog", e.getMessage());
                    }

                    Context context = getActivity();
                    final WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(getActivity(), "http://m.app.example/public/protocol/privacy?region=3");
                    builder.pageUri = "ks://protocol";
                    context.startActivity(builder.buildIntent());
                }

                @Override public final void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return new SpannableStringBuilder(items[0]).append(serviceSpanText).append(privacyItems[0]).append(privacySpanText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
