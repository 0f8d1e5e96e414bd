package com.velbeno.gifshow.postwork;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.retrofit.GsonHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON of the photo that a finished post work made, for lists that show the new post before
 * the server's feed has it; null when no photo can be built.
 */
public final class PostWorkUtils {
    private PostWorkUtils() {
    }

    public static JSONObject buildPhotoJson(PostWorkInfo info) {
        Photo photo = PostWorkConverter.convert(info);
        if (photo == null) {
            return null;
        }
        try {
            return new JSONObject(GsonHolder.GSON.toJson(photo));
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getUploadResult(PostWorkInfo info) {
        return buildPhotoJson(info);
    }
}
