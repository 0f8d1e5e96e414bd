/*
 * Each binder call takes the PostWorkManager singleton of this process and passes the call on to
 * it. Arguments that cross the process boundary as strings are decoded here: the request through
 * the manager's gson, the video context through JSONObject.
 */
package com.velbeno.gifshow.postwork;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velbeno.gifshow.camera.model.VideoContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs in the post-work process and serves PostWorkManager's calls from the other processes over
 * PostWorkInterface, passing each to the manager of this process.
 */
public class PostWorkService extends Service {
    private final PostWorkInterface.Stub binder = new PostWorkInterface.Stub() {
        @Override
        public int findIndex(String request) {
            // The request arrives as JSON. It is turned back into a Request with the manager's
            // gson, and the int that post returns is the reply.
            return PostWorkManager.getInstance().post(PostWorkManager.gson.fromJson(request, PostWorkManager.Request.class));
        }

        @Override
        public boolean isEnabled(int infoId) {
            // Retries the post with this info id and returns retry's result.
            return PostWorkManager.getInstance().retry(infoId);
        }

        @Override
        public boolean isReady(int infoId) {
            // Discards the post with this info id and returns discard's result.
            return PostWorkManager.getInstance().discard(infoId);
        }

        @Override
        public boolean setLabel(int infoId, String videoContext) {
            try {
                // A malformed video-context string yields false, so no JSONException is thrown
                // across the binder.
                return PostWorkManager.getInstance().saveToLocal(infoId, VideoContext.fromJson(new JSONObject(videoContext)));
            } catch (JSONException e) {
                return false;
            }
        }

        @Override
        public boolean setMode(int infoId, boolean cancelEncode, int specialLog) {
            // Both flags are passed through to cancel unchanged.
            return PostWorkManager.getInstance().cancel(infoId, cancelEncode, specialLog);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
