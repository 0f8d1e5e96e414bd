/*
 * Holds the state of an alert dialog: layout ids read from the theme, the title, message and icon,
 * and three buttons. Each button keeps its text, an extra int and a Message template built by
 * setButton. On a click, buttonHandler sends a copy of that button's template and then always
 * posts a what=1 message that dismisses the dialog. ButtonHandler turns what values -1, -2 and -3
 * into OnClickListener calls. AlertParams holds builder-side settings that the package's adapters
 * and item listeners read together with this controller.
 */
package com.velbeno.gifshow.widget.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.image.KwaiImageView;

import java.lang.ref.WeakReference;

public final class AlertController {
    ListAdapter listAdapter;
    int selectedListPosition;
    ScrollView scrollView;
    int panelLayoutId;
    CharSequence title;
    Drawable icon;
    int iconId;
    int layoutNormal;
    int layoutList;
    int layoutListItem;
    int layoutMultiChoiceItem;
    int layoutSingleChoiceItem;
    int titleLayoutId;
    Uri iconUri;
    CharSequence message;
    int messageLayoutId;
    Button neutralButton;
    CharSequence neutralButtonText;
    Message neutralMessage;
    Handler messageHandler;
    Button negativeButton;
    CharSequence negativeButtonText;
    Message negativeMessage;
    Button positiveButton;
    CharSequence positiveButtonText;
    int buttonLayoutId;
    boolean forceCheck;
    Message positiveMessage;
    ListView listView;
    int scrollLayoutId;
    View contentView;
    int customLayoutId;
    View customTitleView;
    final Dialog dialog;
    final Window window;
    final Context context;
    TextView titleView;
    TextView messageView;
    KwaiImageView iconView;
    /**
     * One listener is shared by all three buttons. A click on a button with no Message still
     * dismisses the dialog.
     */
    final View.OnClickListener buttonHandler;

