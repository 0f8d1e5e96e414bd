/*
 * Sticker backed by a bundled drawable whose raw bytes are copied to the sticker cache path on
 * demand; loadNormalStickers finds these stickers by probing numbered resource names and keeps the
 * result in a static list.
 */
package com.velbeno.gifshow.widget.adv.model.sticker;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class NormalSticker extends Sticker {
    private final int resId;

    private NormalSticker(String stickerName, int resId) {
        super(stickerName);
        this.resId = resId;
    }

    @Override
    public final void ensureCached() {
        File destFile = new File(getPath());
        if (!destFile.exists()) {
            FileUtil.copyRawResourceToFile(this.resId, getPath());
        }
    }

    @Override
    public final Drawable getIcon() {
        return ResourcesCompat.getDrawable(GifshowApplication.getInstance().getResources(), this.resId, null);
    }

    @Override
    public final void release() {
        // doNothing
    }

    private static List<NormalSticker> normalStickers = new ArrayList<>(41);


    public static List<NormalSticker> loadNormalStickers() {
        // Filled only while empty, so later calls return the same shared list without probing
        // again.
        if (normalStickers.isEmpty()) {
            Resources resources = GifshowApplication.getInstance().getResources();
            int id = 1;
            String packageName = GifshowApplication.getInstance().getPackageName();
            int maxCount = 10;
            int failedCount = 0;
            while (true) {
                String key = "sticker_normal_" + id;
                int resId = resources.getIdentifier(key, "drawable", packageName);
                // getIdentifier returns 0 for a missing name, and the loop stops after eleven
                // misses in a row. Example: if numbers 1 to 5 exist, 6 through 16 miss and the
                // loop breaks at 16.
                if (resId == 0) {
                    failedCount++;
                    if (failedCount > maxCount) {
                        // 连续超过10个资源找不到时退出
                        break;
                    }
                } else {
                    NormalSticker sticker = new NormalSticker(key, resId);
                    normalStickers.add(sticker);
                    failedCount = 0;
                }
                id++;
            }
        }
        return normalStickers;
    }
}
