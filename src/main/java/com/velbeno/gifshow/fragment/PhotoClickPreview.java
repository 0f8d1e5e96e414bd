package com.velbeno.gifshow.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.velbeno.gifshow.image.KwaiZoomImageView;

import java.io.File;

/**
 * The full-screen preview that a long press in the photo picker opens over the grid: the picture
 * through a tiling view (large pictures stay sharp when zoomed), or through a plain zoom view when
 * tiling can't read it. A tap dismisses it.
 */
public class PhotoClickPreview extends FrameLayout implements View.OnClickListener {
    /** Told when the user taps the preview away. */
    public interface PreviewCallback {
        boolean onDismiss();
    }

    /** Marks the preview loaded, or falls back to the zoom view when tiling fails. */
    public static final class ImageEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {
        final PhotoClickPreview preview;
        final File file;

        public ImageEventListener(PhotoClickPreview preview, File file) {
            this.preview = preview;
            this.file = file;
        }

        @Override
        public void onReady() {
            preview.mImageLoaded = true;
        }

        @Override
        public void onImageLoadError(Exception e) {
            preview.mSubSampleImageView.setVisibility(View.GONE);
            preview.mKwaiZoomImageView.setVisibility(View.VISIBLE);
            preview.mKwaiZoomImageView.setImageFile(file, preview.getWidth(), preview.getHeight());
            preview.mImageLoaded = true;
        }
    }

    public boolean mImageLoaded;
    public SubsamplingScaleImageView mSubSampleImageView;
    public KwaiZoomImageView mKwaiZoomImageView;
    private PreviewCallback previewCallback;

    public PhotoClickPreview(Context context) {
        this(context, null);
    }

    public PhotoClickPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xE6000000);
        mSubSampleImageView = new SubsamplingScaleImageView(context);
        mKwaiZoomImageView = new KwaiZoomImageView(context);
        addView(mSubSampleImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mKwaiZoomImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSubSampleImageView.setOnClickListener(this);
        mKwaiZoomImageView.setOnClickListener(this);
        setOnClickListener(this);
        reset();
        setVisibility(View.GONE);
    }

    public void setPreviewCallback(PreviewCallback callback) {
        this.previewCallback = callback;
    }

    /** Empties both views; the zoom view stays, showing nothing. */
    public void reset() {
        mImageLoaded = false;
        mSubSampleImageView.recycle();
        mSubSampleImageView.setVisibility(View.GONE);
        mKwaiZoomImageView.setImageDrawable(null);
        mKwaiZoomImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (previewCallback != null) {
            previewCallback.onDismiss();
        } else {
            setVisibility(View.GONE);
        }
    }
}
