/*
 * Keeps the live state of one alert dialog: texts, views, button click messages and layout
 * resource ids. The constructor creates a handler bound to the dialog and reads the layout ids
 * from the theme's alert style; setButton and setIcon fill in state, and setIcon also updates the
 * icon view if it already exists. Other classes in this package read the fields directly: the
 * button click listener sends the stored messages through the handler, and the translation updater
 * and attach listener act on the button views.
 */
package com.velbeno.gifshow.widget.dialog;

import com.kwai.mercury.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dialog.res.Styleable;
import com.velbeno.gifshow.image.KwaiImageView;

/**
 * Holds the state of an alert dialog.
 */
final class AlertController {
    final Context context;
    final Dialog dialog;
    final Window window;

    CharSequence title;
    CharSequence message;
    ListView listView;
    View view;
    View customTitleView;

    CharSequence positiveButtonText;
    int positiveButtonTextColor;
    Message positiveButtonMessage;
    TextView positiveButton;

    CharSequence negativeButtonText;
    int negativeButtonTextColor;
    Message negativeButtonMessage;
    TextView negativeButton;

    CharSequence neutralButtonText;
    int neutralButtonTextColor;
    Message neutralButtonMessage;
    TextView neutralButton;
    ScrollView scrollView;

    ListAdapter adapter;
    int listLayoutRes;
    int listItemLayoutRes;
    int singleChoiceItemLayoutRes;
    int multiChoiceItemLayoutRes;
    int checkedItem = -1;

    Drawable icon;
    Uri iconUri;
    KwaiImageView iconView;
    TextView titleView, messageView;
    int iconResourceId = 0;

    int titleLayoutRes;
    int buttonPanelLayoutRes;
    int messageLayoutRes;
    int checkboxLayoutRes;
    int listItemSelectableRes;

    int customViewRes;
    int viewSpacing;

    boolean forceInverted = false;
    /**
     * Receives the button messages built by setButton, and the dialog message sent after each
     * button click.
     */
    Handler handler;

    /**
     * One listener serves all three buttons, telling them apart by view identity.
     */
    final View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    /**
     * AttachStateListener removes this runnable from the neutral button's queue on detach.
     */
    Runnable translationUpdater = new TranslationUpdater(this);

    public AlertController(Context context, Dialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
        this.context = context;
        handler = new DialogHandler(dialog);
        // With no attribute set, the values come from the theme's alertDialogStyle; missing ids
        // default to 0.
        TypedArray array = context.obtainStyledAttributes(
                null, Styleable.KwaiAlertDialog,
                com.kwai.mercury.R.attr.alertDialogStyle, 0);

        titleLayoutRes = array.getResourceId(4, 0);
        buttonPanelLayoutRes = array.getResourceId(0, 0);
        messageLayoutRes = array.getResourceId(3, 0);
        checkboxLayoutRes = array.getResourceId(1, 0);
        listItemSelectableRes = array.getResourceId(2, 0);
        // Releases the TypedArray; the ids were copied out above.
        array.recycle();
    }

    /**
     * Checks whether the given View or any of its descendants reports itself as a text editor.
     *
     * @param view The View to test.
     * @return {@code true} if the View or one of its descendants is a text editor,
     * {@code false} otherwise.
     */
    static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            // Depth-first, visiting children from last to first and stopping at the first editor.
            int i = viewGroup.getChildCount();
            while (i > 0) {
                i--;
                if (containsTextEditor(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, int buttonColor, Message msg) {
        if (listener != null) {
            // A listener replaces any msg passed in: the new message carries the button id as what
            // and the listener as obj, targeted at handler. With no listener, the caller's msg,
            // possibly null, is kept.
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonTextColor = buttonColor;
                positiveButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonTextColor = buttonColor;
                negativeButtonMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonTextColor = buttonColor;
                neutralButtonMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }

    }

    public final void setIcon(int resId) {
        // Clearing icon and iconUri lets the resource id take precedence; an id of 0 hides the
        // view, and if the view is not built yet the id is only stored.
        icon = null;
        iconResourceId = resId;
        iconUri = null;
        if (iconView != null) {
            if (resId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconResourceId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

}
