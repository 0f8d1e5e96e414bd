/*
 * A RecyclerView adapter over a fixed static table of templates, in which row 0 is an empty "none"
 * choice. Binding sets each row's label and icon and marks the row at selectedIndex as selected
 * with a playing indicator. The first bind of the selected row after setSelectedIndex runs a
 * bounce animation once. Clicks go to the fragment's onItemClick with the holder's current adapter
 * position and the id of the bound position.
 */
package com.velbeno.gifshow.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.TemplateFragment;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.util.BounceAnimationHelper;

import java.util.Random;

public final class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final TemplateData[] TEMPLATES = {
            new TemplateData(0, R.string.n2, null, null, 0, new int[0]),
            new TemplateData(R.drawable.ae1,
                    R.string.u5, "ks://asset/tpl_summer.mp4",
                    new String[]{
                            "ks://asset/music_weiliang1.mp3",
                            "ks://asset/music_weiliang2.mp3",
                            "ks://asset/music_weiliang3.mp3",
                    }, R.string.h0, new int[0]),
            new TemplateData(R.drawable.adw,
                    R.string.u0, "ks://asset/tpl_broadway.mp4",
                    new String[]{
                            "ks://asset/music_jiari1.mp3",
                            "ks://asset/music_jiari2.mp3",
                            "ks://asset/music_jiari3.mp3"
                    }, R.string.gs, new int[0]),
            new TemplateData(R.drawable.ae0,
                    R.string.u4, "ks://asset/tpl_romantic.mp4",
                    new String[]{
                            "ks://asset/music_qingshu1.mp3",
                            "ks://asset/music_qingshu2.mp3",
                            "ks://asset/music_qingshu3.mp3"
                    }, R.string.gy, new int[0]),
            new TemplateData(R.drawable.ady,
                    R.string.u3, "ks://asset/tpl_mystery.mp4",
                    new String[]{
                            "ks://asset/music_shenshen1.mp3",
                            "ks://asset/music_shenshen2.mp3",
                            "ks://asset/music_shenshen3.mp3"
                    }, R.string.gr, new int[0]),
            new TemplateData(R.drawable.adz,
                    R.string.u2, "ks://asset/tpl_modern.mp4",
                    new String[]{
                            "ks://asset/music_dear1.mp3",
                            "ks://asset/music_dear2.mp3",
                            "ks://asset/music_dear3.mp3"
                    }, R.string.gu, new int[0]),
            new TemplateData(R.drawable.ae2,
                    R.string.u6, "ks://asset/tpl_young.mp4",
                    new String[]{
                            "ks://asset/music_huiyi1.mp3",
                            "ks://asset/music_huiyi2.mp3",
                            "ks://asset/music_huiyi3.mp3"
                    }, R.string.gx, new int[0]),
            new TemplateData(R.drawable.adx,
                    R.string.u1, "ks://asset/tpl_fashion.mp4",
                    new String[]{
                            "ks://asset/music_mr_l1.mp3",
                            "ks://asset/music_mr_l2.mp3",
                            "ks://asset/music_mr_l3.mp3"
                    }, R.string.gq, new int[0]),
            new TemplateData(R.drawable.adv,
                    R.string.tz, "ks://asset/tpl_afternoon.mp4",
                    new String[]{
                            "ks://asset/music_yangguang1.mp3",
                            "ks://asset/music_yangguang2.mp3",
                            "ks://asset/music_yangguang3.mp3"
                    }, R.string.gz, new int[0])
    };
    /**
     * Makes sure the bounce runs only once per selection; setSelectedIndex clears it.
     */
    private boolean hintShown;
    /**
     * Starts at 0, so the "none" entry is selected initially.
     */
    public int selectedIndex = 0;
    public SparseArray<String> extraLabels = new SparseArray<>();
    public Random random = new Random();
    TemplateFragment fragment;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout; the anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.db, parent, false)) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecyclerView.ViewHolder itemHolder = holder;
        // Positions past the table bind nothing; since getItemCount equals the table length, every
        // real row binds.
        if (position < TEMPLATES.length) {
            TemplateData data = TEMPLATES[position];

            TextView label = (TextView) itemHolder.itemView.findViewById(R.id.nc);
            label.setText(data.labelRes);
            KwaiImageView image = (KwaiImageView) itemHolder.itemView.findViewById(R.id.hs);
            ImageView none = (ImageView) itemHolder.itemView.findViewById(R.id.r5);
            ImageView playing = (ImageView) itemHolder.itemView.findViewById(R.id.r6);
            // Visibility is reset on each bind because a holder recycled from row 0 arrives with
            // the image hidden.
            none.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            image.setResourceImage(data.iconRes);
            Resources resources = itemHolder.itemView.getContext().getResources();
            // Row 0 swaps the icon for the "none" image, clears the label background (color 0 is
            // fully transparent) and uses color list hm; other rows use a drawable background and
            // hm's counterpart hn.
            if (position == 0) {
                image.setVisibility(View.GONE);
                none.setVisibility(View.VISIBLE);
                none.setImageResource(R.drawable.sb);
                label.setBackgroundColor(0);
                label.setTextColor(resources.getColorStateList(R.color.hm));
            } else {
                label.setBackgroundResource(R.drawable.go);
                label.setTextColor(resources.getColorStateList(R.color.hn));
            }

            // Unselected rows must clear the selected state and the playing drawable, or recycled
            // holders would keep them.
            if (this.selectedIndex == position) {
                image.setSelected(true);
                none.setSelected(true);
                label.setSelected(true);
                playing.setImageResource(R.drawable.h4);
                // For example, after setSelectedIndex(3), the first bind of row 3 bounces; later
                // rebinds of row 3 do not, until setSelectedIndex is called again.
                if (!this.hintShown) {
                    this.hintShown = true;
                    BounceAnimationHelper.createBounceAnimator(itemHolder.itemView);
                }
            } else {
                image.setSelected(false);
                none.setSelected(false);
                label.setSelected(false);
                playing.setImageDrawable(null);
            }
            // position is captured at bind time, and getItemId(position) returns it unchanged.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    // The click is reported to the GrowingIO agent before it is handled.
                    VdsAgent.onClick(this, v);
                    // Passes a null parent, the clicked view, the holder's current adapter
                    // position (which can differ from the bound position after moves), and the id
                    // of the bound position.
                    TemplateAdapter.this.fragment.onItemClick(
                            null,
                            v,
                            itemHolder.getAdapterPosition(),
                            TemplateAdapter.this.getItemId(position));
                }
            });
        }
    }

    public TemplateAdapter(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns this for chaining; it does not notify, so the caller must trigger a rebind for the
     * rows to update.
     */
    public final TemplateAdapter setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.hintShown = false;
        return this;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final TemplateData getTemplate(int position) {
        // Out-of-range positions return null, while a negative position throws
        // ArrayIndexOutOfBoundsException.
        return position < TEMPLATES.length ? TEMPLATES[position] : null;
    }

    @Override
    public final int getItemCount() {
        // The count is the fixed table length, including the "none" entry.
        return TEMPLATES.length;
    }
}
