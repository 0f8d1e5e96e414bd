/*
 * Feeds a list of video frame thumbnails read from a FrameBuffer, together with one selection flag
 * per frame. Each row keeps one bitmap for its lifetime: when a recycled row is bound to a new
 * position, the frame is decoded into that same bitmap instead of a newly allocated one. The
 * thumbnail size is fixed in the constructor from the buffer's frame size.
 */
package com.velbeno.gifshow.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.widget.BaseListAdapter;
import com.velbeno.utility.graphics.RecyclableBitmapDrawable;

public final class FrameThumbnailAdapter extends BaseListAdapter {
    /**
     * One flag per frame, sized at construction and read by bindSelection.
     */
    public boolean[] selected;
    private FrameBuffer buffer;
    private int thumbHeight;
    private int thumbWidth;

    /**
     * Selected frames get a colour overlay and a badge background with no text; unselected frames
     * clear both.
     */
    public final void bindSelection(int position, View view) {
        ImageView iv = (ImageView) view.findViewById(R.id.img);
        TextView tv = (TextView) view.findViewById(R.id.number);
        if (this.selected[position]) {
            iv.setColorFilter(view.getResources().getColor(R.color.bg_photo_filter));
            tv.setBackgroundResource(R.drawable.btn_filter_selected);
            tv.setText("");
            tv.setVisibility(View.VISIBLE);
            return;
        }
        iv.setColorFilter(null);
        tv.setVisibility(View.INVISIBLE);
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Returns a new full-size bitmap on each call, or null when the frame cannot be read.
        Bitmap bitmap = Bitmap.createBitmap(this.buffer.getWidth(), this.buffer.getHeight(), Bitmap.Config.ARGB_8888);
        if (this.buffer.getFrame(position, bitmap)) {
            return bitmap;
        }
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            convertView.findViewById(R.id.text).setVisibility(View.INVISIBLE);
        }
        // The recycle tag holds the position last drawn into this row. When it matches, the row is
        // returned untouched, so a change to selected for that row has to be applied by calling
        // bindSelection directly.
        Integer tag = (Integer) convertView.getTag(R.id.tag_recycle);
        if (tag == null || tag.intValue() != position) {
            ImageView iv = (ImageView) convertView.findViewById(R.id.img);
            Drawable drawable = iv.getDrawable();
            if (drawable instanceof RecyclableBitmapDrawable) {
                // Overwrites the existing bitmap in place; invalidate is needed because the
                // drawable object itself did not change.
                this.buffer.getFrame(position, ((RecyclableBitmapDrawable) drawable).getBitmap());
                iv.invalidate();
            } else {
                Bitmap bitmap = Bitmap.createBitmap(this.thumbWidth, this.thumbHeight, Bitmap.Config.ARGB_8888);
                this.buffer.getFrame(position, bitmap);
                iv.setImageDrawable(new RecyclableBitmapDrawable(bitmap));
            }
            convertView.setTag(R.id.tag_recycle, Integer.valueOf(position));
            bindSelection(position, convertView);
        }
        return convertView;
    }

    @Override // com.velbeno.gifshow.widget.BaseListAdapter
    public final int getCount() {
        return this.buffer.getFrameCount();
    }

    public FrameThumbnailAdapter(FrameBuffer fb) {
        this.buffer = fb;
        this.thumbWidth = this.buffer.getWidth();
        this.thumbHeight = this.buffer.getHeight();
        // Fits the longer side to 160, keeps the aspect ratio and truncates to integers: 640x480
        // gives 160x120 and 480x640 gives 120x160. A square frame takes the else branch and
        // becomes 160x160, and frames within 160 on both sides keep their size.
        if (this.thumbWidth > 160 || this.thumbHeight > 160) {
            if (this.thumbWidth > this.thumbHeight) {
                this.thumbWidth = 160;
                this.thumbHeight = (this.buffer.getHeight() * this.thumbWidth) / this.buffer.getWidth();
            } else {
                this.thumbHeight = 160;
                this.thumbWidth = (this.buffer.getWidth() * this.thumbHeight) / this.buffer.getHeight();
            }
        }
        this.selected = new boolean[this.buffer.getFrameCount()];
    }
}
