/*
 * Swaps the SurfaceHolder that GLSurfaceView hands out for a SurfaceHolderProxy that wraps the
 * real holder together with this view.
 */
package com.ralviria.recordlib.service.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class SafeGLSurfaceView extends GLSurfaceView {

    protected SurfaceHolder mSurfaceHolderProxy;

    public SafeGLSurfaceView(Context context) {
        this(context, null);
    }

    public SafeGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceHolderProxy = new SurfaceHolderProxy(super.getHolder(), SafeGLSurfaceView.this);

    }

    @Override
    public SurfaceHolder getHolder() {
        // The field is assigned only after super(context, attrs) returns, so any getHolder call
        // made during the superclass constructor gets the real holder.
        return mSurfaceHolderProxy != null ? mSurfaceHolderProxy : super.getHolder();
    }
}
