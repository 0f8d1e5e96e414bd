/*
 * Image callback that reports a frame with no face: when the face array is null or empty it calls
 * the static CameraMagicFacePresenter.onNoFaceDetected. The image bytes are not read.
 */
package com.velbeno.gifshow.record.presenter;

import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.model.FaceData2;

final class CameraMagicFaceCallback implements EmojiImageCallback {
    private final CameraMagicFacePresenter presenter;

    @Override
    public final void onResult(byte[] bArr, FaceData2[] faceDataArr) {
        if (faceDataArr == null || faceDataArr.length <= 0) {
            CameraMagicFacePresenter.onNoFaceDetected();
        }
    }

    CameraMagicFaceCallback(CameraMagicFacePresenter cameraMagicFacePresenter) {
        this.presenter = cameraMagicFacePresenter;
    }
}
