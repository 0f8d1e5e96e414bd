/*
 * Adapts DialogBuilder items to list rows. Each new row is inflated from either an icon layout or
 * a plain layout, and its text view is filled with the item's title, color and icons. The row's
 * action button is shown only when the item has action text.
 */
package com.velbeno.gifshow.util.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.adapter.ListAdapter2;
import com.velbeno.gifshow.widget.DrawableTextView;

import java.util.List;

public final class ItemAdapter extends ListAdapter2<DialogBuilder.Item> {
  final DialogBuilder builder;

  public ItemAdapter(DialogBuilder builder, List<DialogBuilder.Item> items) {
    super(items);
    this.builder = builder;
  }

  @Override
  public final long getItemId(int position) {
    // Row ids are just positions and carry no item identity; ItemClickListener looks up item.id on
    // its own.
    return (long)position;
  }

  @Override
  public final boolean isEnabled(int position) {
    return super.isEnabled(position);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    DialogBuilder.Item item = this.getItem(position);
    View view = convertView;
    DrawableTextView itemView;
    // The layout is chosen only when a new view is inflated; a recycled view keeps the layout it
    // was built with.
    if (convertView == null) {
      if (item.leftIcon > 0) {
        view = LayoutInflater.from(this.builder.context).inflate(R.layout.img_popup_item, parent, false);
      } else {
        view = LayoutInflater.from(this.builder.context).inflate(R.layout.popup_item, parent, false);
      }
    }

    if (item != null) {
      itemView = (DrawableTextView)view.findViewById(R.id.text_item);
      if (item.leftIcon > 0) {
        itemView.setLeftDrawable(item.leftIcon);
      }

      itemView.setText(item.titleText);
      itemView.setTextColor(item.textColor);
      itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.rightIcon, 0);
      Button actionView = (Button)view.findViewById(R.id.text_action);
      // Null or empty actionText hides the button with GONE, so the button takes no space.
      if (!TextUtils.isEmpty(item.actionText)) {
        actionView.setText(item.actionText);
        actionView.setVisibility(View.VISIBLE);
      } else {
        actionView.setVisibility(View.GONE);
      }
    }

    return view;
  }
}
