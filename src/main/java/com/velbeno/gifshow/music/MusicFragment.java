package com.velbeno.gifshow.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.music.local.LocalMusicFragment;

/**
 * The music library that MusicActivity shows: hosts its page (the device's music) and hands the
 * music a page picks back to the activity's caller.
 */
public class MusicFragment extends Fragment implements MusicListener {
    LocalMusicFragment localFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_library, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        localFragment = new LocalMusicFragment();
        localFragment.setArguments(getArguments() == null ? new Bundle() : getArguments());
        getChildFragmentManager().beginTransaction().replace(R.id.music_library_page, localFragment).commitNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page asks for the storage it reads once it shows.
        if (localFragment != null && localFragment.getView() != null) {
            localFragment.onFragmentVisible();
        }
    }

    @Override
    public void onPicked(Intent data) {
        ((MusicActivity) getActivity()).finishWithResult(-1, data);
    }
}
