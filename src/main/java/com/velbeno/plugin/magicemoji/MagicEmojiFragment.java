package com.velbeno.plugin.magicemoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiCallback;

/**
 * The magic-emoji panel that MagicEmojiPluginImpl.newMagicEmojiFragment hands to the camera. Its
 * arguments are the ones its category pages (MagicEmojiListFragment) read.
 */
public class MagicEmojiFragment extends Fragment {

    /** Where the panel is shown; the pages hide some controls for LIVE. */
    public enum Source {
        CAMERA_FULLSCREEN, CAMERA_NO_MUSIC, CAMERAPHOTO_FULLSCREEN, LIVE
    }

    public Source source = Source.CAMERA_FULLSCREEN;
    public MagicEmojiCallback emojiParams;

    public static MagicEmojiFragment newInstance(boolean hasMusic) {
        MagicEmojiFragment fragment = new MagicEmojiFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_is_music_mode", hasMusic);
        args.putSerializable("iarg_is_imitation", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments().putSerializable("arg_source", source);
        return new FrameLayout(inflater.getContext());
    }
}
