/*
 * Keeps two per-namespace stores of users: up to ten recent contacts in shared preferences, and
 * the current account's friend list as a set of JSON strings. saveContacts merges new contacts
 * ahead of saved ones, and loadContacts reads them back in slot order. loadFriends serves the
 * cached friend list unless a refresh is forced or the cache is empty; otherwise it calls
 * fetchFriends, which subclasses override, and writes the result back only on success.
 */
package com.velbeno.gifshow.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.utility.preference.SharedPreferenceCache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ContactCache {
  private final Context context;

  public ContactCache(Context context) {
    this.context = context;
  }

  /**
   * Subclasses append to this to get separate storage; both stores build their file names from it.
   */
  public String getNamespace() {
    return "gifshow";
  }

  public final void saveContacts(User[] users) {
    SharedPreferences prefs = GifshowApplication.getPreferences("last_contacts_" + getNamespace());
    // keep at most 10 contacts: the given ones first, then previously saved ones
    Set<User> contacts = new LinkedHashSet<>();
    // Worked example: with 3 new users, old slots 0 to 6 are read and added after them, duplicates
    // are dropped as User equality defines them, and at most 10 entries result.
    int length = Math.min(users.length, 10);
    for (int i = 0; i < length; i += 1) {
      contacts.add(users[i]);
    }
    int i = 0;
    while (i < 10 - length) {
      try {
        // Old entries that fail to parse are skipped, so the merged set can hold fewer than ten.
        String json = prefs.getString("contact_" + i, null);
        if (!TextUtils.isEmpty(json)) {
          contacts.add(GsonHolder.GSON.fromJson(json, User.class));
        }
      } catch (Throwable e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      i += 1;
    }
    SharedPreferences.Editor editor = prefs.edit();
    Iterator<User> iterator = contacts.iterator();
    // All ten slots are rewritten; slots past the end of the merged set get null, which removes
    // those keys.
    for (length = 0; length < 10; length += 1) {
      if (iterator.hasNext()) {
        User user = iterator.next();
        editor.putString("contact_" + length, user.toJson().toString());
      } else {
        editor.putString("contact_" + length, null);
      }
    }
    editor.apply();
  }

  public final User[] loadContacts() {
    SharedPreferences prefs = GifshowApplication.getPreferences("last_contacts_" + getNamespace());
    List<User> contacts = new LinkedList<>();
    // Empty or unparsable slots are skipped, so the result can be shorter than ten and is empty if
    // nothing was saved.
    for (int i = 0; i < 10; i += 1) {
      String json = prefs.getString("contact_" + i, null);
      if (!TextUtils.isEmpty(json)) {
        try {
          contacts.add(GsonHolder.GSON.fromJson(json, User.class));
        } catch (Throwable e) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
      }
    }
    return contacts.toArray(new User[contacts.size()]);
  }

  public final boolean loadFriends(List<User> cacheUsers, boolean forceRefresh) {

    // The friend cache file name includes the current account id, so each account keeps its own
    // list.
    SharedPreferenceCache pref = SharedPreferenceCache.obtain(context, "friends_new_" + getNamespace() + GifshowApplication.entityInfo.getId());
    if (!forceRefresh) {
      // check if contains in local cache.
      Set<String> jsonStringList = pref.getStringSet("friends", null);
      if (jsonStringList != null) {
        for (String json : jsonStringList) {
          try {
            cacheUsers.add(GsonHolder.GSON.fromJson(json, User.class));
          } catch (Throwable e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
          }
        }
      }
      if (!cacheUsers.isEmpty()) {
        return true;
      }
    }
    // force refresh or no cache, get data from server.
    boolean isSuccess = fetchFriends(cacheUsers);
    if (isSuccess) {
      // cache in local.
      ArraySet<String> jsonSet = new ArraySet<>();
      for (User user : cacheUsers) {
        try {
          jsonSet.add(user.toJson().toString());
        } catch (Throwable e1) {
          ErrorLogger.logException("writefriendscache", e1);
        }
      }
      // Runs only after a successful fetch, so a failed fetch leaves the earlier cache in place;
      // users whose JSON failed are left out.
      pref.getEditor().putStringSet("friends", jsonSet).apply();
    }
    return isSuccess;
  }

  /**
   * Default fetch: the first page of followed users, requested on the calling thread, each with
   * followStatus set to 0. Any error is logged and gives false, though users already added stay in
   * the collection.
   */
  protected boolean fetchFriends(Collection<User> users) {
    try {
      for (User user : (GifshowApplication.getApiService()
                             .getFollowUsers(GifshowApplication.entityInfo.getId(), 1, null, null, null).blockingFirst())
          .data.mUsers) {
        user.followStatus = 0;
        users.add(user);
      }
    } catch (Throwable e) {
      ErrorLogger.logException("getfriends", e);
      return false;
    }
    return true;
  }
}
