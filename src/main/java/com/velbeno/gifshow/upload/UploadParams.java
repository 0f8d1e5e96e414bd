/*
 * Builds a new map of publish form fields from an UploadInfo and its request. caption, sessionId,
 * encodeConfigId and private are always present, with a null caption or session id sent as an
 * empty string. Every other field is added only when it has a value, so the server never receives
 * it empty.
 */
package com.velbeno.gifshow.upload;

import android.text.TextUtils;

import com.velbeno.gifshow.camera.model.MagicEmoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The form fields every publish of a post sends (photo, atlas or the last step of a segmented
 * upload): what the user wrote and chose, and what the work was made with.
 */
final class UploadParams {
    private UploadParams() {
    }

    static Map<String, String> build(UploadInfo info) {
        UploadRequest request = info.getUploadRequest();
        Map<String, String> params = new HashMap<>();
        params.put("caption", TextUtils.isEmpty(request.mCaption) ? "" : request.mCaption);
        params.put("sessionId", info.getSessionId() == null ? "" : info.getSessionId());
        params.put("encodeConfigId", String.valueOf(request.mEncodeConfigId));
        // The flag is sent as "1" or "0".
        params.put("private", request.mPrivate ? "1" : "0");
        if (!TextUtils.isEmpty(info.mCoverKey)) {
            params.put("coverKey", info.mCoverKey);
        }
        if (request.mPlatforms != null && request.mPlatforms.length > 0) {
            // Joined with commas, so {"a", "b"} gives "a,b"; an empty array sends nothing.
            params.put("platforms", TextUtils.join(",", request.mPlatforms));
        }
        if (request.mMusic != null) {
            // Both music fields are sent together whenever music is set.
            params.put("musicId", request.mMusic.id);
            params.put("musicType", String.valueOf(request.mMusic.type));
        }
        if (request.mMagicEmojis != null && !request.mMagicEmojis.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (MagicEmoji.MagicFace item : request.mMagicEmojis) {
                // Face ids keep list order and are then joined by commas.
                ids.add(item.faceId);
            }
            params.put("magicFaceIds", TextUtils.join(",", ids));
        }
        // A location id of 0 or below is left out.
        if (request.mLocationId > 0) {
            params.put("poiId", String.valueOf(request.mLocationId));
        }
        if (!TextUtils.isEmpty(request.mSourcePhotoId)) {
            params.put("sourcePhotoId", request.mSourcePhotoId);
        }
        if (!TextUtils.isEmpty(request.mSourceFrom)) {
            params.put("sourceFrom", request.mSourceFrom);
        }
        if (!TextUtils.isEmpty(request.mSharePackage)) {
            params.put("sharePackage", request.mSharePackage);
        }
        if (request.mPostVideoType != null) {
            // The enum's number is sent: 1 for RECORD and 2 for UPLOAD.
            params.put("postVideoType", String.valueOf(request.mPostVideoType.mType));
        }
        return params;
    }
}
