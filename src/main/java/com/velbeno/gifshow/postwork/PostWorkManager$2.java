/*
 * Parses a string value as JSON into a VideoContext, reversing the string form written by
 * PostWorkManager$4.
 */
package com.velbeno.gifshow.postwork;

import com.google.gson.JsonParseException;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.velbeno.gifshow.camera.model.VideoContext;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

final class PostWorkManager$2 implements k {
    @Override
    public final Object a(final l json, final Type type, final j context) {
        try {
            return VideoContext.fromJson(new JSONObject(json.b()));
        } catch (JSONException ex) {
            // Malformed JSON is rethrown as Gson's unchecked JsonParseException instead of the
            // checked JSONException.
            throw new JsonParseException(ex);
        }
    }
}
