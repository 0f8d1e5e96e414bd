package com.velbeno.plugin.magicemoji.filter.imitation;

import android.media.MediaPlayer;

import com.velbeno.plugin.magicemoji.filter.effect.EffectFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * An imitation effect: a video (videoPath) shown in a window beside the camera picture, for the
 * user to copy. Its source says where the frames come from; a PlayerSource plays them.
 */
public abstract class FilterConfig2 extends GPUImageFilter implements EffectFilter {
    public Object source;
    public String videoPath;

    public abstract void pause();

    public abstract void resume();

    /** Frames from a media player. */
    public static final class PlayerSource {
        private final MediaPlayer player;

        public PlayerSource(MediaPlayer player) {
            this.player = player;
        }

        public static MediaPlayer getPlayer(PlayerSource source) {
            return source.player;
        }
    }
}
