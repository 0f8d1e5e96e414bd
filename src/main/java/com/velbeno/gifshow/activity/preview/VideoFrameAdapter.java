/*
 * Recycler adapter whose items are frame times, each shown as an image drawn from a frame buffer.
 * A presenter binds an item by mapping its time back to an index with indexOfFrame. It then asks
 * drawFrame to fill a bitmap, reusing the one already in its image view when there is one.
 */
package com.velbeno.gifshow.activity.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.utility.ViewUtils;

public final class VideoFrameAdapter extends RecyclerPresenterAdapter {
    /**
     * Starts empty, so the adapter reports no items until frame times are set.
     */
    private int[] frameTimes = new int[0];
    private FrameBuffer frameBuffer;
    private int frameWidth, frameHeight;

    @Override
    public final Object getItem(int position) {
        return this.frameTimes[position];
    }

    @Override
    public final int getItemCount() {
        return this.frameTimes.length;
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.video_frame_item);
    }

    @Override
    protected final RecyclerPresenter<Integer> createPresenter(int viewType) {
        return new VideoFramePresenter();
    }

    /**
     * Linear search that returns the first matching index, or -1 when the time is absent.
     */
    public final int indexOfFrame(int frameTime) {
        int i;
        int length;
        for (i = 0, length = this.frameTimes.length; i < length; ++i) {
            if (this.frameTimes[i] == frameTime) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null bitmap is replaced by a new ARGB_8888 bitmap of the frame size. An out-of-range
     * index, such as -1 from indexOfFrame, leaves the bitmap unread and returns it as it is.
     */
    protected final Bitmap drawFrame(int frameIndex, Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(this.frameWidth, this.frameHeight, Bitmap.Config.ARGB_8888);
        }
        if (frameIndex >= 0 && frameIndex < this.frameTimes.length) {
            this.frameBuffer.readFrame(this.frameTimes[frameIndex], bitmap);
        }
        return bitmap;
    }

    public class VideoFramePresenter extends RecyclerPresenter {
        @BindView(2131493867)
        ImageView mFrameView;

        @Override
        protected final void bindData(Object item, Object extra) {
            Drawable drawable;
            Integer i;
            i = (Integer) item;
            super.bindData(item, extra);
            drawable = this.mFrameView.getDrawable();
            // Redrawing into the current bitmap avoids an allocation on each bind. The view must
            // still be invalidated, because its drawable object does not change.
            if ((drawable instanceof BitmapDrawable)) {
                VideoFrameAdapter.this.drawFrame(indexOfFrame(i), ((BitmapDrawable) drawable).getBitmap());
                this.mFrameView.invalidate();
            } else {
                Bitmap bitmap = VideoFrameAdapter.this.drawFrame(indexOfFrame(i), null);
                this.mFrameView.setImageBitmap(bitmap);
            }
        }

        @Override
        protected final void bindViews() {
            super.bindViews();
            // Binds the annotated fields against rootView after the base setup.
            ButterKnife.bind(this, rootView);
        }
    }
}
