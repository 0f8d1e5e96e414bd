package com.velbeno.plugin.magicemoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.fragment.panel.BackPressable;
import com.velbeno.gifshow.fragment.panel.ItemSelectFragment;
import com.velbeno.gifshow.fragment.panel.ItemSelectListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiCallback;

/**
 * The magic-emoji panel that MagicEmojiPluginImpl.newMagicEmojiFragment hands to the camera. Its
 * arguments are the ones its category pages (MagicEmojiListFragment) read.
 */
public class MagicEmojiFragment extends Fragment implements ItemSelectFragment, BackPressable {

    /** Where the panel is shown; the pages hide some controls for LIVE. */
    public enum Source {
        CAMERA_FULLSCREEN, CAMERA_NO_MUSIC, CAMERAPHOTO_FULLSCREEN, LIVE
    }

    public Source source = Source.CAMERA_FULLSCREEN;
    public MagicEmojiCallback emojiParams;
    /** Told of the face picked on a page of the panel (the camera applies it), and of a reset. */
    public ItemSelectListener itemSelectListener;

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

    @Override
    public void setItemSelectListener(ItemSelectListener listener) {
        itemSelectListener = listener;
    }

    /** A back press while the panel is shown closes it. */
    @Override
    public boolean onBackPressed() {
        return isAdded();
    }
}
