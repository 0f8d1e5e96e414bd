/*
 * Builds a dialog wholly in code from the values an AlertDialogBuilder gathers. The constructor
 * applies cancelability and the cancel and dismiss listeners at once, while onCreate reads the
 * remaining builder fields when the dialog is first created. The content is stacked top to bottom:
 * custom layout or view, title, message, then the button row. Each button wires its listener
 * through addButton, so every click goes listener first, then dismiss.
 */
package com.velbeno.gifshow.widget.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's alert dialog: a title, a message and up to three buttons (negative, neutral, positive) in a row.
 * A button click calls its listener with the button's DialogInterface id, then dismisses.
 */
public class AlertDialog extends Dialog {
    /** A button text colour of DEFAULT_COLOR keeps the theme's colour. */
    public static final int DEFAULT_COLOR = 0;

    /**
     * The builder is held by reference, not copied, so fields changed on it before onCreate runs
     * still appear in the dialog.
     */
    private final AlertDialogBuilder params;

    /**
     * Protected, so dialogs come from AlertDialogBuilder.build() or a subclass; cancel-related
     * settings are applied here so they hold even before the dialog is created.
     */
    protected AlertDialog(AlertDialogBuilder params) {
        super(params.context);
        this.params = params;
        setCancelable(params.cancelable);
        setOnCancelListener(params.onCancelListener);
        setOnDismissListener(params.onDismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 16dp to pixels: at density 2.0 this is 32px around the content, and the message
        // gets half of it (16px) above and below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        // The layout is inflated against content so its XML layout params resolve, but not
        // attached, because addView attaches it here.
        if (params.layoutRes != 0) {
            content.addView(LayoutInflater.from(context).inflate(params.layoutRes, content, false));
        } else if (params.customView != null) {
            content.addView(params.customView);
        }
        // A null or empty title adds no view at all, so no blank line is left; the message check
        // below works the same way.
        if (!TextUtils.isEmpty(params.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(params.title);
            titleView.setTextSize(18);
            content.addView(titleView);
        }
        if (!TextUtils.isEmpty(params.message)) {
            TextView messageView = new TextView(context);
            messageView.setText(params.message);
            messageView.setPadding(0, padding / 2, 0, padding / 2);
            content.addView(messageView);
        }
        LinearLayout buttons = new LinearLayout(context);
        // The row keeps LinearLayout's default horizontal orientation, and Gravity.END packs the
        // buttons against the end edge.
        buttons.setGravity(Gravity.END);
        // The call order fixes the order in the row: negative, then neutral, with positive last,
        // nearest the end edge; only the positive button gets a custom text colour.
        addButton(buttons, params.negativeText, 0, params.secondaryButtonBackground, params.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        addButton(buttons, params.neutralText, 0, params.secondaryButtonBackground, params.neutralListener, DialogInterface.BUTTON_NEUTRAL);
        addButton(buttons, params.positiveText, params.positiveColor, params.positiveButtonBackground, params.positiveListener, DialogInterface.BUTTON_POSITIVE);
        content.addView(buttons);
        setContentView(content);
    }

    /**
     * Only null text skips the button, so an empty string still yields an empty-labelled button.
     */
    private void addButton(LinearLayout bar, CharSequence text, int color, int background, final OnClickListener listener, final int which) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        // Because 0 means "keep the theme's colour", a fully transparent text colour cannot be set
        // here.
        if (color != DEFAULT_COLOR) {
            button.setTextColor(color);
        }
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AlertDialog.this, which);
                }
                // Runs even when no listener is given, and only after the listener, which
                // therefore still sees the dialog showing.
                dismiss();
            }
        });
        bar.addView(button);
    }

    /** Collects the dialog's parts; create() is where a caller hooks in, build() makes the dialog. */
    public static class AlertDialogBuilder {
        /**
         * Used both to resolve the resource-id setters' text and as the dialog's context.
         */
        final Context context;
        CharSequence title;
        CharSequence message;
        /**
         * Defaults to true, so back press and outside touch cancel the dialog unless
         * setCancelable(false) is called.
         */
        public boolean cancelable = true;
        /** A view or a layout shown above the title; the layout when both are set. */
        public View customView;
        public int layoutRes;
        public CharSequence positiveText;
        /**
         * Stays DEFAULT_COLOR unless the three-argument setPositiveButton is used.
         */
        int positiveColor = DEFAULT_COLOR;
        public OnClickListener positiveListener;
        public CharSequence negativeText;
        public OnClickListener negativeListener;
        public CharSequence neutralText;
        public OnClickListener neutralListener;
        /** Background drawables of the positive button and of the other two; 0 keeps the theme's. */
        public int positiveButtonBackground;
        public int secondaryButtonBackground;
        OnCancelListener onCancelListener;
        OnDismissListener onDismissListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The text is resolved now via getText, which keeps any styling in the string resource.
         */
        public AlertDialogBuilder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Keeps the theme's text colour by passing DEFAULT_COLOR.
         */
        public AlertDialogBuilder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(textId, DEFAULT_COLOR, listener);
        }

        /**
         * Calling it again replaces the text, colour and listener; the label is resolved from the
         * resource at this point.
         */
        public AlertDialogBuilder setPositiveButton(int textId, int textColor, OnClickListener listener) {
            this.positiveText = context.getText(textId);
            this.positiveColor = textColor;
            this.positiveListener = listener;
            return this;
        }

        /**
         * The negative and neutral buttons appear only once their setters have been called, since
         * addButton skips null text.
         */
        public AlertDialogBuilder setNegativeButton(int textId, OnClickListener listener) {
            this.negativeText = context.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setNeutralButton(int textId, OnClickListener listener) {
            this.neutralText = context.getText(textId);
            this.neutralListener = listener;
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public AlertDialogBuilder setOnCancelListener(OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog sharing this one builder.
         */
        public AlertDialog build() {
            return new AlertDialog(this);
        }

        public AlertDialog create() {
            return build();
        }

        /**
         * Goes through create(), so a subclass overriding create() also changes what show()
         * displays; the returned dialog lets the caller dismiss it later.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
