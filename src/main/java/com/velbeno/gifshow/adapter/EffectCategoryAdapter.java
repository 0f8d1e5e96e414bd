/*
 * Shows the border choices as one text row each in a RecyclerView and highlights at most one of
 * them. selectedPosition starts at -1, so no row is highlighted until a tap or a call to
 * selectPosition. A tap moves the highlight and then passes the row's code and images to
 * extraAdapter. Callers may add entries to items after the constructor's "none" entry.
 */
package com.velbeno.gifshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The border panel's choices, one a row item; the first, "none", takes the border away. A tap
 * selects the item and tells extraAdapter its code and border images.
 */
public final class EffectCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; the tap handler checks it first, so a tap then only moves the highlight.
     */
    public ResultListener extraAdapter;
    public final List<Border> items = new ArrayList<>();
    /**
     * -1 matches no position, so with it no row is drawn selected.
     */
    int selectedPosition = -1;

    /** A border: its code, its label and its images (none for no border). */
    public static final class Border {
        public final String code;
        public final int labelRes;
        public final int[] borders;

        public Border(String code, int labelRes, int[] borders) {
            this.code = code;
            this.labelRes = labelRes;
            this.borders = borders;
        }
    }

    public EffectCategoryAdapter() {
        // The "none" entry is always at index 0, with a null code and an empty image array, so a
        // tap on it hands onResult a null code.
        items.add(new Border(null, R.string.border_none, new int[0]));
    }

    public EffectCategoryAdapter selectPosition(int position) {
        selectedPosition = position;
        // A full refresh rebinds every row, so the old highlight clears and the new one shows.
        // Returning this lets a caller chain it after construction.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_category_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Border border = items.get(position);
        // The cast needs the root of effect_category_item to be a TextView.
        TextView label = (TextView) holder.itemView;
        label.setText(border.labelRes);
        label.setSelected(position == selectedPosition);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the bound position can be stale by
                // then. It is RecyclerView.NO_POSITION (-1) while the row is leaving the list,
                // which highlights nothing.
                selectPosition(holder.getAdapterPosition());
                if (extraAdapter != null) {
                    extraAdapter.onResult(border.code, border.borders);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
