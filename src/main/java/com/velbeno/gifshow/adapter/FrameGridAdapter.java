/*
 * Shows each frame of a FrameBuffer as a grid cell and decodes it into a fresh bitmap on every
 * bind. The selected array is sized from the frame count once, so the grid's count and every flag
 * index follow that number. To change a cell, a caller sets selected[i] and then calls
 * updateItemState on that cell's view. An unselected cell is drawn faded.
 */
package com.velbeno.gifshow.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.util.text.MediaReleaser;

/**
 * The frames of a FrameBuffer in a grid (BitmapPickerFragment). selected holds one flag a frame;
 * an unselected frame is drawn faded. Each cell owns its bitmap as a MediaReleaser.
 */
public class FrameGridAdapter extends BaseAdapter {
    private final FrameBuffer frames;
    public final boolean[] selected;

    public FrameGridAdapter(FrameBuffer frames) {
        this.frames = frames;
        // All flags start false, so every cell first shows at 0.3 alpha.
        this.selected = new boolean[frames.getFrameCount()];
    }

    @Override
    public int getCount() {
        return selected.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
            : LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_grid_item, parent, false);
        ImageView image = (ImageView) cell.findViewById(R.id.qs);
        // The old drawable is kept and released only after the new one is set, so a recycled cell
        // never shows a freed bitmap.
        Drawable old = image.getDrawable();
        // A new ARGB_8888 bitmap is made on each bind at 4 bytes a pixel; a 480x480 frame takes
        // 921,600 bytes.
        Bitmap bitmap = Bitmap.createBitmap(frames.getWidth(), frames.getHeight(), Bitmap.Config.ARGB_8888);
        frames.readFrame(position, bitmap);
        image.setImageDrawable(new MediaReleaser(bitmap));
        if (old instanceof MediaReleaser) {
            ((MediaReleaser) old).release();
        }
        updateItemState(position, cell);
        return cell;
    }

    /** Redraws one cell for its selected flag. */
    public void updateItemState(int position, View cell) {
        // This is the same alpha rule getView applies, so a redraw and a bind agree.
        cell.findViewById(R.id.qs).setAlpha(selected[position] ? 1f : 0.3f);
    }
}