    /**
     * Per-button int stored from setButton's icon argument.
     */
    int neutralButtonExtra;
    int positiveButtonExtra;
    int negativeButtonExtra;
    public AlertController(Context context, Dialog dialog, Window window){
        this.iconId = 0;
        this.selectedListPosition = -1;
        this.forceCheck = false;
        this.positiveMessage = null;
        this.negativeMessage = null;
        this.neutralMessage = null;
        this.buttonHandler = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Message msg;
                if(view == positiveButton && positiveMessage != null) {
                    // Message.obtain copies the template because a Message can be sent only once;
                    // the stored template then stays usable for every later click.
                    msg = Message.obtain(positiveMessage);
                } else if(view == negativeButton && negativeMessage != null) {
                    msg = Message.obtain(negativeMessage);
                } else if(view == neutralButton && neutralMessage != null) {
                    msg = Message.obtain(neutralMessage);
                } else {
                    msg = null;
                }

                if(msg != null) {
                    msg.sendToTarget();
                }

                // For buttons built from a listener, both messages go to messageHandler, so the
                // click callback is queued ahead of the dismissal.
                AlertController.this.messageHandler.obtainMessage(1, AlertController.this.dialog).sendToTarget();
            }
        };
        this.dialog = dialog;
        this.window = window;
        this.context = context;
        this.messageHandler = new ButtonHandler(dialog);
        // Layout ids come from the theme's alert dialog style with no AttributeSet, and any
        // attribute the style leaves out yields 0. The TypedArray is recycled because it is pooled
        // and must not be read afterwards.
        TypedArray array = context.obtainStyledAttributes((AttributeSet)null, R.styleable.KwaiAlertDialog, R.attr.kwaiAlertDialogStyle, 0);
        this.layoutNormal = array.getResourceId(R.styleable.KwaiAlertDialog_normalLayout, 0);
        this.layoutList = array.getResourceId(R.styleable.KwaiAlertDialog_listLayout, 0);
        this.layoutListItem = array.getResourceId(R.styleable.KwaiAlertDialog_listItemLayout, 0);
        this.layoutMultiChoiceItem = array.getResourceId(R.styleable.KwaiAlertDialog_multiChoiceItemLayout, 0);
        this.layoutSingleChoiceItem = array.getResourceId(R.styleable.KwaiAlertDialog_singleChoiceItemLayout, 0);
        array.recycle();
    }

    /**
     * Clears the drawable and URI so the resource id is the only icon source. If the icon view
     * already exists it is updated at once, and an id of 0 hides it.
     */
    public final void setIcon(int resId) {
        this.icon = null;
        this.iconId = resId;
        this.iconUri = null;
        if(this.iconView != null) {
            if(resId != 0) {
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageResource(this.iconId);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Depth-first search that checks the view itself, then each child's subtree from last to
     * first. With children A and B, B's subtree is checked before A's; the result is false only
     * when no subtree holds a text editor.
     */
    static boolean hasTextEditor(View v) {
        if(v.onCheckIsTextEditor()) {
            return true;
        } else if(!(v instanceof ViewGroup)) {
            return false;
        } else {
            ViewGroup vg = (ViewGroup)v;
            int i = vg.getChildCount();

            do {
                if(i <= 0) {
                    return false;
                }

                --i;
            } while(!hasTextEditor(vg.getChildAt(i)));

            return true;
        }
    }

    /**
     * A listener takes precedence over msg. It is wrapped in a message whose what is the button
     * code and whose obj is the listener, which ButtonHandler unwraps. With neither, the stored
     * message is null and a click only dismisses. Codes -3, -2 and -1 pick the neutral, negative
     * and positive button; any other code throws.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, int icon, Message msg) {
        Message m = null;
        if(listener != null) {
            m = this.messageHandler.obtainMessage(whichButton, listener);
        } else if(msg != null) {
            m = msg;
        }

        switch(whichButton) {
            case -3:
                this.neutralButtonText = text;
                this.neutralButtonExtra = icon;
                this.neutralMessage = m;
                return;
            case -2:
                this.negativeButtonText = text;
                this.negativeButtonExtra = icon;
                this.negativeMessage = m;
                return;
            case -1:
                this.positiveButtonText = text;
                this.positiveButtonExtra = icon;
                this.positiveMessage = m;
                return;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Created in the controller's constructor, so it handles messages on the Looper of the thread
     * that built the controller.
     */
    private static final class ButtonHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep the dialog alive. If the dialog has been
         * collected, listeners receive null as the dialog.
         */
        private WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            this.mDialog = new WeakReference<>(dialog);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch(msg.what) {
                case -3:
                case -2:
                case -1:
                    ((DialogInterface.OnClickListener)msg.obj).onClick(this.mDialog.get(), msg.what);
                    break;
                // For what 1, obj carries the dialog itself, as posted by buttonHandler.
                case 1:
                    ((DialogInterface)msg.obj).dismiss();
            }

        }
    }

    /**
     * Each row id equals its position and ids are declared stable, so a row keeps the same id
     * while the array is unchanged.
     */
    static final class StableArrayAdapter extends ArrayAdapter<CharSequence> {
        public StableArrayAdapter(Context context, int layoutId, CharSequence[] items) {
            super(context, layoutId, android.R.id.text1, items);
        }

        @Override
        public final boolean hasStableIds() {
            return true;
        }

        @Override
        public final long getItemId(int position) {
            return (long)position;
        }
    }

    /**
     * Builder-side settings collected before the dialog exists. Defaults are cancelable true,
     * keepDialogOpen false, checkedItem 0, and -1 for checkedPosition and both button indexes.
     */
    public static final class AlertParams {
        public CharSequence title;
        public boolean inverseBackground;
        public boolean cancelable;
        public boolean keepDialogOpen;
        public View customTitleView;
        public CharSequence message;
        public int iconId;
        public Uri iconUri;
        public Drawable icon;
        public int iconAttrId;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;
        public View customView;
        public ListAdapter adapter;
        public CharSequence[] items;
        public int checkedItem;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public DialogInterface.OnClickListener itemClickListener;
        public boolean[] checkedItems;
        public boolean flipped;
        public final Context context;

        public int titleResId;
        public int messageResId;
        public int positiveButtonResId;
        public int negativeButtonResId;
        public int neutralButtonResId;
        public int selectedItemIndex;
        public int positiveButtonIndex;
        public int negativeButtonIndex;
        public int checkedPosition = -1;
        public final LayoutInflater inflater;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public DialogInterface.OnCancelListener onCancelListener;
        public int layoutId;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;

        /**
         * These are static and non-final, so reassigning one changes the default for every later
         * reader.
         */
        public static int defaultButtonBarId = R.id.button_bar;
        public static int defaultTitleId = R.id.error_alertTitle;
        public static int defaultMessageId = R.id.error_message;


        public AlertParams(Context context) {
            this.checkedItem = 0;
            this.flipped = false;
            this.selectedItemIndex = 0;
            this.positiveButtonIndex = -1;
            this.negativeButtonIndex = -1;
            this.keepDialogOpen = false;
            this.context = context;
            this.cancelable = true;
            this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        }
    }
}
