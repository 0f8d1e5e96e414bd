/*
 * Builds the ordered list of text bubble configs for the bubble picker and keeps the user's
 * most-recent-first order across runs. The constructor loads bubbles from a raw JSON resource,
 * sorts them by a name sequence saved in preferences, then puts a fixed set of banner, gradient
 * and round bubbles at the head. getVisibleBubbles and getSelectableBubbles read from that list.
 * markRecentlyUsed changes only the name sequence, which persistOrder writes back for the next
 * load.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.res.Resources;
import android.graphics.Color;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfigs;
import com.velbeno.utility.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class TextBubbleManager {

    private boolean withCpBubble;

    /**
     * Bubble names, most recently used first; sets the order of JSON bubbles on load and is the
     * list that gets saved.
     */
    private List<String> orderedBubbleNames = new ArrayList<>();
    private boolean hasUserChanges;

    public List<TextBubbleConfig> bubbleConfigs = new LinkedList<>();
    public float cornerRadius;
    /** Text size the bubbles take (applyRotation sets it); 0 or less leaves them. */
    public float size;
    public static String defaultLabel = "";

    public TextBubbleManager(boolean withCpBubble) {
        this.withCpBubble = withCpBubble;
        loadBubbleConfigs();
    }

    private void loadBubbleConfigs() {
        Resources res = GifshowApplication.getInstance().getResources();
        InputStream is = res.openRawResource(R.raw.bubble_list);

        String json = null;
        try {
            json = IoUtils.readString(new InputStreamReader(is));
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextBubbleConfigs configs = TextBubbleConfigs.parseFrom(json);

        // load from preferences
        orderedBubbleNames.addAll(AppPreferences.getTextBubbleSequence());

        // christmas
        boolean christmaOriginInPrefs = false;
        // find out if the christmas assets is from prefs
        for (String name : orderedBubbleNames) {
            if (name.startsWith("bubble_christmas_")) {
                christmaOriginInPrefs = true;
                break;
            }
        }

        // not from prefs, add to top
        if (!christmaOriginInPrefs) {
            // Inserting at index 0 while counting down from 6 leaves bubble_christmas_1 through _6
            // in ascending order at the front; once saved, the names come from preferences and
            // this block is skipped.
            for (int i = 6; i > 0 ; i--) {
                String name = "bubble_christmas_" + i;
                orderedBubbleNames.add(0, name);
            }
        }

        // list to maps
        List<TextBubbleConfig> bubbles = configs.getTextBubbleConfigs();
        // If two JSON entries share an imageName, the later one wins here.
        Map<String, TextBubbleConfig> bubbleMap = new HashMap<>();
        for (TextBubbleConfig bubble : bubbles) {
            bubbleMap.put(bubble.imageName, bubble);
        }
        // Each matched bubble is taken out of the JSON list, so the leftovers appended below are
        // those with no saved position, in file order.
        for (String orderedBubbleName : orderedBubbleNames) {
            TextBubbleConfig bubble = bubbleMap.get(orderedBubbleName);
            if (bubble != null) {
                bubbleConfigs.add(bubble);
                bubbles.remove(bubble);
            }
        }

        // the rest bubbles
        bubbleConfigs.addAll(bubbles);

        // Fixed entries go in front of all loaded bubbles: banners at 0 to 2, the optional cp
        // banner at 3, then four gradient and two round bubbles; with the cp banner gradient_text0
        // lands at 4 and round_text1 at 9, without it at 3 and 8.
        bubbleConfigs.add( 0, new TextBubbleConfig(Color.parseColor("#80000000"), Color.TRANSPARENT, R.drawable.text_color_switch,
                "banner_text0", TextBubbleConfig.ScaleMode.BOTH));
        bubbleConfigs.add( 1, new TextBubbleConfig(Color.parseColor("#cdf2a670"), Color.TRANSPARENT, R.drawable.icon_text_bg,
                "banner_text1", TextBubbleConfig.ScaleMode.BOTH));
        bubbleConfigs.add(2, new TextBubbleConfig(Color.TRANSPARENT, Color.parseColor("#26000000"), R.drawable.icon_align,
                "banner_text2", TextBubbleConfig.ScaleMode.BOTH));

        int offset = 2;
        if (withCpBubble) {
            offset++;
            bubbleConfigs.add(offset, new TextBubbleConfig(R.drawable.ic_text_collab_label,
                    "banner_cp", TextBubbleConfig.ScaleMode.NONE));
        }

        bubbleConfigs.add(++offset, new TextBubbleConfig(Color.parseColor("#000000"),
                Color.parseColor("#FFF0DF"), Color.parseColor("#E4A050"), R.drawable.label_0,
                "gradient_text0", TextBubbleConfig.ScaleMode.BOTH));

        bubbleConfigs.add(++offset, new TextBubbleConfig(Color.parseColor("#000000"),
                Color.parseColor("#F5EADE"), Color.parseColor("#E9635B"), R.drawable.label_1,
                "gradient_text1", TextBubbleConfig.ScaleMode.BOTH));

        bubbleConfigs.add(++offset, new TextBubbleConfig(Color.parseColor("#000000"),
                Color.parseColor("#F0F8FE"), Color.parseColor("#87ADEC"), R.drawable.label_2,
                "gradient_text2", TextBubbleConfig.ScaleMode.BOTH));

        bubbleConfigs.add(++offset, new TextBubbleConfig(Color.parseColor("#000000"),
                Color.parseColor("#FEF0FF"), Color.parseColor("#F19FD7"), R.drawable.label_3,
                "gradient_text3", TextBubbleConfig.ScaleMode.BOTH));

        // This method runs only from the constructor, before any caller can set cornerRadius, so
        // it is still 0 and the radius always comes from the feed_corner_radius dimension,
        // truncated to int.
        int radius = (int) cornerRadius;
        if (cornerRadius <= 0) {
            radius = (int) GifshowApplication.getInstance().getResources()
                    .getDimension(R.dimen.feed_corner_radius);
        }
        // rounded bubbles, drawn with the given corner radius
        bubbleConfigs.add(++offset, new TextBubbleConfig(Color.parseColor("#3997EF"), R.drawable.bubble_round_blue,
                "round_text0", TextBubbleConfig.ScaleMode.BOTH, radius));
        bubbleConfigs.add(++offset, new TextBubbleConfig(Color.parseColor("#EE4957"), R.drawable.bubble_round_red,
                "round_text1", TextBubbleConfig.ScaleMode.BOTH, radius));
    }

    public List<TextBubbleConfig> getVisibleBubbles() {
        List<TextBubbleConfig> visibleBubbles = new ArrayList<>();
        // The counts match the fixed head built on load: 5 covers three banners, the cp banner and
        // gradient_text0; 4 covers three banners and gradient_text0.
        int count = withCpBubble ? 5 : 4;

        for (int i = 0; i < count; i++) {
            visibleBubbles.add(bubbleConfigs.get(i));
        }
        return visibleBubbles;
    }

    public List<TextBubbleConfig> getSelectableBubbles() {
        List<TextBubbleConfig> selectableBubbles = new ArrayList<>();
        for (TextBubbleConfig bubble : bubbleConfigs) {
            // bubbles with this image are left out of the selectable list
            if (bubble.imageResId == R.drawable.ic_new) {
                continue;
            }
            selectableBubbles.add(bubble);
        }
        return selectableBubbles;
    }

    public void markRecentlyUsed(TextBubbleConfig config) {
        hasUserChanges = true;

        // The first matching name, if any, is removed before being put at the front, so a name
        // used again moves instead of appearing twice; bubbleConfigs is not reordered until the
        // next load.
        orderedBubbleNames.remove(config.imageName);
        orderedBubbleNames.add(0, config.imageName);
    }

    public void persistOrder() {
        // Writes nothing unless markRecentlyUsed ran since construction; otherwise the saved
        // sequence stays as it was.
        if (hasUserChanges) {
            AppPreferences.setTextBubbleSequence(orderedBubbleNames);
        }
    }
}
