/*
 * Describes how a text bubble is drawn: text colour, drawable resource, stretch mode, paddings and
 * the cap insets for the image and the text area. Three of the four constructors fill built-in
 * bubbles through init. fromInner turns a Gson-read TextBubbleConfigInner into a config by
 * resolving the drawable by name, reordering and density-scaling the insets, and mapping the
 * numeric scale mode. Any failure during that conversion yields null instead of an exception.
 */
package com.velbeno.gifshow.widget.adv.model;

import android.graphics.Color;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.UiUtils;

import java.io.Serializable;

public final class TextBubbleConfig implements Serializable {
    public boolean initialized;

    public int textColor;
    public int offsetX;
    public int imageResId;
    public String imageName;
    public int[] imageInsets;
    public int[] contentInsets;

    public int cornerRadius;

    public int stretchFlag = 0;
    public int paddingLeft;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int height;
    /** Text size given by the bubble manager. */
    public int size;
    /** Width of the bubble in view pixels; 0 lets the text decide. */
    public int width;
    /** When set, the cover editor sizes the bubble to four fifths of its width. */
    public boolean fitEditorWidth;

    public ScaleMode scaleMode;
    /** Nine-patch art ("name.9.png") stretches across the editor: borderWidth is then its width. */
    public boolean usesNinePatch;
    public int borderWidth;

    public TextBubbleConfig() {
    }

    public TextBubbleConfig(int paddingLeft, int paddingTop, int paddingRight, int resId, String imageName, ScaleMode scaleMode) {
        init(Color.WHITE, 0, paddingLeft, paddingTop, paddingRight, resId, imageName, scaleMode, 0, 0);
    }

    public TextBubbleConfig(int offsetX, int paddingLeft, int resId, String imageName, ScaleMode scaleMode) {
        init(Color.WHITE, offsetX, paddingLeft, 0, 0, resId, imageName, scaleMode, 0, 0);
    }

    public TextBubbleConfig(int offsetX, int resId, String imageName, ScaleMode scaleMode, int cornerRadius) {
        // Only this constructor sets stretchFlag to 1 and passes a corner radius.
        init(Color.WHITE, offsetX, 0, 0, 0, resId, imageName, scaleMode, 1, cornerRadius);
    }

    /**
     * Skips init, so initialized stays false, both inset arrays are null, and offset, paddings,
     * stretch flag and radius keep their field defaults.
     */
    public TextBubbleConfig(int resId, String imageName, ScaleMode scaleMode) {
        this.textColor = Color.WHITE;
        this.imageResId = resId;
        this.imageName = imageName;
        this.scaleMode = scaleMode;
        this.contentInsets = null;
        this.imageInsets = null;
    }

    private void init(int textColor, int offsetX, int paddingLeft, int paddingTop, int paddingRight, int resId, String imageName, ScaleMode scaleMode,
                      int stretchFlag, int cornerRadius) {
        this.textColor = textColor;
        this.offsetX = offsetX;
        this.imageResId = resId;
        this.imageName = imageName;
        this.scaleMode = scaleMode;

        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;

        this.stretchFlag = stretchFlag;
        this.cornerRadius = cornerRadius;

        // Each of the four content insets is 5 dp converted to pixels at the application's
        // density; the image insets start at zero.
        this.contentInsets = new int[] {
                UiUtils.dpToPx(GifshowApplication.getInstance(), 5.0F),
                UiUtils.dpToPx(GifshowApplication.getInstance(), 5.0F),
                UiUtils.dpToPx(GifshowApplication.getInstance(), 5.0F),
                UiUtils.dpToPx(GifshowApplication.getInstance(), 5.0F)

        };

        this.imageInsets = new int[] {0, 0, 0, 0};
        initialized = true;
    }

    public static class TextBubbleConfigInner implements Serializable {
        @SerializedName("textColorString")
        String textColorString;

        @SerializedName("imageName")
        String imageName;

        @SerializedName("imageCapInsets")
        int[] imageCapInsets;

        @SerializedName("contentCapInsets")
        int[] contentCapInsets;

        @SerializedName("scaleMode")
        int scaleMode;

        @SerializedName("textDirection")
        private int textDirection;
    }

    public static TextBubbleConfig fromInner(TextBubbleConfigInner inner) {
        TextBubbleConfig config = null;
        try {
            config = new TextBubbleConfig();
            // A '#' is prefixed to the JSON colour string; parseColor throws on a malformed value,
            // which the catch below turns into null.
            config.textColor = Color.parseColor("#" + inner.textColorString);
            // Keeps the name up to the first dot, so a name such as "bubble.9.png" resolves
            // drawable "bubble" and is flagged nine-patch; a name without a dot makes substring
            // throw.
            config.imageName = inner.imageName.substring(0, inner.imageName.indexOf("."));
            config.usesNinePatch = inner.imageName.contains(".9.");
            // getIdentifier returns 0 when no drawable has that name, and that is not treated as a
            // failure here.
            config.imageResId = GifshowApplication.getInstance().getResources().getIdentifier(
                    config.imageName, "drawable", GifshowApplication.getInstance().getPackageName());
            // The inner's array is used without copying, so the swap and the scaling below also
            // change it in place; a missing array becomes four zeros.
            config.contentInsets = inner.contentCapInsets;
            if (config.contentInsets == null) {
                config.contentInsets = new int[4];
            }
            // Swaps the second and fourth entries, so those two slots hold values in a different
            // order from the JSON.
            int temp = config.contentInsets[1];
            config.contentInsets[1] = config.contentInsets[3];
            config.contentInsets[3] = temp;

            // scale relative to a 480 dpi screen
            float scalePoint = GifshowApplication.getInstance().getResources().getDisplayMetrics().densityDpi / 480f * 1.6f;
            scaleInsets(config.contentInsets, scalePoint);

            config.imageInsets = inner.imageCapInsets;
            if (config.imageInsets == null) {
                config.imageInsets = new int[4];
            }
            temp = config.imageInsets[1];
            config.imageInsets[1] = config.imageInsets[3];
            config.imageInsets[3] = temp;

            scaleInsets(config.imageInsets, scalePoint);

            // An id outside 0 to 3 throws IllegalStateException, which the catch turns into a null
            // result.
            config.scaleMode = ScaleMode.valueOf(inner.scaleMode);
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            config = null;
        }
        return config;
    }

    private static void scaleInsets(int[] insets, float scalePoint) {
        for (int i = 0; i < insets.length; i++) {
            // The cast truncates toward zero, so small insets can become 0 when the factor is
            // below 1.
            insets[i] = (int) (insets[i] * scalePoint);
        }
    }

    public enum ScaleMode {
        NONE(0),                    //不拉伸
        HORIZONTAL(1),        //水平拉伸
        VERTICAL(2),          //垂直拉伸
        BOTH(3);                   //2D拉伸

        int id;

        ScaleMode(int id) {
            this.id = id;
        }

        public static ScaleMode valueOf(int id) {
            for (ScaleMode mode : values()) {
                if (mode.id == id) {
                    return mode;
                }
            }
            throw new IllegalStateException("Cannot find scale mode, value=" + id);
        }
    }
}
