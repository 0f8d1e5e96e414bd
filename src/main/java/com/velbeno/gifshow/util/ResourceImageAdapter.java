/*
 * Feeds a list view one image cell per entry of EmojiOrderLoader.emojiOrder, in that order; the
 * item is the entry itself and the id is its position.
 */
package com.velbeno.gifshow.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.emoji.EmojiHelper;
import com.velbeno.gifshow.util.emoji.EmojiOrderLoader;
import com.velbeno.gifshow.widget.BaseListAdapter;

public final class ResourceImageAdapter extends BaseListAdapter {

    /**
     * Any lookup failure is swallowed, so an out-of-range position yields null instead of
     * throwing.
     */
    private static String getResourceName(int position) {
        String name = null;
        try {
            name = EmojiOrderLoader.emojiOrder.get(position);
        } catch (Exception e) {
        }
        return name;
    }

    @Override
    public final int getCount() {
        return EmojiOrderLoader.emojiOrder.size();
    }

    @Override
    public final Object getItem(int position) {
        return getResourceName(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; the inflated layout's root must be an ImageView
        // for the cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dc, parent, false);
        }
        ((ImageView) convertView).setImageDrawable(EmojiHelper.loadFallbackDrawable(EmojiOrderLoader.emojiOrder.get(position)));
        return convertView;
    }
}
