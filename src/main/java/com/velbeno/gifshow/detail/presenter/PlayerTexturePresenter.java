/*
 * Connects the detail video player to the page's TextureView. Whenever the texture becomes
 * available, it wraps it in a new Surface for the player, and it relays each texture callback to
 * the holder's surfaceListeners, so other presenters can follow frames without owning the view. It
 * joins the detail event bus from onCreate to onDestroy. There a Token event arms a one-shot flag
 * that posts a Placeholder after the next frame, and a PhotoModelHolder event rebinds the player
 * to a fresh Surface on the current texture.
 */
package com.velbeno.gifshow.detail.presenter;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.plugin.media.player.IjkPlayerWrapper;
import com.velbeno.utility.UiUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerTexturePresenter extends AbstractDetailPresenter {
    TextureView textureView;
    /**
     * The Surface currently given to the player; it is released whenever a newer one replaces it.
     */
    Surface surface;
    boolean pendingRefresh = false;
    IjkPlayerWrapper player;

    @Override
    final void onDetailBind(PhotoDetailActivity.DetailArgs detailArgs, final BaseDetailFragment.DetailHolder holder) {
        this.player = ((PhotoDetailActivity) holder.activity).getPlayerController().player;
        this.textureView = (TextureView) findViewById(2131494759);
        this.textureView.setScaleX(1.00001f);
        // Height keeps the photo's aspect ratio at full screen width, in integer math: a 720x1280
        // photo on a 1080-pixel-wide screen gives 1280 * 1080 / 720 = 1920.
        this.textureView.getLayoutParams().height = (this.photo.getHeight() * UiUtils.getScreenWidth(GifshowApplication.getInstance())) / this.photo.getWidth();
        this.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (PlayerTexturePresenter.this.surface != null) {
                    PlayerTexturePresenter.this.surface.release();
                    PlayerTexturePresenter.this.surface = null;
                }
                PlayerTexturePresenter.this.surface = new Surface(surfaceTexture);
                PlayerTexturePresenter.this.player.setSurface(PlayerTexturePresenter.this.surface);
                // Listeners run after the player already has the new surface; ScaleHelpPresenter
                // adds to this same list.
                for (TextureView.SurfaceTextureListener listener : holder.surfaceListeners) {
                    listener.onSurfaceTextureAvailable(surfaceTexture, width, height);
                }
            }

            @Override
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                for (TextureView.SurfaceTextureListener listener : holder.surfaceListeners) {
                    listener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
                }
            }

            @Override
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Detaches the player before the texture goes away; returning true lets the
                // TextureView release the SurfaceTexture itself.
                PlayerTexturePresenter.this.player.setSurface((Surface) null);
                for (TextureView.SurfaceTextureListener listener : holder.surfaceListeners) {
                    listener.onSurfaceTextureDestroyed(surfaceTexture);
                }
                return true;
            }

            @Override
            public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                for (TextureView.SurfaceTextureListener listener : holder.surfaceListeners) {
                    listener.onSurfaceTextureUpdated(surfaceTexture);
                }
                // Cleared on the first frame drawn after a Token event, so later frames post
                // nothing until another Token arrives.
                if (PlayerTexturePresenter.this.pendingRefresh) {
                    PlayerTexturePresenter.this.pendingRefresh = false;
                    PlayerTexturePresenter.this.getEventBus().post(new PhotoDetailTypes.Placeholder());
                }
            }
        });
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        getEventBus().register(this);
    }

    @Override
    protected final void onDestroy() {
        getEventBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.Token token) {
        this.pendingRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.PhotoModelHolder photoModelHolder) {
        SurfaceTexture surfaceTexture = this.textureView.getSurfaceTexture();
        if (surfaceTexture != null) {
            // The new surface is handed over before the old one is released, so the player never
            // holds a released Surface; with no texture yet, nothing changes.
            Surface previous = this.surface;
            this.surface = new Surface(surfaceTexture);
            this.player.setSurface(this.surface);
            if (previous != null) {
                previous.release();
            }
        }
    }
}
