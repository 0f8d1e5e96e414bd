/*
 * Holds the settings and the item list for a list dialog. ItemAdapter renders the items, and
 * ItemClickListener and CancelButtonListener read the listeners back from these public fields.
 */
package com.velbeno.gifshow.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.R;

import java.util.ArrayList;
import java.util.List;

public final class DialogBuilder {
  public Context context;
  public CharSequence title;
  public boolean cancelable = true;
  public float dimAmount;
  public int gravity;
  public DialogInterface.OnClickListener clickListener;
  public DialogInterface.OnCancelListener cancelListener;
  public View.OnClickListener viewClickListener;
  public int[] ids;
  public List<Item> items = new ArrayList<>();

  public final DialogBuilder addItem(Item item) {
    this.items.add(item);
    return this;
  }

  public DialogBuilder(Context context) {
    this.context = context;
  }

  public static final class Item {
    /**
     * This value is resolved once, when Item is first loaded, so the app context must exist by
     * then.
     */
    private static int defaultColor = App.getAppContext().getResources().getColor(R.color.list_text_0);
    /**
     * -1 means no left icon; ItemAdapter uses the value only when it is above zero.
     */
    int leftIcon = -1;
    int rightIcon;
    int textColor;
    CharSequence titleText = null;
    CharSequence actionText = null;
    /**
     * The id stays -1 unless the item is built with a positive resource id; in that case the
     * resource id becomes the value ItemClickListener reports.
     */
    int id = -1;

    public Item(int resId) {
      this(resId, R.color.list_text_0);
    }

    private Item(int resId, int color) {
      Context c = App.getAppContext();
      if (resId > 0) {
        this.titleText = c.getText(resId);
        this.id = resId;
      }
      // A color id of zero or below falls back to defaultColor.
      if (color > 0) {
        this.textColor = c.getResources().getColor(color);
      } else {
        this.textColor = defaultColor;
      }
    }
  }
}
