/*
 * Shows a fixed row of colour effects built from three parallel arrays indexed by position:
 * thumbnails, label strings and option drawables. A tap reports the effect's label and options to
 * listener, then marks that position selected and rebinds every row. The selected row gets a check
 * mark and, on its first bind after select, a bounce animation.
 */
package com.velbeno.gifshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.fragment.EffectFragment;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.utility.AnimatorUtils;

public final class EffectAdapter extends RecyclerView.Adapter {
    /**
     * Option drawables per effect; index 0 holds an empty array. All three arrays must keep the
     * same length, because getItemCount uses labelRes's length and binding indexes the other
     * arrays with the same position.
     */
    private static final int[][] optionRes = {new int[0], new int[]{R.drawable.bs_soft}, new int[]{R.drawable.bs_trendy}, new int[]{R.drawable.bs_vintage}, new int[]{R.drawable.bs_monochrome}, new int[]{R.drawable.bs_beauty}, new int[]{R.drawable.bs_twilight}, new int[]{R.drawable.bs_indigo}, new int[]{R.drawable.bs_glamorous}, new int[]{R.drawable.bs_bright}, new int[]{R.drawable.bs_crisp}, new int[]{R.drawable.bs_vibrant}, new int[]{R.drawable.bs_bliss}, new int[]{R.drawable.bs_lazy}};
    private static final int[] thumbRes = {R.drawable.instagram_volume, R.drawable.instagram_smooth, R.drawable.instagram_fair, R.drawable.instagram_rose, R.drawable.instagram_mono, R.drawable.instagram_lang, R.drawable.instagram_goodfellas, R.drawable.instagram_scarface, R.drawable.instagram_clerks, R.drawable.instagram_amelie, R.drawable.instagram_friday, R.drawable.instagram_drive, R.drawable.instagram_la_vista, R.drawable.instagram_weekend};
    private static final int[] labelRes = {R.string.blend_none, R.string.blend_instagram_smooth, R.string.blend_instagram_fair, R.string.blend_instagram_rose, R.string.blend_instagram_mono, R.string.blend_instagram_lang, R.string.blend_instagram_goodfellas, R.string.blend_instagram_scarface, R.string.blend_instagram_clerks, R.string.blend_instagram_amelie, R.string.blend_instagram_friday, R.string.blend_instagram_drive, R.string.blend_instagram_la_vista, R.string.blend_instagram_weekend};
    public EffectFragment.OnEffectSelectedListener listener;
    private boolean scrolled;
    private int selectedIndex = -1;

    public static final class EffectViewHolder extends RecyclerView.ViewHolder {
        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static int getLabelRes(int position) {
        return labelRes[position];
    }

    public static int[] getOptions(int position) {
        return optionRes[position];
    }

    @Override
    public final int getItemCount() {
        return labelRes.length;
    }

    @Override
    public final long getItemId(int position) {
        // The label string resource doubles as the item id, which stays unique while no two
        // effects share a label.
        return (long) labelRes[position];
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        EffectViewHolder holder = (EffectViewHolder) holder2;
        KwaiImageView thumb = (KwaiImageView) holder.itemView.findViewById(R.id.thumbnail);
        ImageView check2 = (ImageView) holder.itemView.findViewById(R.id.check2);
        thumb.setResourceImage(thumbRes[position]);
        // Rows are recycled, so both branches set the selected state and the check image
        // explicitly.
        if (this.selectedIndex == position) {
            thumb.setSelected(true);
            check2.setImageResource(R.drawable.btn_check);
            // select resets scrolled, so the bounce plays once per selection, on the first bind of
            // that row.
            if (!this.scrolled) {
                this.scrolled = true;
                AnimatorUtils.playBounce(holder.itemView);
            }
        } else {
            thumb.setSelected(false);
            check2.setImageDrawable(null);
        }
        // The click handler captures the position this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (EffectAdapter.this.listener != null) {
                    int[] res = EffectAdapter.getOptions(position);
                    // Option arrays with zero or one entry are passed unchanged, so the first
                    // effect sends its empty array; longer arrays are cut to their first element.
                    if (res == null || res.length <= 1) {
                        EffectAdapter.this.listener.onEffectSelected(v.getContext().getString(EffectAdapter.getLabelRes(position)), res);
                    } else {
                        EffectAdapter.this.listener.onEffectSelected(v.getContext().getString(EffectAdapter.getLabelRes(position)), new int[]{res[0]});
                    }
                }
                // select returns this, so the whole list can be rebound in one chain; the rebind
                // moves the check mark and triggers the bounce.
                EffectAdapter.this.select(position).notifyDataSetChanged();
            }
        });
    }

    /**
     * Does not rebind by itself, so callers follow it with a notify call, as the click handler
     * does.
     */
    public final EffectAdapter select(int position) {
        this.selectedIndex = position;
        this.scrolled = false;
        return this;
    }
}
