/*
 * Builds the music library inside MusicActivity: a row of tabs, each backed by a page fragment,
 * above one page container, with a search panel that covers it. The local and history tabs exist
 * at once, and a category tab is appended for each channel that the musicTabs request returns.
 * Every page gets its own copy of the caller's extras as arguments. A pick from any page, or a
 * result from the clip screen, is passed to setResult, which closes the activity with it.
 */
package com.velbeno.gifshow.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.Channel;
import com.velbeno.gifshow.model.response.MusicCategoriesResponse;
import com.velbeno.gifshow.music.category.CategoryMusicFragment;
import com.velbeno.gifshow.music.history.HistoryMusicFragment;
import com.velbeno.gifshow.music.local.LocalMusicFragment;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.widget.search.SearchLayout;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;

/**
 * The music library that MusicActivity shows: a tab a page (the device's music, the history of
 * music used, and each category the server lists), a search whose results cover the pages while
 * its panel is open, and the music a page picks handed back to the activity's caller. The
 * caller's extras are the pages' arguments and ride on to the clip screen (request 1001).
 */
public class MusicFragment extends BaseFragment implements MusicListener {
    /**
     * Kept so onResume can tell the local page it is visible.
     */
    LocalMusicFragment localFragment;
    /**
     * Null while the search panel is closed; hideSearchFragment removes it, so each opening starts
     * a new search page.
     */
    SearchMusicFragment searchFragment;
    public Bundle extras;
    private LinearLayout tabs;
    private View searchPage;

    @Override
    public String getUrl() {
        return "ks://music";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_library, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MusicActivity always sets arguments, but a missing bundle still gives an empty one
        // rather than null.
        extras = getArguments() == null ? new Bundle() : getArguments();
        tabs = (LinearLayout) view.findViewById(R.id.music_library_tabs);
        searchPage = view.findViewById(R.id.music_library_search_page);
        SearchLayout search = (SearchLayout) view.findViewById(R.id.music_library_search);
        search.setSearchHint(R.string.qv);
        search.setSearchListener(new FragmentCallback(this));
        localFragment = new LocalMusicFragment();
        addTab(getString(R.string.music_library_local), localFragment);
        addTab(getString(R.string.music_library_history), new HistoryMusicFragment());
        // The local page shows first; the category tabs arrive later and never replace the shown
        // page.
        showPage(localFragment);
        // The "enter_type" extra, 0 if absent, is sent with the request for the category tabs.
        GifshowApplication.getApiService().musicTabs(extras.getInt("enter_type", 0)).map(new ModelDataMapper<MusicCategoriesResponse>())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) {
                        // The response can arrive after the view is gone, when tabs no longer
                        // exists to take new tabs.
                        if (getView() == null || ((MusicCategoriesResponse) response).mChannels == null) {
                            return;
                        }
                        for (Channel channel : ((MusicCategoriesResponse) response).mChannels) {
                            CategoryMusicFragment page = new CategoryMusicFragment();
                            // Each category page gets its own copy of extras, so its "category_id"
                            // never reaches the other pages or the shared bundle.
                            page.setArguments(new Bundle(extras));
                            page.getArguments().putLong("category_id", channel.mId);
                            addTab(channel.mName, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        ErrorHandler.handleError(GifshowApplication.getInstance(), error);
                    }
                });
    }

    private void addTab(CharSequence name, final Fragment page) {
        // Pages that already have arguments, such as category pages, keep them; others get a copy
        // of extras.
        if (page.getArguments() == null) {
            page.setArguments(new Bundle(extras));
        }
        TextView tab = new TextView(getContext());
        tab.setPadding(24, 24, 24, 24);
        tab.setText(name);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(page);
            }
        });
        tabs.addView(tab);
    }

    private void showPage(Fragment page) {
        // The switch is committed at once, even after state is saved, so the tab tap shows its
        // page without waiting.
        getChildFragmentManager().beginTransaction().replace(R.id.music_library_page, page).commitNowAllowingStateLoss();
    }

    /** The search page shows over the tabs' pages; a keyword typed before its view exists reaches it through its arguments. */
    void showSearchFragment() {
        if (searchFragment == null) {
            searchFragment = new SearchMusicFragment();
            searchFragment.setArguments(new Bundle(extras));
            // The page is added only once per opening; later calls just show the panel again.
            getChildFragmentManager().beginTransaction().replace(R.id.music_library_search_page, searchFragment).commitAllowingStateLoss();
        }
        searchPage.setVisibility(View.VISIBLE);
    }

    void hideSearchFragment() {
        if (searchFragment != null) {
            // Removing the fragment as well as hiding the panel discards the old search results.
            getChildFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
            searchFragment = null;
        }
        searchPage.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page asks for the storage it reads once it shows.
        if (localFragment != null && localFragment.getView() != null) {
            // Only once the local page has a view; before that there is nothing on it to refresh.
            localFragment.onFragmentVisible();
        }
    }

    /** The clip screen's result (a song cut to its start) is the library's. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted clip from request 1001 with data ends the library; a cancelled clip
        // leaves it open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // -1 is Activity.RESULT_OK.
            setResult(-1, data);
        }
    }

    /**
     * The cast requires the host to be MusicActivity; any other host throws ClassCastException.
     */
    public void setResult(int resultCode, Intent data) {
        ((MusicActivity) getActivity()).finishWithResult(resultCode, data);
    }

    @Override
    public void onPicked(Intent data) {
        setResult(-1, data);
    }
}
