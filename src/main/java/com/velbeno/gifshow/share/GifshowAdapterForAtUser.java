/*
 * Variant of GifshowAdapter that loads candidates for mentioning users from n/at/list instead of
 * the follow list. Its adapter name gifshow_at_user keeps the inherited recent-contact and
 * friends-cache preferences apart from those of GifshowAdapter.
 */
package com.velbeno.gifshow.share;

import android.content.Context;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.log.StatLogger;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class  GifshowAdapterForAtUser extends GifshowAdapter {

    public GifshowAdapterForAtUser(Context context) {
        super(context);
    }

    @Override
    public String getAdapterName() {
        return super.getAdapterName() + "_at_user";
    }

    @Override
    protected boolean getFriends(Collection<QUser> contacts) {
        try {
            JSONObject json = ApiManager.getInstance().requestJson("n/at/list",
                    new String[]{"touid", "ftype"},
                    new String[]{App.entityInfo.getId(), "1"});
            JSONArray array = json.getJSONArray("fols");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                if (jo == null)
                    continue;
                final QUser user = QUser.fromFollowJSON(jo, 1);
                user.setPlatform(0);
                contacts.add(user);
            }
            return true;
        } catch (Throwable ex) {
            StatLogger.logException("getfriendstoat", ex);
            return false;
        }
    }
}
