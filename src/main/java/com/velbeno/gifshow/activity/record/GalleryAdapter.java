/*
 * Supplies a Gallery with 50dp thumbnails taken from the joint activity's composed model. Frame
 * indexes come from jointModel.getFrameIndexes(source) on every call, so the count and items
 * follow the model as it stands now. Item ids come from the positions array when it covers the
 * slot. Each view reads its frame from source into a new bitmap.
 */
package com.velbeno.gifshow.activity.record;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.BaseListAdapter;

/**
 * One clip's frames on the joint screen, in the order the composed video plays them, each with a
 * remove button (handled by the activity). positions are the items' ids, the frame slots as they
 * stood at the last reset.
 */
final class GalleryAdapter extends BaseListAdapter {
    final JointActivity activity;
    final FrameBuffer source;
    /**
     * Starts empty, so until setPositions runs every id is simply its position.
     */
    private int[] positions = new int[0];

    GalleryAdapter(JointActivity activity, FrameBuffer source) {
        this.activity = activity;
        this.source = source;
    }

    void setPositions(int[] positions) {
        this.positions = positions;
    }

    private int[] frames() {
        // While jointModel is null the gallery has no items.
        return activity.jointModel != null ? activity.jointModel.getFrameIndexes(source) : new int[0];
    }

    @Override
    public int getCount() {
        return frames().length;
    }

    @Override
    public Object getItem(int position) {
        return frames()[position];
    }

    @Override
    public long getItemId(int position) {
        // Example: with positions {3, 7}, position 1 has id 7 and position 2 falls back to id 2.
        return position < positions.length ? positions[position] : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = DisplayUtils.dipToPixel(50.0F);
        FrameLayout item = (FrameLayout) convertView;
        // The image and remove button are built only for a new view. A recycled view keeps them,
        // and only its thumbnail is replaced.
        if (item == null) {
            item = new FrameLayout(parent.getContext());
            item.setLayoutParams(new Gallery.LayoutParams(size, size));
            item.addView(new ImageView(parent.getContext()), new FrameLayout.LayoutParams(size, size));
            ImageView remove = new ImageView(parent.getContext());
            remove.setId(R.id.r4);
            remove.setBackgroundColor(Color.RED);
            remove.setOnClickListener(activity);
            item.addView(remove, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.RIGHT));
        }
        // A new 50dp bitmap is made on every bind, including binds of recycled views.
        Bitmap thumbnail = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        source.readFrameInto(frames()[position], thumbnail);
        ((ImageView) item.getChildAt(0)).setImageBitmap(thumbnail);
        return item;
    }
}
