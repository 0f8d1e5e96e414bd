/*
 * Copies face-deform values, keyed by deform mode index, into the processor's stored deform state
 * and marks the deform filter as needing an update.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.util.SparseArray;

import com.velbeno.plugin.magicemoji.filter.morph.GPUImageFaceDeformFilter2;
import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;

import java.util.Arrays;

final class DeformValueTask implements Runnable {
    private final MagicFaceController processor;
    private final SparseArray deformValues;

    @Override
    public final void run() {
        MagicFaceController processor = this.processor;
        final SparseArray deformValues = this.deformValues;
        new StringBuilder("setDeformValue() called with: config = [").append(deformValues).append("]");
        RenderState.DeformState deformState = processor.beautifyState.faceDeformFilter;
        // The array is made on first use, with one slot for each DeformMode2 entry before
        // DeformMode_TotalNum, all starting at zero.
        if (deformState.modeValues == null) {
            deformState.modeValues = new float[GPUImageFaceDeformFilter2.DeformMode2.DeformMode_TotalNum.ordinal()];
            Arrays.fill(deformState.modeValues, 0);
        }
        // The flag is set even when the sparse array is empty.
        processor.needsDeformUpdate = true;
        int index = 0;
        while (true) {
            // Each key is an index into modeValues and must be below the mode count, and each
            // value must be a non-null Float. For example, {2: 0.5f} sets modeValues[2] to 0.5 and
            // leaves every other mode as it was.
            if (index < deformValues.size()) {
                int i = deformValues.keyAt(index);
                Float value = (Float) deformValues.get(i);
                value.floatValue();
                deformState.modeValues[i] = value.floatValue();
                ++index;
            } else {
                return;
            }
        }
    }

    DeformValueTask(MagicFaceController processor, SparseArray deformValues) {
        this.processor = processor;
        this.deformValues = deformValues;
    }
}
