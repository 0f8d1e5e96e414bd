/*
 * Declares the magic emoji feature: filter creation from a resource path, downloading and locating
 * magic faces, selection by key, track data version and checksum, category refresh, and the picker
 * fragment.
 */
package com.velbeno.gifshow.plugin.impl.magicemoji;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.SeekBar;

import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.magicemoji.ResourceIncompleteException;
import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;
import com.velbeno.gifshow.model.response.MagicEmojiResponse;
import com.velbeno.gifshow.plugin.impl.PluginAvailability;

import io.reactivex.Observable;

import java.io.File;

public interface MagicEmojiPlugin extends PluginAvailability {
    /**
     * As an interface field it is implicitly public, static and final; the value is a minimum
     * Android SDK level, 18.
     */
    public static final int MAGIC_EMOJI_SUPPORTED_MIN_SDK_VERSION = 18;

    public interface MagicEmojiPlayerControl {
        void reset();

        void setPlaying(boolean playing);

        void setSeekBarListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener);
    }

    void clearCache();

    /**
     * Declares the checked ResourceIncompleteException, so every caller must catch or rethrow it.
     */
    MagicEmojiFilter2 create(String path, Context context, int width, int height) throws ResourceIncompleteException;

    Observable<MagicEmoji.MagicFace> downloadMagicFace(MagicEmoji.MagicFace magicFace);

    String getMagicEmojiPaintPath();

    File getMagicFaceFile(MagicEmoji.MagicFace magicFace);

    /**
     * Pairs with setSelectedMagicFace below, which takes the same String key.
     */
    MagicEmoji.MagicFace getSelectedMagicFace(String key);

    int getSupportVersion();

    String getTrackDataMD5();

    int getTrackDataVersion();

    Fragment newMagicEmojiFragment(MagicEmojiCallback magicEmojiCallback, boolean hasMusic);

    Observable<MagicEmojiResponse> refreshCategories();

    void requestMagicEmojiUnionData();

    void setSelectedMagicFace(String key, MagicEmoji.MagicFace magicFace);

    void startTagMagicFaceActivity(Context context, MagicEmoji.MagicFace magicFace);
}
