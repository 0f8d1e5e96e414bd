/*
 * Shows a distorted snapshot of the camera image. A call to requestMorph or clearFaces sets a
 * pending morph. The next onDraw then renders the incoming texture into the MorphFilter's
 * framebuffer, distorts it in place and clears the flag. Every frame, including those between
 * requests, draws the MorphFilter's texture rather than the live input, so the last snapshot stays
 * on screen. The MorphFilter is sized to the output; a size change replaces it, and onDraw creates
 * it lazily if no size has arrived yet.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;

import com.velbeno.gifshow.magicemoji.MagicEmojiListener;
import com.velbeno.gifshow.magicemoji.beauty.params.BeautyParamsProvider;
import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.filter.FilterFactory;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.filter2.FilterCreator;
import com.velbeno.plugin.magicemoji.filter.morph.MorphFilter;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class FaceMorphFilter extends GPUImageFilter implements FilterFactory, BeautyParamsProvider, MagicEmojiListener {
    /**
     * Ignores every argument; each call returns a new filter with no faces and nothing pending.
     */
    public static final FilterCreator FACTORY = new FilterCreator() {
        @Override
        public GPUImageFilter createFilter(Context context, int width, int height, String dataDir, String name, MagicEmojiConfig config, EffectContext effectContext) {
            return new FaceMorphFilter();
        }
    };

    private MorphFilter morphFilter;
    private FaceData2[] faces;
    /**
     * Set by requestMorph and clearFaces, and cleared by the next onDraw once the snapshot has
     * been taken and distorted.
     */
    private boolean morphPending;

    private int width;
    private int height;

    @Override
    public void onInit() {
        super.onInit();
        this.morphPending = false;
        this.facesPending = false;
    }

    @Override
    public void setRotation(int rotation) {

    }

    /**
     * Gate for setFaces: after a request or clear, only the first array passed in is stored, and
     * later calls are ignored until the next request.
     */
    private boolean facesPending;

    @Override
    public void setTextureSize(int previewWidth, int previewHeight) {

    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // The fields start at 0, so the first real size always counts as a change; a later resize
        // releases the old target so that its buffers match the new output.
        if (this.width != width || this.height != height) {
            if (morphFilter != null) {
                morphFilter.release();
                morphFilter = null;
            }
        }
        if (morphFilter == null) {
            morphFilter = new MorphFilter(width, height);
        }

        this.height = height;
        this.width = width;

    }


    @Override
    public void onDraw(int mPreviousTexture, FloatBuffer mCubeBuffer, FloatBuffer mTextureBuffer) {
        // If onDraw runs before onOutputSizeChanged, the target is built from the stored size,
        // which is still 0 by 0 at that point.
        if (morphFilter == null) {
            morphFilter = new MorphFilter(width, height);
        }

        // The clear keeps the previous snapshot out of the new capture before the source is drawn
        // into the framebuffer and distorted.
        if (morphPending) {
            morphFilter.bindFramebuffer(); //draw to fbo
            morphFilter.clearFramebuffer(); //clean current target fbo
            super.onDraw(mPreviousTexture, mCubeBuffer, mTextureBuffer); //render to fbo
            morphFilter.distort(true); //distort from fbo to fbo
            morphPending = false;
        }
        super.onDraw(morphFilter.textureId, mCubeBuffer, mTextureBuffer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (morphFilter != null) {
            morphFilter.release();
            morphFilter = null;
        }
    }

    @Override
    public void requestMorph() {
        morphPending = true;
        facesPending = true;
    }

    @Override
    public void clearFaces() {
        // Both flags are raised, so the next setFaces array is stored and the next frame takes a
        // fresh snapshot.
        faces = null;
        facesPending = true;
        morphPending = true;
    }

    @Override
    public void setFaces(FaceData2[] faces) {
        // Example: requestMorph, then setFaces(a), then setFaces(b) leaves faces as a.
        if (facesPending) {
            this.faces = faces;
            facesPending = false;
        }
    }

    @Override
    public FaceData2[] getFaces() {
        return faces;
    }

    @Override
    public void setFrontCamera(boolean isOn) {

    }
}
