/*
 * Share adapter for the app's own platform that needs no login and keeps two stores in
 * SharedPreferences: up to ten recent contacts, and a cached friend list per signed-in account.
 * setLatestContact merges new contacts ahead of stored ones and rewrites the slots that
 * getLatestContact reads back. getFriends serves the cached list or loads it through the
 * overridable getFriends(Collection) and refreshes the cache on success. Preference names include
 * getAdapterName, so a subclass that renames itself gets separate stores.
 */
package com.velbeno.gifshow.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.util.Log;
import com.velbeno.utility.preference.SharedPreferenceCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GifshowAdapter extends ShareAdapter {
    // 维护最近分享列表
    private static final String PREF_LAST_CONTACTS = "last_contacts_";
    /**
     * Combined with the adapter name and the account id, so each signed-in account has its own
     * friends file.
     */
    private static final String PREF_FRIENDS = "friends_new_";
    /**
     * Bounds both the number of new users taken and the slots used, contact_0 to contact_9.
     */
    private static final int LAST_CONTACT_LIMIT = 10;

    public GifshowAdapter(Context context) {
        super(context);
    }

    @Override
    public String getAdapterName() {
        return "gifshow";
    }

    @Override
    public String getDisplayName(final Resources resources) {
        return resources.getString(R.string.bt);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * A null login platform makes ForwardShareItemListener share at once without a login step.
     */
    @Override
    public LoginPlatform getLoginAdapter() {
        return null;
    }

    public int getCacheFriendsCnt() {
        // Counts every key in this account's friends preferences file, giving zero when getAll
        // returns null.
        Map<String, ?> friends = mContext.getSharedPreferences(PREF_FRIENDS + getAdapterName() + App.entityInfo.getId(),
                Context.MODE_PRIVATE)
                .getAll();
        return friends != null ? friends.size() : 0;
    }

    public void setLatestContact(QUser[] users) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_LAST_CONTACTS + getAdapterName(), Context.MODE_PRIVATE);
        // LinkedHashSet keeps insertion order, so new users come before stored ones; whether a
        // stored user matching a new one is dropped depends on QUser equality.
        Set<QUser> lastUserSet = new LinkedHashSet<QUser>();

        int size = Math.min(users.length, LAST_CONTACT_LIMIT);
        for (int i = 0; i < size; i++) {
            lastUserSet.add(users[i]);
        }
        // Only the first 10 - size stored slots are read, e.g. 3 new users read contact_0 to
        // contact_6; empty or unreadable slots are skipped, so the merged set may hold fewer than
        // ten.
        for (int i = 0; i < LAST_CONTACT_LIMIT - size; i++) {
            try {
                String json = pref.getString("contact_" + i, null);
                if (!TextUtils.isEmpty(json)) {
                    QUser user = QUser.fromJSON(new JSONObject(json));
                    lastUserSet.add(user);
                }
            } catch (Throwable ex) {
                ex.getMessage();
                Log.logCaughtException();
            }
        }

        SharedPreferences.Editor ed = pref.edit();
        Iterator<QUser> it = lastUserSet.iterator();
        for (int i = 0; i < LAST_CONTACT_LIMIT; i++) {
            if (it.hasNext()) {
                QUser user = it.next();
                ed.putString("contact_" + i, user.toJSON().toString());
            } else {
                // Slots beyond the merged set are written as null, which SharedPreferences treats
                // as removal, so stale contacts do not survive.
                ed.putString("contact_" + i, null);
            }
        }
        ed.apply();
    }

    public QUser[] getLatestContact() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_LAST_CONTACTS + getAdapterName(), Context.MODE_PRIVATE);
        List<QUser> users = new LinkedList<QUser>();
        for (int i = 0; i < LAST_CONTACT_LIMIT; i++) {
            String json = pref.getString("contact_" + i, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    QUser user = QUser.fromJSON(new JSONObject(json));
                    users.add(user);
                } catch (Throwable ex) {
                    ex.getMessage();
                    Log.logCaughtException();
                }
            }
        }

        return users.toArray(new QUser[users.size()]);
    }

    public boolean getFriends(List<QUser> contacts, boolean fromCache) {
        SharedPreferenceCache clr = SharedPreferenceCache.obtain(mContext, PREF_FRIENDS + getAdapterName() + App.entityInfo.getId());
        // With fromCache false the stored bundle is tried first, and a non-empty contacts list,
        // counting any entries the caller passed in, returns true without a request; with
        // fromCache true the request always runs.
        if (!fromCache) {
            Bundle bundle = clr.getBundle("bundle");
            if (bundle != null) {
                ArrayList<String> textList = bundle.getStringArrayList("friends");
                if (textList != null) {
                    for (String json : textList) {
                        try {
                            contacts.add(QUser.fromJSON(new JSONObject(json)));
                        } catch (Throwable ex) {
                            ex.getMessage();
                            Log.logCaughtError();
                        }
                    }
                }
            }
            if (!contacts.isEmpty())
                return true;
        }
        // On success the whole contacts list, including any entries the caller passed in, replaces
        // the stored bundle; a user whose toJSON throws is left out of the cache but stays in the
        // list.
        boolean res = getFriends(contacts);
        if (res) {
            ArrayList<String> textList = new ArrayList<String>();
            for (QUser qUser : contacts) {
                try {
                    textList.add(qUser.toJSON().toString());
                } catch (Throwable t) {
                    StatLogger.logException("writefriendscache", t);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("friends", textList);
            clr.edit().putBundle("bundle", bundle).apply();
        }
        return res;
    }

    /**
     * Fetches users followed by the signed-in account from n/relation/fol, marks each with
     * platform 0 and appends them; on any error it returns false, but users appended before the
     * error stay in contacts.
     */
    protected boolean getFriends(Collection<QUser> contacts) {
        try {
            JSONObject json = ApiManager.getInstance().requestJson("n/relation/fol",
                    new String[]{"touid", "ftype"},
                    new String[]{
                            App.entityInfo.getId(), "1"});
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
            StatLogger.logException("getfriends", ex);
            return false;
        }
    }
}
