/*
 * Keeps the shared emoji display order in emojiOrder. The order file in the EMOJI resource
 * directory, when present, is filtered down to the PNGs actually in that directory. Without that
 * file, the order is read from the bundled "emoji/emoji_order.txt" asset. A reload happens only
 * when the list's size suggests it is out of date, so repeated calls are cheap.
 */
package com.velbeno.gifshow.util.emoji;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.utility.io.IoUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class EmojiOrderLoader {

    /**
     * Cleared and refilled in place, never reassigned, so holders of this list object see every
     * refresh.
     */
    public static final List<String> emojiOrder = new ArrayList();

    public static void refreshOrder() {
        try {
            if (new File(ResourceManager.getResourceDir(ResourceManager.Category.EMOJI)
                    + "emoji_order.txt").exists()) {
                // Each directory entry except the order file is counted as an emoji. For example,
                // the order file plus 40 PNGs gives 41 entries, so a reload happens while the list
                // holds fewer than 40 names.
                if (emojiOrder.size() < new File(
                        ResourceManager.getResourceDir(ResourceManager.Category.EMOJI)).list().length - 1) {
                    List<String> order = IoUtils.readLines(
                            new File(ResourceManager.getResourceDir(ResourceManager.Category.EMOJI)
                                    + "emoji_order.txt"));
                    final List<String> missing = new ArrayList<>();
                    final List<String> present = new ArrayList<>();
                    // An empty order file leaves emojiOrder untouched.
                    if (!order.isEmpty()) {

                        // The filter is used only for its side effect. It always returns false, so
                        // list() collects nothing. Each png name goes into present; each one not
                        // named in the order file also goes into missing.
                        new File(ResourceManager.getResourceDir(ResourceManager.Category.EMOJI))
                                .list(new FilenameFilter() {
                                    @Override
                                    public final boolean accept(File file, String text) {
                                        if (text.endsWith(".png")) {
                                            String p = text.replace(".png", "");
                                            present.add(p);
                                            if (!order.contains(p)) {
                                                missing.add(p);
                                            }
                                        }
                                        return false;
                                    }
                                });
                        order.removeAll(missing);
                        // Keeps the order file's sequence but drops names with no PNG in the
                        // directory.
                        order.retainAll(present);
                        emojiOrder.clear();
                        emojiOrder.addAll(order);
                    }
                }
            } else if (!new File(ResourceManager.getResourceDir(ResourceManager.Category.EMOJI)
                    + "emoji_order.txt").exists() && emojiOrder.size()
                    != GifshowApplication.getInstance().getAssets().list("emoji/").length - 1) {
                // The asset is read before clear(), so a read failure leaves the previous list
                // intact.
                List order1 = IoUtils.readAssetLines("emoji/emoji_order.txt");
                emojiOrder.clear();
                emojiOrder.addAll(order1);
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
