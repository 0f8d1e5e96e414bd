/*
 * Builds and shows a list dialog of OptionItem rows at the bottom of the screen, with an optional
 * styled title and a cancel button. Callers fill the public fields or use the chained setters,
 * then call create or show. The item listener receives an item's tag, or its position when the tag
 * is not positive, and receives R.string.cancel for the cancel button when no cancel listener is
 * set. When a Photo is attached and its report flag is on, the report row is dimmed and cannot be
 * clicked.
 */
package com.velbeno.gifshow.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.adapter.ListAdapter2;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.widget.DrawableTextView;
import com.velbeno.utility.AnimatorUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class OptionDialogBuilder {
  public CharSequence title;
  /**
   * Receives row clicks and, when cancelListener is null, cancel-button presses.
   */
  public DialogInterface.OnClickListener itemClickListener;
  /**
   * Also installed as the dialog's own cancel listener, so it fires for back presses and outside
   * touches as well.
   */
  public DialogInterface.OnCancelListener cancelListener;
  public View.OnClickListener titleClickListener;
  /**
   * When false only the cancel button is hidden; the dialog itself stays cancelable.
   */
  public boolean cancelable = true;
  Context context;
  /**
   * setItems replaces this list outright; addItem and addItems then append to whatever list is
   * current, so it must be mutable.
   */
  public List<OptionItem> items = new ArrayList<OptionItem>();
  public Photo entity;
  /**
   * A zero size or color keeps the layout's default.
   */
  public float titleTextSize;
  public int titleTextColor;
  /**
   * Left, top, right and bottom, in that order; at least four entries are needed.
   */
  public int[] titlePadding;

  public OptionDialogBuilder(Context context) {
    this.context = context;
  }

  /**
   * Each call inflates, wires up and shows a new dialog.
   */
  public final Dialog create() {
    final View contentView = LayoutInflater.from(context).inflate(R.layout.option_dialog, null);
    final View cancelButton = contentView.findViewById(R.id.cancel);

    final Dialog dialog = new Dialog(context, R.style.OptionDialogTheme);
    dialog.setContentView(contentView);
    TextView titleView = (TextView) contentView.findViewById(R.id.title);

    ListView list = (ListView) contentView.findViewById(R.id.list);
    // A null or empty title hides both the title and its divider, and the title styling is
    // skipped.
    if (TextUtils.isEmpty(title)) {
      titleView.setVisibility(View.GONE);
      contentView.findViewById(R.id.divider_title).setVisibility(View.GONE);
    } else {
      titleView.setText(title);
      if (titleTextSize != 0) {
        titleView.setTextSize(titleTextSize);
      }
      if (titleTextColor != 0) {
        titleView.setTextColor(titleTextColor);
      }
      if (titlePadding != null) {
        titleView.setPadding(titlePadding[0], titlePadding[1], titlePadding[2], titlePadding[3]);
      }
    }
    titleView.setOnClickListener(titleClickListener);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // A plain dismiss does not fire onCancel, so the cancel listener is called here with the
        // dialog.
        dialog.dismiss();
        if (cancelListener != null) {
          cancelListener.onCancel(dialog);
        } else {
          if (itemClickListener != null) {
            // The cancel string id is passed as the clicked value so an item handler can tell a
            // cancel from a row click.
            itemClickListener.onClick(dialog, R.string.cancel);
          }
        }
      }
    });
    if (!cancelable) {
      cancelButton.setVisibility(View.GONE);
    }

    // A null or empty list leaves the ListView without an adapter.
    if (items != null && items.size() > 0) {
      ListAdapter2<OptionItem> adapter = new ListAdapter2<OptionItem>(items) {
        @Override
        public final long getItemId(int position) {
          return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
          OptionItem option = getItem(position);
          // The row layout is chosen on inflation. A recycled view is reused only when its layout
          // matches the item.
          boolean withIcon = option.leftDrawableRes > 0;
          if (convertView == null || !Boolean.valueOf(withIcon).equals(convertView.getTag())) {
            if (withIcon) {
              convertView = LayoutInflater.from(context).inflate(R.layout.option_item_with_icon,
                  parent, false);
            } else {
              convertView = LayoutInflater.from(context).inflate(R.layout.option_item,
                  parent, false);
            }
            // The reuse check above compares against this tag.
            convertView.setTag(withIcon);
          }
          if (option != null) {
            DrawableTextView tv = ((DrawableTextView) convertView.findViewById(R.id.item));
            if (option.leftDrawableRes > 0) {
              tv.setLeftDrawable(option.leftDrawableRes);
            }
            tv.setText(option.text);
            tv.setTextColor(option.textColor);
            // Sets only the right drawable and clears the other compound drawables; a drawableRes
            // of 0 leaves no right drawable.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, option.drawableRes, 0);
            Button extraButton = (Button) convertView.findViewById(R.id.extra_button);
            // Visibility is set in both branches because the row view may be recycled from another
            // item.
            if (!TextUtils.isEmpty(option.buttonText)) {
              extraButton.setText(option.buttonText);
              extraButton.setVisibility(View.VISIBLE);
            } else {
              extraButton.setVisibility(View.GONE);
            }
            // Alpha is reset to 1 for the same recycling reason.
            if (entity != null && entity.meta.reportDisabled && option.tag == R.string.report) {
              tv.setAlpha(0.4f);
            } else {
              tv.setAlpha(1f);
            }
          }
          return convertView;
        }

        @Override
        public final boolean isEnabled(int position) {
          // Disabling the report row blocks its click, matching the dimmed look set in getView.
          if (entity != null && entity.meta.reportDisabled) {
            OptionItem option = getItem(position);
            if (option.tag == R.string.report) {
              return false;
            }
          }
          return super.isEnabled(position);
        }
      };
      list.setAdapter(adapter);

      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          if (itemClickListener != null) {
            int tag = items.get(position).tag;
            // E.g. an item built from a string resource reports that resource id, while one built
            // from plain text keeps tag -1 and reports its position.
            itemClickListener.onClick(dialog, tag > 0 ? tag : position);
          }
          dialog.dismiss();
        }
      });
    }
    AnimatorUtils.animateHeightOnPreDraw(contentView, cancelButton);
    Window window = dialog.getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.DialogSlideAnimation);
      WindowManager.LayoutParams params = window.getAttributes();
      // Full width, no horizontal margin, anchored to the bottom.
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.horizontalMargin = 0;
      params.gravity = Gravity.BOTTOM | Gravity.CENTER;
    }
    // Back presses and outside touches always cancel, whatever the cancelable field says.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(cancelListener);
    dialog.show();
    return dialog;
  }

  public final OptionDialogBuilder setItems(List<OptionItem> items) {
    this.items = items;
    return this;
  }

  /** create() shows the dialog it builds. */
  public final Dialog show() {
    return create();
  }

  public final OptionDialogBuilder setTitle(int resId) {
    // Resolves the string right away through the builder's context.
    this.title = context.getString(resId);
    return this;
  }

  public final OptionDialogBuilder setTextStyle(float textSize, int textColor, int[] padding) {
    this.titleTextSize = textSize;
    this.titleTextColor = textColor;
    this.titlePadding = padding;
    return this;
  }

  public final OptionDialogBuilder addItem(OptionItem optionItem) {
    items.add(optionItem);
    return this;
  }

  public final OptionDialogBuilder addItems(Collection<OptionItem> theItems) {
    items.addAll(theItems);
    return this;
  }

  /**
   * One dialog row; tag doubles as the value reported on click.
   */
  public static final class OptionItem {
    CharSequence text = null;
    CharSequence buttonText = null;
    public int tag = -1;
    /**
     * -1 means no left icon; getView uses the icon layout only when this is positive.
     */
    int leftDrawableRes = -1;
    int drawableRes;
    /**
     * Resolved once when the class loads, so the application instance must already exist when the
     * first OptionItem is created.
     */
    private static int defaultColor = GifshowApplication.getInstance().getResources().getColor(R.color.option_item_text);
    int textColor;

    public OptionItem(int res) {
      this(res, R.color.option_item_text);
    }

    public OptionItem(int res, int color) {
      Context context = GifshowApplication.getInstance();
      // A non-positive res leaves the text null and the tag at -1.
      if (res > 0) {
        text = context.getText(res);
        tag = res;
      }
      // A color of 0 or less falls back to the default color.
      if (color > 0) {
        textColor = context.getResources().getColor(color);
      } else {
        textColor = defaultColor;
      }
    }

    /**
     * Text-only row with an optional trailing button; tag stays -1, so clicks report the row's
     * position.
     */
    public OptionItem(CharSequence text, CharSequence buttonText) {
      this.text = text;
      this.buttonText = buttonText;
      textColor = defaultColor;
    }
  }
}
