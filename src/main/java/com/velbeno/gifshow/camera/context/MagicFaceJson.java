package com.velbeno.gifshow.camera.context;

import com.google.gson.Gson;
import com.velbeno.gifshow.camera.model.MagicEmoji;

import org.json.JSONException;
import org.json.JSONObject;

/** A magic face as the JSON a VideoContext records for the faces used in a work. */
public final class MagicFaceJson {
    private static final Gson GSON = new Gson();

    /** Null for a null face or one that does not serialize. */
    public static JSONObject toJson(MagicEmoji.MagicFace face) {
        if (face == null) {
            return null;
        }
        try {
            return new JSONObject(GSON.toJson(face));
        } catch (JSONException e) {
            return null;
        }
    }
}
