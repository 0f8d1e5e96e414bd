/*
 * Contract for the effects engine attached to a camera. Stickers, filters, beauty, makeup and
 * morph are set through it; frames enter as byte buffers, with or without a format and timestamp,
 * or as a bitmap whose result goes to an EmojiImageCallback; its current state and filter objects
 * can be read back. Status of asynchronous work goes to a MagicCallback, and other events go to a
 * MagicListener. DaenerysCamera exposes one through CameraSdkController.getMagicController.
 */
package com.velbeno.gifshow.camerasdk;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.velbeno.gifshow.magicemoji.MagicListener;
import com.velbeno.gifshow.magicemoji.filter.StickerFilter;
import com.velbeno.gifshow.magicemoji.filter.feature.FootballGameController;
import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.model.BeautifyStrategy;
import com.velbeno.plugin.magicemoji.filter.animation.AnimationFilter;
import com.velbeno.plugin.magicemoji.filter.group.FilterGroup;
import com.velbeno.plugin.magicemoji.filter.morph.MorphFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface MagicController {
    void stopProcessing();

    void destroy();

    /**
     * Adds a sticker with loop count, duration, delay in frames, a horizontal start position and
     * an extra string, alongside whatever setStickerPath selected.
     */
    void addStickerEffect(String sticker, int loopCount, int duration, int delayFrames,
                          float startX, String extra);

    void setStickerPath(String stickerPath);

    void clearStickers();

    void clearFilters();

    void resetFilters();

    /**
     * The face-detect mode travels as a string with the enable flag.
     */
    void setEffectEnabled(boolean enable, String faceDetectMode);

    void setSmoothness(float intensity);

    void setMirror(boolean hasMirror);

    void setMakeupPath(String path);

    void setFilterIntensity( float intensity);

    void setBeautifyStrategy(BeautifyStrategy beautyStrategy);

    void setBeautyParams(SparseArray<Float> params);

    void processFrame(byte[] data, int width, int height, int rotation);

    /**
     * Compared with processFrame, this adds a pixel format code and a frame timestamp.
     */
    void processFrameWithTimestamp(byte[] data, int format, int width, int height, int rotation, long timestamp);

    void applyBitmap(Bitmap bitmap, EmojiImageCallback callback);

    void setMagicListener(MagicListener listener);

    void setOutputSize(int width, int height);

    void setTextureIds(int[] ids);

    void setMagicCallback(MagicCallback callback);

    /**
     * Unlike setMagicCallback, this returns a MagicCallback to the caller.
     */
    MagicCallback swapMagicCallback(MagicCallback callback);

    //feature
    boolean isPrepared();

    boolean isTracking();

    boolean isRunning();

    /**
     * Exposes the underlying filter objects; the same type that MagicCallback.onFilterReady
     * delivers.
     */
    GPUImageFilter getGpuImageFilter();
    StickerFilter getStickerFilter();
    FootballGameController getEffectFilter();
    MorphFilter getMorphFilter();
    FilterGroup getFilterGroup();
    AnimationFilter.AnimationInfo getAnimationFilter();
    String getStickerPath();

    /** The lookup filter now applied (id, intensity, ...), null when none is. */
    com.velbeno.plugin.magicemoji.filter.render.state.RenderState.LookupState getCurrentFilter();
    boolean isFaceDetectEnabled();
    boolean isBeautifyEnabled();
    boolean isMorphEnabled();
    boolean isStickerEnabled();
    boolean isFilterEnabled();
    boolean isMakeupEnabled();

}
