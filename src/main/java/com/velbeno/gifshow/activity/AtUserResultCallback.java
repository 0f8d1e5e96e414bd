/*
 * Turns the result of a user-picker activity into @-mentions. On an OK result, the chosen users
 * arrive as a JSON array in the "RESULTDATA" extra; they are saved as latest contacts and appended
 * to the comment text before the editor reopens.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;

import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.share.GifshowAdapterForAtUser;
import com.velbeno.gifshow.util.StringUtils;

import java.util.List;

import org.json.JSONException;

final class AtUserResultCallback implements ActivityResultCallback {
    final PhotoActivity activity;

    AtUserResultCallback(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int code, Intent data) {
        // -1 is Activity.RESULT_OK. Any other code ends editing and hands control back to playback
        // through togglePlayback.
        if (-1 == code) {
            String jsonData = data.getStringExtra("RESULTDATA");
            List<QUser> quserList = null;
            try {
                quserList = QUser.fromJSONArray(jsonData);
            } catch (JSONException e1) {
                e1.printStackTrace();
                this.activity.editing = false;
                // On bad JSON, editing ends but playback is not toggled, unlike the non-OK path.
                return;
            }
            GifshowAdapterForAtUser adapter = new GifshowAdapterForAtUser(this.activity);
            adapter.setLatestContact((QUser[]) quserList.toArray(new QUser[quserList.size()]));
            String[] userIdArrays = new String[quserList.size()];
            for (int i = 0; i < quserList.size(); i++) {
                userIdArrays[i] = new StringBuilder("@").append(((QUser) quserList.get(i)).getAtId()).toString();
            }
            // Example: input "nice" with users whose at-ids are a and b yields "nice @a @b ",
            // keeping the trailing space.
            this.activity.startCommentEditor(new StringBuilder(StringUtils.getText(this.activity.commentInput).toString()).append(" ").append(StringUtils.join(userIdArrays, " ")).append(" ").toString());
            return;
        }
        this.activity.editing = false;
        this.activity.togglePlayback();
    }
}
