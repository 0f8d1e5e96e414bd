/*
 * Immutable placement values. Set the public fields of StickerConfigBuilder, then call build,
 * which copies them into final fields; scale starts at 1 and the other fields at 0.
 */
package com.velbeno.gifshow.widget.adv;

/** Where an overlay starts on the editor view: its centre, rotation (degrees) and scale. */
public final class StickerConfig {
    public final float centerX;
    public final float centerY;
    public final float rotation;
    public final float scale;

    StickerConfig(StickerConfigBuilder builder) {
        this.centerX = builder.centerX;
        this.centerY = builder.centerY;
        this.rotation = builder.rotation;
        this.scale = builder.scale;
    }

    public static final class StickerConfigBuilder {
        public float centerX;
        public float centerY;
        public float rotation;
        public float scale = 1f;

        public StickerConfig build() {
            return new StickerConfig(this);
        }
    }
}
