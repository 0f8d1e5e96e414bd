package com.velbeno.plugin.magicemoji.filter2;

import com.velbeno.plugin.magicemoji.filter.FaceMorphFilter;
import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter;
import com.velbeno.plugin.magicemoji.filter.PoseEstimationFilter;
import com.velbeno.plugin.magicemoji.filter.PoseFilter;
import com.velbeno.plugin.magicemoji.filter.Relighting3DFilter;
import com.velbeno.plugin.magicemoji.filter.RippleFilter;
import com.velbeno.plugin.magicemoji.filter.TexCoordCubeFilter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The filters a magic face can name, by the name of their folder in the face's resources (the
 * start of the name; "lookup_1" is a lookup filter). Names of the user's own beauty, make-up and
 * colour settings are answered by FilterChainFactory's custom slots instead.
 */
public final class FilterRegistry {
    private static final Map<String, FilterCreator> CREATORS = new LinkedHashMap<>();

    static {
        CREATORS.put("lookup", FilterFactory.factory);
        CREATORS.put("userinfo", MagicEmojiFilter.FACTORY);
        CREATORS.put("morph", FaceMorphFilter.FACTORY);
        CREATORS.put("relight", Relighting3DFilter.FACTORY);
        CREATORS.put("pose_estimation", PoseEstimationFilter.FACTORY);
        CREATORS.put("pose", PoseFilter.FACTORY);
        CREATORS.put("ripple", RippleFilter.FACTORY);
        CREATORS.put("cube", TexCoordCubeFilter.FACTORY);
    }

    private FilterRegistry() {
    }

    public static boolean isMakeUpFilter(String name) {
        return name.startsWith("makeup");
    }

    public static boolean isBeautifyFilter(String name) {
        return name.startsWith("beautify");
    }

    public static boolean isColorFilter(String name) {
        return name.startsWith("lookup");
    }

    /** Null for any other name (the scripted sticker filter, MagicEmojiLuaFilter, is not in the build). */
    public static FilterCreator getCreator(String name, boolean legacy) {
        for (Map.Entry<String, FilterCreator> entry : CREATORS.entrySet()) {
            if (name.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
