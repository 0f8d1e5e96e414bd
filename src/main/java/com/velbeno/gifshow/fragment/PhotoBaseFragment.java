package com.velbeno.gifshow.fragment;

import android.os.Bundle;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;

/**
 * A child panel of a photo preview or editor. preferences is the fragment's arguments bundle, so
 * what a panel stores there outlives its recreation; restored tells that the panel was recreated
 * from saved state. The host tells its panels when its preview shows and hides.
 */
public class PhotoBaseFragment extends BaseFragment {
    protected Bundle preferences = new Bundle();
    protected boolean restored;

    /** Told when an editor step is done, and about the editing in between. */
    public interface OnFinishListener {
        void onFinish();

        void onPreviewPlay();

        void onEditStart();

        void onEditEnd();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            preferences = args;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restored = savedInstanceState != null;
        if (getArguments() != null) {
            preferences = getArguments();
        }
    }

    public void onPreviewShown() {
    }

    public void onPreviewHidden() {
    }
}
