package com.velbeno.gifshow.magicemoji.filter.feature;

import com.velbeno.plugin.magicemoji.filter.effect.EffectFilter;

import java.io.File;

/**
 * A 3D effect the camera screen controls: its football game, and the pictures it can put on a
 * face (SwapPicturePanel).
 */
public interface FootballGameController extends EffectFilter, BitmapSelectionListener {
    int getFootballScore();

    int getFootballStatus();

    void startFootballGame();

    void pauseFootballGame();

    void resumeFootballGame();

    void resetFootballGame();

    void forceFootballGameOver();

    /** A picture the effect offers: its name, the picture and its icon. */
    class EmojiItem {
        public final String id;
        public final File imageFile;
        public final File localFile;

        public EmojiItem(String id, File imageFile, File localFile) {
            this.id = id;
            this.imageFile = imageFile;
            this.localFile = localFile;
        }
    }
}
