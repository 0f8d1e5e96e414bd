/*
 * Base type for editor stickers, each with a name and a cache file path built from the name and
 * TextBubbleManager.defaultLabel when the sticker is constructed. loadAll gathers placeholder and
 * normal stickers, drops unavailable ones and orders them by the saved recent sequence. markRecent
 * and saveRecent then update and persist that shared sequence.
 */
package com.velbeno.gifshow.widget.adv.model.sticker;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.preview.TextBubbleManager;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class Sticker {
    protected final String name;
    protected final String path;

    public final String getPath() {
        return path;
    }

    public final String getPathOrFallback() {
        // Falls back to the default sticker path when the path is empty or the file has not been
        // cached yet.
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : AdvEditUtil.getDefaultStickerPath();
    }

    public Sticker(String name) {
        this.name = name;
        this.path = GifshowApplication.advStickerDir.getAbsolutePath() + "/"
                + name + "_v" + TextBubbleManager.defaultLabel + ".png";
    }

    public final String getName() {
        return name;
    }

    public abstract void ensureCached();

    public abstract Drawable getIcon();

    public abstract void release();

    public boolean isAvailable() {
        return true;
    }

    public static int getDefaultGravity() {
        return Gravity.CENTER;
    }

    public static Drawable getDefaultIcon() {
        return null;
    }

    public static List<Sticker> loadAll() {
        List<Sticker> result = new ArrayList<>();
        result.addAll(PlaceholderSticker.loadEmpty());
        result.addAll(NormalSticker.loadNormalStickers());
        removeUnavailable(result);
        sortByRecent(result);
        return result;
    }

    private static void removeUnavailable(List<Sticker> list) {
        Iterator<Sticker> it = list.iterator();
        while (it.hasNext()) {
            Sticker sticker = it.next();
            if (!sticker.isAvailable()) {
                it.remove();
            }
        }
    }

    private static void sortByRecent(List<Sticker> list) {
        // sort
        List<Sticker> sortedList = new ArrayList<>();
        List<Sticker> unsortedList = new ArrayList<>(list);

        // When two stickers share a name, the later one wins.
        Map<String, Sticker> key2Emoji = new HashMap<>();
        for (Sticker e : unsortedList) {
            key2Emoji.put(e.name, e);
        }

        List<String> names = AppPreferences.getStickerSequence();
        // recentIds is reloaded from preferences here, so any markRecent calls made before this
        // point are discarded.
        recentIds.clear();
        recentIds.addAll(names);

        for (int i = 0; i < recentIds.size(); i++) {
            Sticker e = key2Emoji.get(recentIds.get(i));
            if (e != null) {
                sortedList.add(e);
                unsortedList.remove(e);
            } else {
                // Names with no matching sticker are removed, and decrementing i rechecks the slot
                // that now holds the next name. Example: saved [b, x, a] with stickers [a, b, c]
                // leaves recentIds as [b, a] and orders the list b, a, c.
                recentIds.remove(i);
                i--;
            }
        }
        sortedList.addAll(unsortedList);

        list.clear();
        list.addAll(sortedList);
    }

    private static List<String> recentIds = new ArrayList<>();

    public static void saveRecent() {
        AppPreferences.setStickerSequence(recentIds);
    }

    public static void markRecent(Sticker sticker) {
        // Moves the name to the front and removes any earlier occurrence, so it appears once;
        // nothing is persisted until saveRecent.
        recentIds.remove(sticker.name);
        recentIds.add(0, sticker.name);
    }
}
