/*
 * Feeds the ScaleHelpView overlay with a picture of the current media and adjusts the page while
 * the overlay shows. The assist listener reports the photo view's screen bounds and a bitmap: a
 * copy of the TextureView frame for a playing video, otherwise a drawing of the photo image view.
 * For videos, its own surface listener joins the holder's list while the overlay shows, so
 * PlayerTexturePresenter's relay pushes each new frame into the assist image; images instead hide
 * the original view. One cached bitmap serves all these captures.
 */
package com.velbeno.gifshow.detail.presenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.widget.ScaleHelpView;
import com.velbeno.plugin.media.player.IjkPlayerWrapper;

public final class ScaleHelpPresenter extends AbstractDetailPresenter {
    ScaleHelpView scaleHelpView;
    private TextureView textureView;
    IjkPlayerWrapper player;
    KwaiImageView photoImage;
    /**
     * Allocated only while null, at the measured size of the texture view or the image view,
     * whichever path runs first; every later capture reuses it at that size.
     */
    private Bitmap cachedBitmap;

    @Override
    final void onDetailBind(PhotoDetailActivity.DetailArgs detailArgs, final BaseDetailFragment.DetailHolder holder) {
        this.player = ((PhotoDetailActivity) holder.activity).getPlayerController().player;
        this.scaleHelpView = (ScaleHelpView) findViewById(2131494761);
        this.textureView = (TextureView) findViewById(2131494759);
        this.photoImage = (KwaiImageView) findViewById(2131494760);
        this.scaleHelpView.setAssistListener(new ScaleHelpView.AssistListener() {
            // Placed in the holder's shared list only while a video assist shows.
            // PlayerTexturePresenter's relay ignores what onSurfaceTextureDestroyed returns, so
            // the false below does not affect texture release.
            private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
                @Override
                public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                }

                @Override
                public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                }

                @Override
                public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    return false;
                }

                @Override
                public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                    ScaleHelpView scrollAssistView = ScaleHelpPresenter.this.scaleHelpView;
                    Bitmap bitmap = null;
                    // Video frame from the texture while playing, otherwise a snapshot of the image view.
                    if (!ScaleHelpPresenter.this.photo.isImage() && ScaleHelpPresenter.this.player.isPlaying()) {
                        // Needs the texture view measured, since the bitmap takes its measured
                        // width and height.
                        if (ScaleHelpPresenter.this.cachedBitmap == null) {
                            ScaleHelpPresenter.this.cachedBitmap = Bitmap.createBitmap(ScaleHelpPresenter.this.textureView.getMeasuredWidth(), ScaleHelpPresenter.this.textureView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        }
                        // Copies the current video frame into the reused bitmap on every texture
                        // update.
                        ScaleHelpPresenter.this.textureView.getBitmap(ScaleHelpPresenter.this.cachedBitmap);
                        ScaleHelpPresenter.this.cachedBitmap.setPixel(0, 0, ScaleHelpPresenter.this.cachedBitmap.getPixel(0, 0));
                        bitmap = ScaleHelpPresenter.this.cachedBitmap;
                    } else {
                        // Only a freshly allocated bitmap is drawn here; later updates reuse its
                        // pixels, so a paused video keeps showing the last frame copied.
                        if (ScaleHelpPresenter.this.cachedBitmap == null) {
                            ScaleHelpPresenter.this.cachedBitmap = Bitmap.createBitmap(ScaleHelpPresenter.this.photoImage.getMeasuredWidth(), ScaleHelpPresenter.this.photoImage.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(ScaleHelpPresenter.this.cachedBitmap);
                            ScaleHelpPresenter.this.photoImage.draw(canvas);
                        }
                        bitmap = ScaleHelpPresenter.this.cachedBitmap;
                    }
                    // The assist image changes only while the overlay is showing and its image
                    // view exists.
                    if (scrollAssistView.showing && scrollAssistView.assistImageView != null) {
                        scrollAssistView.assistImageView.setImageBitmap(bitmap);
                    }
                }
            };

            @Override
            public final void onAssistShow() {
                // Images hide the original view and need no frame updates.
                if (ScaleHelpPresenter.this.photo.isImage()) {
                    ScaleHelpPresenter.this.photoImage.setVisibility(View.GONE);
                    return;
                }
                // -1 is opaque white as an ARGB int, filling the area behind the live frames.
                ScaleHelpPresenter.this.scaleHelpView.setBackgroundColor(-1);
                // Joining the shared list is what makes every texture update refresh the assist
                // image.
                holder.surfaceListeners.add(this.surfaceListener);
            }

            @Override
            public final void onTouch(MotionEvent motionEvent, boolean handled) {
                // Only events the assist view did not consume reach the photo image view.
                if (!handled) {
                    ScaleHelpPresenter.this.photoImage.onTouchEvent(motionEvent);
                }
            }

            @Override
            public final void onAssistHide() {
                // Mirrors onAssistShow, and the video path removes the same listener
                // instance it added.
                if (ScaleHelpPresenter.this.photo.isImage()) {
                    ScaleHelpPresenter.this.photoImage.setVisibility(View.VISIBLE);
                    return;
                }
                // 0 is fully transparent, undoing the white set in onAssistShow.
                ScaleHelpPresenter.this.scaleHelpView.setBackgroundColor(0);
                holder.surfaceListeners.remove(this.surfaceListener);
            }

            @Override
            public final void getTargetBounds(int[] bounds) {
                // Fills bounds with the x and y on screen, then the width and height, so the array
                // needs at least four slots.
                ScaleHelpPresenter.this.photoImage.getLocationOnScreen(bounds);
                bounds[2] = ScaleHelpPresenter.this.photoImage.getMeasuredWidth();
                bounds[3] = ScaleHelpPresenter.this.photoImage.getMeasuredHeight();
            }

            @Override
            public final Bitmap getTargetBitmap() {
                if (!ScaleHelpPresenter.this.photo.isImage() && ScaleHelpPresenter.this.player.isPlaying()) {
                    if (ScaleHelpPresenter.this.cachedBitmap == null) {
                        ScaleHelpPresenter.this.cachedBitmap = Bitmap.createBitmap(ScaleHelpPresenter.this.textureView.getMeasuredWidth(), ScaleHelpPresenter.this.textureView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    }
                    // Same capture as the texture-update path, returning the live frame.
                    ScaleHelpPresenter.this.textureView.getBitmap(ScaleHelpPresenter.this.cachedBitmap);
                    ScaleHelpPresenter.this.cachedBitmap.setPixel(0, 0, ScaleHelpPresenter.this.cachedBitmap.getPixel(0, 0));
                    return ScaleHelpPresenter.this.cachedBitmap;
                }
                // A paused video keeps its last frame; an image is drawn afresh on every assist.
                if (ScaleHelpPresenter.this.cachedBitmap == null || ScaleHelpPresenter.this.photo.isImage()) {
                    if (ScaleHelpPresenter.this.cachedBitmap == null) {
                        ScaleHelpPresenter.this.cachedBitmap = Bitmap.createBitmap(ScaleHelpPresenter.this.photoImage.getMeasuredWidth(), ScaleHelpPresenter.this.photoImage.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    }
                    // Cleared to transparent first, so transparent parts of the redraw do not keep
                    // old pixels.
                    ScaleHelpPresenter.this.cachedBitmap.eraseColor(0);
                    Canvas canvas = new Canvas(ScaleHelpPresenter.this.cachedBitmap);
                    ScaleHelpPresenter.this.photoImage.draw(canvas);
                }
                return ScaleHelpPresenter.this.cachedBitmap;
            }
        });
    }
}
