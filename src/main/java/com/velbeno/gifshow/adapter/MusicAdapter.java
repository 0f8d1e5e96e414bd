/*
 * Shows the background-music choices as a row of presets, copied from the static presets list into
 * items at construction. Binding styles each row by the kind of drawable it has: a bitmap shows as
 * a picture thumbnail, anything else as a plain icon. The selected row gets a check mark and a
 * one-off bounce, and position 1 gets its own text colour and background. Taps go to an
 * AdapterView.OnItemClickListener with a null parent view. pickRandomTrack chooses one asset path
 * from a preset and, when the preset has several, avoids the track last chosen for the same
 * selection.
 */
package com.velbeno.gifshow.adapter;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smile.gifmaker.R;
import android.widget.AdapterView;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.utility.AnimatorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class MusicAdapter extends RecyclerView.Adapter {
    /**
     * Filled once by the static initializer. Index 0 is the original-sound switch and index 1 the
     * recording slot, which onBindViewHolder styles by position.
     */
    public static final List<Preset> presets = new ArrayList();
    /**
     * select resets this, so the bounce plays only on the first bind of a newly selected row.
     */
    private boolean scrolledToSelection;
    private Random random = new Random();
    public boolean enabled = true;
    public AdapterView.OnItemClickListener listener;
    /**
     * Last track returned by pickRandomTrack, keyed by selectedIndex and not by the position
     * passed in.
     */
    private SparseArray<String> lastPicked = new SparseArray<>();
    public List<Preset> items = new ArrayList();
    public int selectedIndex = -1;

    public MusicAdapter(AdapterView.OnItemClickListener dispatcher) {
        this.listener = dispatcher;
        this.items.clear();
        // items is a separate list, so adding to or removing from it leaves presets unchanged; the
        // Preset objects themselves are shared.
        this.items.addAll(presets);
    }

    public final MusicAdapter select(int position) {
        this.selectedIndex = position;
        this.scrolledToSelection = false;
        return this;
    }

    public final Preset getItemAt(int position) {
        // Positions past the end give null; negative positions are not checked.
        if (position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final int getTextRes(int position) {
        Preset preset = getItemAt(position);
        // Out-of-range positions fall back to the default music label, just as getDrawableRes
        // falls back to the none icon.
        return preset != null ? preset.textRes : R.string.music_default;
    }

    private int getDrawableRes(int position) {
        Preset preset = getItemAt(position);
        return preset != null ? preset.drawableRes : R.drawable.btn_music_none;
    }

    public static final class Preset {
        public int drawableRes;
        public String[] paths;
        public int textRes;

        /**
         * paths may be empty, and pickRandomTrack returns null for such presets.
         */
        public Preset(int textRes, int drawableRes, String... paths) {
            this.textRes = textRes;
            this.paths = paths;
            this.drawableRes = drawableRes;
        }
    }

    public final String pickRandomTrack(int position) {
        Preset preset = getItemAt(position);
        if (preset == null || preset.paths == null || preset.paths.length == 0) {
            return null;
        }
        // A single path is returned as is, because with one path the repeat-avoiding loop below
        // would never end once that path had been the last pick.
        if (preset.paths.length == 1) {
            return preset.paths[0];
        }
        // The memory is read and written under selectedIndex, so callers pass the selected
        // position for it to match. Example: with paths a, b and c and b picked last, draws repeat
        // until one lands on a or c, which is then stored as the new last pick; a null entry ends
        // the loop at once.
        String last = this.lastPicked.get(this.selectedIndex);
        int index = this.random.nextInt(preset.paths.length);
        while (preset.paths[index] != null && preset.paths[index].equals(last)) {
            index = this.random.nextInt(preset.paths.length);
        }
        String track = preset.paths[index];
        this.lastPicked.put(this.selectedIndex, track);
        return track;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectAdapter.EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
        final EffectAdapter.EffectViewHolder holder = (EffectAdapter.EffectViewHolder) holder2;
        Resources res = holder.itemView.getContext().getResources();
        KwaiImageView thumb = (KwaiImageView) holder.itemView.findViewById(R.id.thumbnail);
        ImageView check2 = (ImageView) holder.itemView.findViewById(R.id.check2);
        ImageView icon = (ImageView) holder.itemView.findViewById(R.id.icon);
        TextView text = (TextView) holder.itemView.findViewById(R.id.text);
        // Rows are recycled, so visibility is reset before the branch below decides which view
        // shows the image.
        thumb.setVisibility(View.VISIBLE);
        icon.setVisibility(View.GONE);
        text.setText(getTextRes(position));
        Drawable drawable = res.getDrawable(getDrawableRes(position));
        // Only bitmap drawables go through the thumbnail's resource loader. Any other drawable is
        // set directly on the plain icon, and the text loses its background.
        if (drawable instanceof BitmapDrawable) {
            thumb.setResourceImage(getDrawableRes(position));
            text.setBackgroundResource(R.drawable.btn_filter_text);
            text.setTextColor(res.getColorStateList(R.color.filter_text_color2));
        } else {
            thumb.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(drawable);
            text.setBackgroundColor(0);
            if (position == 1) {
                text.setTextColor(res.getColorStateList(R.color.filter_text_color3));
            } else {
                text.setTextColor(res.getColorStateList(R.color.filter_text_color));
            }
        }
        if (this.selectedIndex == position) {
            text.setSelected(true);
            thumb.setSelected(true);
            icon.setSelected(true);
            Preset preset = getItemAt(position);
            // The default and none presets can be selected but show no check mark.
            if (preset.textRes == R.string.music_default || preset.textRes == R.string.music_none) {
                check2.setImageDrawable(null);
            } else {
                check2.setImageResource(R.drawable.btn_check);
            }
            if (!this.scrolledToSelection) {
                this.scrolledToSelection = true;
                AnimatorUtils.playBounce(holder.itemView);
            }
        } else {
            text.setSelected(false);
            thumb.setSelected(false);
            icon.setSelected(false);
            check2.setImageDrawable(null);
        }
        if (position == 1) {
            holder.itemView.setBackgroundResource(R.drawable.tool_panel_line);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.tool_panel_item_bg);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Sends the holder's current adapter position as the position argument and the
                // position bound here as the id argument.
                MusicAdapter.this.listener.onItemClick(null, v, holder.getAdapterPosition(), position);
            }
        });
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    static {
        // MusicFragment's own items first, at the positions it selects them by (record 1, no
        // music 2, local 3, library 4); the original-sound switch heads the row.
        presets.add(new Preset(R.string.ls, R.drawable.btn_music_none, new String[0]));
        presets.add(new Preset(R.string.lq, R.drawable.btn_music_custom, new String[0]));
        presets.add(new Preset(R.string.lm, R.drawable.music_icon_none, new String[0]));
        presets.add(new Preset(R.string.lk, R.drawable.music_icon_local, new String[0]));
        presets.add(new Preset(R.string.lo, R.drawable.music_icon_online, new String[0]));
        // Each named preset carries three asset tracks for pickRandomTrack to choose from; the
        // five entries above carry none.
        presets.add(new Preset(R.string.music_memory, R.drawable.btn_music_memory, "ks://asset/music_huiyi1.mp3", "ks://asset/music_huiyi2.mp3", "ks://asset/music_huiyi3.mp3"));
        presets.add(new Preset(R.string.music_festival, R.drawable.btn_music_festival, "ks://asset/music_jiari1.mp3", "ks://asset/music_jiari2.mp3", "ks://asset/music_jiari3.mp3"));
        presets.add(new Preset(R.string.music_morning, R.drawable.btn_music_morning, "ks://asset/music_qingshu1.mp3", "ks://asset/music_qingshu2.mp3", "ks://asset/music_qingshu3.mp3"));
        presets.add(new Preset(R.string.music_warm, R.drawable.btn_music_warm, "ks://asset/music_shenshen1.mp3", "ks://asset/music_shenshen2.mp3", "ks://asset/music_shenshen3.mp3"));
        presets.add(new Preset(R.string.music_tender, R.drawable.btn_music_tender, "ks://asset/music_weiliang1.mp3", "ks://asset/music_weiliang2.mp3", "ks://asset/music_weiliang3.mp3"));
        presets.add(new Preset(R.string.music_sunshine, R.drawable.btn_music_sunshine, "ks://asset/music_yangguang1.mp3", "ks://asset/music_yangguang2.mp3", "ks://asset/music_yangguang3.mp3"));
        presets.add(new Preset(R.string.music_jazz, R.drawable.btn_music_jazz, "ks://asset/music_dear1.mp3", "ks://asset/music_dear2.mp3", "ks://asset/music_dear3.mp3"));
        presets.add(new Preset(R.string.music_techno, R.drawable.btn_music_techno, "ks://asset/music_mr_l1.mp3", "ks://asset/music_mr_l2.mp3", "ks://asset/music_mr_l3.mp3"));
    }
}
