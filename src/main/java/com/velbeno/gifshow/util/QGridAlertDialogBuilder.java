/*
 * Builds and shows a dialog anchored to the bottom, with a grid of items and a cancel view.
 * Callers set the public adapter, column count and item click listener, then call create, which
 * inflates the layout, binds the grid field through ButterKnife, wires the clicks and shows the
 * dialog. GridItemAdapter renders Integer arrays whose positions hold a string resource, a color
 * resource and a top drawable resource.
 */
package com.velbeno.gifshow.util;

import com.kwai.mercury.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.adapter.ListAdapter2;

public final class QGridAlertDialogBuilder {
    /**
     * Read once in create; replacing it later does not change a dialog already built.
     */
    public ListAdapter adapter;
    @BindView(R.id.alert_dialog_grid)
    GridView mAlertDialogGrid;
    /**
     * Default column count; it must be set before create to take effect.
     */
    public int numColumns = 3;
    /**
     * Optional and read when an item is clicked, so it can be set after create; the dialog is
     * dismissed after any item click either way.
     */
    public AdapterView.OnItemClickListener onItemClickListener;
    private Context context;

    public QGridAlertDialogBuilder(Context context) {
        this.context = context;
    }

    public final Dialog create() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.alertdialog_layout, null);
        // Binding fills mAlertDialogGrid from the inflated view, so it must run before the grid is
        // configured below.
        ButterKnife.bind(this, inflate);
        final Dialog dialog = new Dialog(this.context, R.style.ImageAlertDialog);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
        this.mAlertDialogGrid.setNumColumns(this.numColumns);
        this.mAlertDialogGrid.setAdapter(this.adapter);
        this.mAlertDialogGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (QGridAlertDialogBuilder.this.onItemClickListener != null) {
                    QGridAlertDialogBuilder.this.onItemClickListener.onItemClick(adapterView, view, position, id);
                }
                // Dismisses after forwarding the click, so the listener runs while the dialog is
                // still showing.
                dialog.dismiss();
            }
        });
        // getWindow can return null, in which case the animation and layout attributes are
        // skipped.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.AlertDialog);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Full width with no horizontal margin, pinned to the bottom center.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.horizontalMargin = 0.0f;
            attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // create shows the dialog itself, so callers receive a dialog already on screen.
        dialog.show();
        return dialog;
    }

    /**
     * Item format: index 0 is the text resource, 1 the text color resource, 2 the top drawable
     * resource; a missing index or a value of 0 or less leaves that part as it is.
     */
    public static final class GridItemAdapter extends ListAdapter2<Integer[]> {
        private Context context;

        public GridItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final long getItemId(int position) {
            // Ids are the positions.
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            Integer[] item = getItem(position);
            // Reuses the recycled view when one is passed; a reused view keeps the text, color or
            // drawable of its earlier item for any part the new item leaves unset.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.alertdialog_grid_item, viewGroup, false);
            }
            if (item != null) {
                TextView textView = (TextView) view.findViewById(R.id.alert_item);
                // E.g. {textRes} sets only the text, while {textRes, 0, iconRes} sets text and
                // icon and keeps the current color.
                if (item.length > 0 && item[0].intValue() > 0) {
                    textView.setText(item[0].intValue());
                }
                if (item.length >= 2 && item[1].intValue() > 0) {
                    textView.setTextColor(this.context.getResources().getColor(item[1].intValue()));
                }
                if (item.length >= 3 && item[2].intValue() > 0) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, item[2].intValue(), 0, 0);
                }
            }
            return view;
        }
    }
}
