/*
 * Shows music search results in a paged list and sends a pick back to its activity. The list comes
 * from a SearchMusicRequest whose source is the enter_type argument. Once the view exists, the
 * keyword argument, if there is one, is set on that request, and loading goes ahead only while the
 * keyword is non-empty. From onCreateView to onDestroyView the fragment is registered with
 * MusicEvents, so history changes refresh the list and clicks are posted with the current keyword
 * and ussid.
 */
package com.velbeno.gifshow.music;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.category.CategoryMusicAdapter;
import com.velbeno.gifshow.music.history.HistoryMusic;
import com.velbeno.gifshow.music.request.SearchMusicRequest;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.ListDividerDecoration;
import com.velbeno.networking.paging.PagedList;

public final class MusicPickerFragment extends BaseRecyclerFragment<Music> implements
        MusicEvents.Observer, MusicEvents.Listener, CategoryMusicAdapter.Callback {

    private int        enterType;
    SearchMusicRequest searchRequest;

    @Override
    public PagedList createPageList() {
        return new SearchMusicRequest(enterType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives 0, and createPageList passes this value to the search request as its
        // source.
        enterType = getArguments().getInt("enter_type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        MusicEvents.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        MusicEvents.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept as a typed field so later callbacks can read the keyword and ussid and set the
        // keyword without casting again.
        searchRequest = (SearchMusicRequest) pageList;
        if (getArguments() != null && getArguments().getString("keyword") != null) {
            searchRequest.setKeyword(getArguments().getString("keyword"));
        }

        recyclerView.addItemDecoration(new ListDividerDecoration());
    }

    // Only loads when a keyword is set; otherwise stops the refresh indicator.
    @Override
    public boolean isCurrentPage() {
        if (searchRequest != null && !TextUtils.isEmpty(searchRequest.keyword)) {
            return true;
        } else {
            refreshLayout.setRefreshing(false);
            return false;
        }
    }

    @Override
    public RecyclerPresenterAdapter<Music> createAdapter() {
        return new CategoryMusicAdapter(this);
    }

    @Override
    public void onHistoryAdded(HistoryMusic music) {
        // Both history callbacks refresh the adapter's notifier the same way, no matter which item
        // changed.
        wrappedAdapter.notifier.refresh();
    }

    @Override
    public void onHistoryRemoved(HistoryMusic music) {
        wrappedAdapter.notifier.refresh();
    }

    /**
     * -1 is Activity.RESULT_OK, and the cast requires the host activity to be a MusicActivity.
     */
    @Override
    public void onPicked(Intent intent) {
        ((MusicActivity) getActivity()).finishWithResult(-1, intent);
    }

    /**
     * Posts the click with the current search keyword and the ussid from the last page appended,
     * with an empty string in the slot between them.
     */
    @Override
    public void onMusicClick(Music music, int position) {
        MusicEvents.post(2, music, position, searchRequest.keyword, "", searchRequest.ussid);
    }
}
