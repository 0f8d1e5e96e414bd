/*
 * Holds ten fixed pencil options: undo at 0, the eraser at 1, and the eight COLORS from
 * FIRST_COLOR on. It tracks the selected option, which starts on the first colour. Each row is a
 * 32dp round TextView filled with its colour, or dark grey with a label for undo and the eraser,
 * and outlined in orange when selected. A click passes the holder's current position to the
 * listener, which decides whether to call selectItem; selectItem ignores undo.
 */
package com.velbeno.gifshow.activity.preview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.util.DisplayUtils;

/**
 * The pencil panel of the adv editors: undo, the eraser, then the colours. Undo is an action, so
 * selecting it keeps the current pencil; the first colour is the default.
 */
public final class PencilAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFFF3B30, 0xFFFF9500, 0xFFFFCC00, 0xFF4CD964, 0xFF007AFF, 0xFF5856D6};
    /**
     * Position of the first colour, which is also the number of tool entries in front of the
     * colours.
     */
    static final int FIRST_COLOR = 2;
    /**
     * Room for the two tool entries plus every colour: 2 + 8 = 10.
     */
    final PencilOption[] options = new PencilOption[COLORS.length + FIRST_COLOR];
    final ItemClickListener<RecyclerView.ViewHolder> listener;
    /**
     * Starts on white, the first colour, which is the same option getDefaultPencil returns.
     */
    int selected = FIRST_COLOR;

    public PencilAdapter(ItemClickListener<RecyclerView.ViewHolder> listener) {
        this.listener = listener;
        options[0] = new PencilOption(PencilOption.Type.UNDO, 0);
        options[1] = new PencilOption(PencilOption.Type.ERASER, 0);
        for (int i = 0; i < COLORS.length; i++) {
            options[FIRST_COLOR + i] = new PencilOption(PencilOption.Type.COLOR, COLORS[i]);
        }
    }

    public PencilOption getItem(int position) {
        // An out-of-range position gives null instead of throwing, so a listener can check a
        // position before using it.
        return position >= 0 && position < options.length ? options[position] : null;
    }

    public PencilOption getSelectedItem() {
        // Never undo, since selectItem refuses it, so the current pencil is the eraser or a
        // colour.
        return options[selected];
    }

    public PencilOption getDefaultPencil() {
        return options[FIRST_COLOR];
    }

    public void selectItem(int position) {
        // Undo and out-of-range positions leave the selection as it was: selectItem(0) does
        // nothing, while selectItem(1) picks the eraser.
        if (getItem(position) != null && options[position].type != PencilOption.Type.UNDO) {
            selected = position;
            // A full refresh, so both the old and the new selection redraw their outlines.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int size = DisplayUtils.dip2px(32.0F);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(10);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        PencilOption option = options[position];
        TextView view = (TextView) holder.itemView;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(option.type == PencilOption.Type.COLOR ? option.color : Color.DKGRAY);
        // The selected option gets a 3dp orange stroke; every other option gets a 1dp grey one.
        shape.setStroke(DisplayUtils.dip2px(position == selected ? 3.0F : 1.0F), position == selected ? 0xFFFF5000 : Color.GRAY);
        view.setBackground(shape);
        view.setTextColor(Color.WHITE);
        view.setText(option.type == PencilOption.Type.UNDO ? view.getContext().getString(R.string.adv_pencil_undo)
                : option.type == PencilOption.Type.ERASER ? view.getContext().getString(R.string.adv_pencil_eraser) : "");
        // The position is read at click time, so a row that has moved reports where it is now, and
        // clicks on rows that have no position are dropped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, pos, holder);
                }
            }
        });
    }
}
