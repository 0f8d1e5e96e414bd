/*
 * Parses a Gson JSON document of bubble shapes into TextBubbleConfig objects. As a side effect it
 * stores the document's version in TextBubbleManager.defaultLabel, which Sticker puts into every
 * cache path it builds afterwards.
 */
package com.velbeno.gifshow.widget.adv.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.activity.preview.TextBubbleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TextBubbleConfigs implements Serializable {
    private List<TextBubbleConfig> textBubbleConfigs = new ArrayList<>();

    private static class ConfigFile {
        @SerializedName("version")
        String version;

        @SerializedName("shapes")
        List<TextBubbleConfig.TextBubbleConfigInner> shapes;
    }

    public List<TextBubbleConfig> getTextBubbleConfigs() {
        return textBubbleConfigs;
    }

    public static TextBubbleConfigs parseFrom(String rawJson) {
        ConfigFile configFile = new Gson().fromJson(rawJson, ConfigFile.class);
        TextBubbleManager.defaultLabel = configFile.version;

        TextBubbleConfigs result = new TextBubbleConfigs();
        // Shapes that fromInner rejects are dropped, so the result can be shorter than the shape
        // list.
        for (TextBubbleConfig.TextBubbleConfigInner inner : configFile.shapes) {
            TextBubbleConfig config = TextBubbleConfig.fromInner(inner);
            if (config != null) {
                result.textBubbleConfigs.add(config);
            }
        }
        return result;
    }
}
