/*
 * Lists the music found by searching for one artist's name, and shows an entry that opens a web
 * page supplied by a music plugin. The name is read from the fragment arguments in onCreate and
 * becomes the search keyword when the paged loader is built. Each loaded Music row is then bound
 * by SingerMusicAdapter.
 */
package com.velbeno.gifshow.music.singer;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.WebViewActivity;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.fragment.PageFragment;
import com.velbeno.gifshow.music.request.PagedListLoader;
import com.velbeno.gifshow.music.request.SearchMusicRequest;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.page.PageLoader;

public class ArtistFragment extends PageFragment {
    private String artistName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding an "artist_name" entry, since getArguments() returns null for
        // a fragment created without arguments and this line would then throw.
        artistName = getArguments().getString("artist_name");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The && short-circuits, so the plugin is queried only when the preference is on; while
        // the view is GONE, the listener attached below can't be triggered.
        view.findViewById(R.id.h2).setVisibility(
                AppPreferences.isBaiduMusicEnabled() && PluginProvider.getBaiduMusicPlugin().isAvailable() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.h2).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WebViewActivity.startActivity(getActivity(),
                        PluginProvider.getBaiduMusicPlugin().getBaiduMusicHomeUrl(), null, null);
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.aj;
    }

    @Override
    public final HolderListAdapter createAdapter() {
        return new SingerMusicAdapter();
    }

    @Override
    public final PageLoader createDataLoader() {
        SearchMusicRequest request = new SearchMusicRequest(0);
        // The artist name is the only filter this code sets on the request.
        request.setKeyword(artistName);
        return new PagedListLoader(request);
    }
}
