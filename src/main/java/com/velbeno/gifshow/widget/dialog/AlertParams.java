/*
 * Plain public fields that a builder fills before the dialog is assembled; the dialog classes here
 * read them, such as checkedItems, keepShowingOnClick, the cursor column names and inflater.
 */
package com.velbeno.gifshow.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Holds the parameters used to build an alert dialog.
 */
public final class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    public DialogInterface.OnCancelListener cancelListener;

    /**
     * Dialogs are cancelable unless a caller clears the flag; the inflater comes from the
     * context's system service.
     */
    public AlertParams(Context context) {
        this.context = context;
        cancelable = true;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public Drawable icon;
    public int iconId;
    public Uri iconUri;
    public CharSequence title;
    public boolean hasTitle;
    public View customTitleView;
    public CharSequence message;

    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;

    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    public boolean cancelable;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnKeyListener keyListener;
    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener itemClickListener;
    public View customView;
    public int customLayoutRes;
    public boolean inverted = false;

    /**
     * One flag per item position: CheckedItemAdapter reads it to set checks, and
     * MultiChoiceItemClickListener writes each click back.
     */
    public boolean[] checkedItems;
    /**
     * When true, ItemClickListener leaves the dialog open after a row click.
     */
    public boolean keepShowingOnClick;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener;
    public Cursor cursor;
    /**
     * Column names that CheckableCursorAdapter resolves once; a missing column makes it throw.
     */
    public String labelColumn;
    public String checkedColumn;
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public int titleLeftPadding = 0;
    public int titleRightPadding = 0;
    public int viewSpacing;
    /**
     * Both positions default to -1, below any valid list index.
     */
    public int checkedItemPosition = -1;

    public int selectedItemPosition = -1;

    public int titleResId;
    public int negativeButtonResId;
    public int neutralButtonResId;
    public int positiveButtonResId;
    public int messageResId;
}
