/*
 * Callback for the friend picker's result. It parses the chosen users, saves them as the adapter's
 * latest contacts and inserts an @mention for each one at the cursor.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.share.GifshowAdapter;
import com.velbeno.gifshow.util.StringUtils;

import java.util.List;

import org.json.JSONException;

final class FloatEditorFragment$5 implements ActivityResultCallback {
    final FloatEditorFragment fragment;
    final GifshowAdapter adapter;

    FloatEditorFragment$5(FloatEditorFragment fragment, GifshowAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        // A cancelled picker or a missing intent changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String jsonArray = data.getStringExtra("RESULTDATA");
        List<QUser> pus;
        try {
            // If the JSON fails to parse, the trace is printed and nothing is saved or inserted.
            pus = QUser.fromJSONArray(jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        adapter.setLatestContact(pus.toArray(new QUser[pus.size()]));
        String[] pusIds = new String[pus.size()];
        for (int i = 0; i < pus.size(); i++) {
            // Users whose at IDs are a and b become "@a" and "@b".
            pusIds[i] = "@" + pus.get(i).getAtId();
        }
        // The result is inserted as " @a @b ". The outer spaces separate the mentions from the
        // text around the cursor.
        fragment.mEditText.insertText(" " + StringUtils.join(pusIds, " ") + " ");
    }
}
