/*
 * Feeds the adv editors' frame strip from a FrameBuffer and frameIndices, which maps each strip
 * position to a source frame number. Each bind makes a fresh thumbnail 56dp high with the buffer's
 * aspect ratio. updateThumbnail draws into it the full frame scaled down, then that frame's layer
 * snapshot read through AdvEditorHost. AdvPhotoWriterTask returns frameIndices as the kept frames.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.ImageEditor;

/**
 * The frame strip of the adv editors: one thumbnail per kept frame (frameIndices, all frames until
 * the picker narrows them), each showing the frame with what was drawn on it.
 */
public final class FilterAdapter extends BaseAdapter {
    final Context context;
    public final FrameBuffer buffer;
    public int[] frameIndices;
    final int thumbHeight = DisplayUtils.dip2px(56.0F);
    final int thumbWidth;

    public FilterAdapter(Context context, FrameBuffer buffer) {
        this.context = context;
        this.buffer = buffer;
        // Keeps the frame's aspect ratio: a 720x1280 buffer with a 168px height gives 168*720/1280
        // = 94px. Both max(1, ...) calls keep a zero height from dividing by zero and keep the
        // width above 0, which Bitmap.createBitmap requires.
        this.thumbWidth = Math.max(1, thumbHeight * buffer.getWidth() / Math.max(1, buffer.getHeight()));
        // Starts with every frame kept, in order: 0, 1, up to count - 1.
        this.frameIndices = new int[buffer.getFrameCount()];
        for (int i = 0; i < frameIndices.length; i++) {
            frameIndices[i] = i;
        }
    }

    /**
     * Takes the array as given and redraws the whole strip.
     */
    public void setFrameIndices(int[] indices) {
        this.frameIndices = indices;
        notifyDataSetChanged();
    }

    /** The strip position showing the frame, or -1. */
    public int positionOf(int frame) {
        // A linear search, so with duplicate indices the earliest position is returned.
        for (int i = 0; i < frameIndices.length; i++) {
            if (frameIndices[i] == frame) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return frameIndices.length;
    }

    @Override
    public Object getItem(int position) {
        return frameIndices[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the frame number, not the position, so an id stays tied to its frame when the
        // picker narrows the list.
        return frameIndices[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adv_frame_item, parent, false);
        // A new bitmap on every bind, so a recycled view never shows the thumbnail of its previous
        // frame.
        Bitmap thumb = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        updateThumbnail(position, thumb);
        ((ImageView) view.findViewById(R.id.qs)).setImageBitmap(thumb);
        return view;
    }

    /** Draws the frame at the position and its layer into the bitmap. */
    public void updateThumbnail(int position, Bitmap target) {
        int frame = frameIndices[position];
        // The frame is read at full buffer size, scaled into the target with filtering, and then
        // recycled.
        Bitmap full = Bitmap.createBitmap(buffer.getWidth(), buffer.getHeight(), Bitmap.Config.ARGB_8888);
        buffer.readFrameInto(frame, full);
        Canvas canvas = new Canvas(target);
        // Clears the target first, because a caller may pass a bitmap that already holds an older
        // thumbnail.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(full, null, new Rect(0, 0, target.getWidth(), target.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        full.recycle();
        ImageEditor.Snapshot[] layers = AdvEditorHost.layers(context);
        // The layer is looked up by frame number, not strip position; a frame past the end of the
        // layer array, or without a snapshot, shows only the picture.
        if (layers != null && frame < layers.length && layers[frame] != null) {
            layers[frame].drawTo(canvas);
        }
    }
}
