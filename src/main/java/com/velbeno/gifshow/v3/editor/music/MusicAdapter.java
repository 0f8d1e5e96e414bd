/*
 * Lists music choices in a RecyclerView from a static preset list: fixed entries for none, record,
 * local and, when enabled, online, followed by bundled tracks that each carry three asset URLs.
 * Each adapter copies the presets into its own items list; binding draws the title and icon, marks
 * the row at selectedIndex as selected and forwards clicks to the owning fragment when it is a
 * MusicPickerFragment or MusicV3Fragment. selectIndex moves the selection and re-arms a one-time
 * bounce. pickUrl chooses a track URL for playback and remembers it per selected index.
 */
package com.velbeno.gifshow.v3.editor.music;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.MusicPickerFragment;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.v3.previewer.MusicV3Fragment;
import com.velbeno.gifshow.widget.SizeAdjustableTextView;
import com.velbeno.utility.AnimatorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class MusicAdapter extends RecyclerView.Adapter {
    /**
     * Filled once in the static block and shared by all adapters; each constructor copies the
     * list, so changing an adapter's items leaves presets alone, though the MusicItem objects are
     * shared.
     */
    public static final List<MusicItem> presets = new ArrayList<>();
    /**
     * Last URL returned by pickUrl, keyed by selectedIndex.
     */
    private SparseArray<String> lastPlayed = new SparseArray<>();
    /**
     * Public and read directly by getItem and getItemCount, so code that changes it must notify
     * the adapter itself.
     */
    public List<MusicItem> items = new ArrayList<>();
    public Fragment fragment;
    /**
     * Set once the selected row has bounced; selectIndex clears it, so only the first bind of a
     * newly selected row bounces.
     */
    private boolean reported;
    private Random random = new Random();
    /**
     * -1 means no row is selected, since no position equals it.
     */
    public int selectedIndex = -1;
    /**
     * Picks the special first row's text: "no music" when true, or "original sound" when false, in
     * which case that row is also drawn as selected.
     */
    public boolean showNoMusic = true;

    /**
     * Entry made of a title string resource, an icon resource, a key and zero or more URLs; the
     * fixed entries carry no URLs, so pickUrl returns null for them.
     */
    public static final class MusicItem {
        public final String key;
        public int titleResId;
        public String[] urls;
        public int iconResId;

        /**
         * urls is varargs, so leaving it out gives an empty array rather than null.
         */
        public MusicItem(int titleResId, int iconResId, String key, String... urls) {
            this.titleResId = titleResId;
            this.urls = urls;
            this.iconResId = iconResId;
            this.key = key;
        }
    }

    static {
        presets.add(new MusicItem(R.string.none, R.drawable.music_icon_none, "NoMusic"));
        presets.add(new MusicItem(R.string.record, R.drawable.music_icon_record, "Record"));
        presets.add(new MusicItem(2131166064, R.drawable.music_icon_local, "Local"));
        // Checked once, when the class is first loaded; later changes to the preference do not
        // change presets, and whether this entry is present shifts the position of every bundled
        // track after it by one.
        if (AppPreferences.isVideoRecordMusicOn()) {
            presets.add(new MusicItem(R.string.online, R.drawable.music_icon_online, "OnlineMusic"));
        }
        presets.add(new MusicItem(R.string.music_huankuai, R.drawable.music_icon_huankuai, "music_huankuai", "ks://asset/music_huankuai1.mp3", "ks://asset/music_huankuai2.mp3", "ks://asset/music_huankuai3.mp3"));
        presets.add(new MusicItem(R.string.music_donggan, R.drawable.music_icon_donggan, "music_donggan", "ks://asset/music_donggan1.mp3", "ks://asset/music_donggan2.mp3", "ks://asset/music_donggan3.mp3"));
        presets.add(new MusicItem(R.string.music_yangguang, R.drawable.music_icon_yangguang, "music_yangguang", "ks://asset/music_yangguang1.mp3", "ks://asset/music_yangguang2.mp3", "ks://asset/music_yangguang3.mp3"));
        presets.add(new MusicItem(R.string.music_keai, R.drawable.music_icon_keai, "music_keai", "ks://asset/music_keai1.mp3", "ks://asset/music_keai2.mp3", "ks://asset/music_keai3.mp3"));
        presets.add(new MusicItem(R.string.music_dear, R.drawable.music_icon_dear, "music_dear", "ks://asset/music_dear1.mp3", "ks://asset/music_dear2.mp3", "ks://asset/music_dear3.mp3"));
        presets.add(new MusicItem(R.string.music_huaji, R.drawable.music_icon_huaji, "music_huaji", "ks://asset/music_huaji1.mp3", "ks://asset/music_huaji2.mp3", "ks://asset/music_huaji3.mp3"));
        presets.add(new MusicItem(R.string.music_shenshen, R.drawable.music_icon_shenshen, "music_shenshen", "ks://asset/music_shenshen1.mp3", "ks://asset/music_shenshen2.mp3", "ks://asset/music_shenshen3.mp3"));
        presets.add(new MusicItem(R.string.music_mr_l, R.drawable.music_icon_mr_l, "music_mr_l", "ks://asset/music_mr_l1.mp3", "ks://asset/music_mr_l2.mp3", "ks://asset/music_mr_l3.mp3"));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v3_item_music, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        Resources res = viewHolder.itemView.getContext().getResources();
        TextView tv = viewHolder.title;
        KwaiImageView img = viewHolder.cover;
        // Holders are reused, so every view state the branches below may change is reset first.
        img.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        viewHolder.badge.setVisibility(View.GONE);
        // The special first row is chosen only when position 0 has that title resource; its icon
        // is hidden and its text and selected state come from showNoMusic.
        if (position == 0 && getItemResId(position) == 2131166075) {
            tv.setTextColor(res.getColorStateList(R.color.music_first_item_text));
            int i = this.showNoMusic ? R.string.music_no_music : R.string.music_original_sound;
            tv.setText(i);
            // Color 0 is fully transparent, clearing any background left from another row.
            tv.setBackgroundColor(0);
            img.setVisibility(View.GONE);
            if (this.showNoMusic) {
                tv.setSelected(false);
            } else {
                tv.setSelected(true);
            }
        } else {
            tv.setText(getItemResId(position));
            Drawable drawable = res.getDrawable(getItemIcon(position));
            // Bitmap icons are loaded through setResourceImage with the bitmap background; any
            // other drawable is set directly with the icon background.
            if (drawable instanceof BitmapDrawable) {
                img.setResourceImage(getItemIcon(position));
                img.setBackgroundResource(R.drawable.music_item_bitmap_background);
            } else {
                img.setImageDrawable(drawable);
                img.setBackgroundResource(R.drawable.music_item_icon_background);
            }
            if (this.selectedIndex == position) {
                tv.setSelected(true);
                img.setSelected(true);
                MusicItem item = getItem(position);
                // The badge shows on the selected row unless its title is the none, record or
                // online string.
                if (!(item.titleResId == R.string.none || item.titleResId == R.string.record || item.titleResId == R.string.online)) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                }
                // Only the first bind of the selected row after selectIndex bounces; rebinding it
                // later does not replay the animation.
                if (!this.reported) {
                    this.reported = true;
                    AnimatorUtils.playBounce(viewHolder.itemView);
                }
            } else {
                tv.setSelected(false);
                img.setSelected(false);
            }
        }
        // A new listener is set on each bind; it captures this bind's position and passes both the
        // holder's current adapter position and that captured position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Both checks run independently, so a fragment of neither type makes the click do
                // nothing.
                if (MusicAdapter.this.fragment instanceof MusicPickerFragment) {
                    ((MusicPickerFragment) MusicAdapter.this.fragment).onItemClick(null, v, viewHolder.getAdapterPosition(), position);
                }
                if (MusicAdapter.this.fragment instanceof MusicV3Fragment) {
                    ((MusicV3Fragment) MusicAdapter.this.fragment).onItemClick(null, v, viewHolder.getAdapterPosition(), position);
                }
            }
        });
    }

    public MusicAdapter(Fragment fragment) {
        this.fragment = fragment;
        this.items.clear();
        this.items.addAll(presets);
    }

    /**
     * Neither this nor anything it calls notifies the adapter, so callers must refresh the
     * affected rows; returning this allows chaining.
     */
    public final MusicAdapter selectIndex(int index) {
        this.selectedIndex = index;
        this.reported = false;
        return this;
    }

    public final MusicItem getItem(int position) {
        // A position past the end gives null, which the getters below turn into defaults; a
        // negative position reaches items.get and throws.
        return position < this.items.size() ? this.items.get(position) : null;
    }

    public final int getItemResId(int position) {
        MusicItem item = getItem(position);
        return item != null ? item.titleResId : R.string.none;
    }

    /**
     * Returns null when there are no URLs and the only URL when there is one. Otherwise it draws
     * at random, skipping the URL last played. For example, with urls {a, b, c} and last played b,
     * it redraws until it gets a or c. The history is keyed by selectedIndex, not by position.
     */
    public final String pickUrl(int position) {
        MusicItem item = getItem(position);
        if (item == null || item.urls == null || item.urls.length == 0) {
            return null;
        }
        if (item.urls.length == 1) {
            return item.urls[0];
        }
        // pick a url other than the one last played for the selected position
        String lastUrl = this.lastPlayed.get(this.selectedIndex);
        int nextInt = this.random.nextInt(item.urls.length);
        // A null entry ends the loop and is returned and remembered as is.
        while (item.urls[nextInt] != null && item.urls[nextInt].equals(lastUrl)) {
            nextInt = this.random.nextInt(item.urls.length);
        }
        this.lastPlayed.put(this.selectedIndex, item.urls[nextInt]);
        return item.urls[nextInt];
    }

    private int getItemIcon(int position) {
        MusicItem item = getItem(position);
        return item != null ? item.iconResId : R.drawable.music_item_default_icon;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are the positions themselves, so an item keeps its id only while the list order
        // stays the same.
        return (long) position;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private KwaiImageView badge;
        private KwaiImageView cover;
        private SizeAdjustableTextView title;

        public ViewHolder(View view) {
            super(view);
            this.cover = (KwaiImageView) view.findViewById(2131494903);
            this.badge = (KwaiImageView) view.findViewById(R.id.music_item_badge);
            this.title = (SizeAdjustableTextView) view.findViewById(2131495113);
        }
    }
}
