/*
 * Suppresses repeated push messages by remembering the ids of the last ten messages that passed.
 * The id list is loaded once from shared preferences in the static initializer, checked by
 * canHandle, and extended and written back as JSON by handle. handle returns true for an id
 * already seen, and false after recording a new one.
 */
package com.velbeno.gifshow.push.process.judger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.gifshow.util.SharedPrefs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class DuplicatePushJudger
    implements PushJudger
{

    /**
     * Store that holds the id list as JSON under push_unique_ids.
     */
    private static final SharedPrefs preferences;
    /**
     * Oldest id first, and shared by all instances.
     */
    private static List<String> recentPushIds;

    public DuplicatePushJudger()
    {
    }

    @Override
    public final boolean handle(PushMessage pushMessage)
    {
        if (canHandle(pushMessage))
        {
            return true;
        } else
        {
            recentPushIds.add(pushMessage.messageId);
            // Only the ten most recent ids are remembered
            if (recentPushIds.size() > 10)
            {
                // Example: adding the eleventh id makes the size 11, so the id at index 0, the
                // oldest, is dropped and ten remain.
                recentPushIds.remove(0);
            }
            // The whole list is rewritten after each new id, so the stored copy matches memory at
            // the next process start.
            preferences.edit().putString("push_unique_ids", (new Gson()).toJson(recentPushIds)).apply();
            return false;
        }
    }

    @Override
    public final boolean canHandle(PushMessage pushMessage)
    {
        // Covers a stored value that Gson parses to null, such as the JSON literal null.
        if (recentPushIds == null)
        {
            recentPushIds = new ArrayList();
        }
        return recentPushIds.contains(pushMessage.messageId);
    }

    static 
    {
        preferences = new SharedPrefs(GifshowApplication.getInstance());
        String json = preferences.getString("push_unique_ids", null);
        if (json != null)
        {
            try
            {
                recentPushIds = (List)(new Gson()).fromJson(json, (new TypeToken<List<String>>() {
                }).getType());
            }
            catch (JsonSyntaxException e)
            {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                // Unparsable stored JSON falls back to an empty list, and the bad value is
                // overwritten when the next new id is saved.
                recentPushIds = new LinkedList();
            }
        } else
        {
            recentPushIds = new LinkedList();
        }
    }
}
