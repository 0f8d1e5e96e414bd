/*
 * Builds each bar cell in code as a padded vertical LinearLayout, with a 32dp icon above a label.
 * Each cell is bound from the EditorItemModel at its position. The cell whose position equals
 * selectedPosition is marked selected, which the label's colour state list shows. Setting
 * selectedPosition does not redraw; the new selection shows once rows are bound again.
 */
package com.velbeno.gifshow.v3.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.kwai.mercury.R;

import com.velbeno.gifshow.adapter.OnItemClickListener;
import com.velbeno.gifshow.recycler.widget.ItemListAdapter;
import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.utility.ViewUtils;

/**
 * The editor bar: one cell (icon over name) for each editor EditorManager offers. A tap goes to
 * onItemClickListener; selectedPosition is the open editor's cell, or -100 for none.
 */
public class EditorsAdapter extends ItemListAdapter<EditorManager.EditorItemModel, EditorsAdapter.ViewHolder> {
    public OnItemClickListener onItemClickListener;
    /**
     * Bound positions start at 0, so -100 never matches one and no cell is selected.
     */
    public int selectedPosition = -100;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dip2px(context, 8);
        // 8dp on every side around the icon and label.
        container.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        container.addView(icon, new LinearLayout.LayoutParams(ViewUtils.dip2px(context, 32), ViewUtils.dip2px(context, 32)));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        // Follows the selected state set on the container in onBindViewHolder, which a ViewGroup
        // passes to its children.
        name.setTextColor(context.getResources().getColorStateList(R.color.editor_tab_text));
        container.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(container, icon, name);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        EditorManager.EditorItemModel item = getItem(position);
        holder.icon.setImageResource(item.getIconId());
        holder.name.setText(item.getTextId());
        holder.container.setSelected(position == selectedPosition);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored. The position is read at tap time, not
                // the bound one, and the holder is passed along.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), holder);
                }
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so listeners given the holder can reach the cell view; icon and label stay
         * package-private.
         */
        public final View container;
        final ImageView icon;
        final TextView name;

        ViewHolder(View container, ImageView icon, TextView name) {
            super(container);
            this.container = container;
            this.icon = icon;
            this.name = name;
        }
    }
}
