/*
 * Searches tags for a keyword through a paged request to o/tag/search that asks for 50 results.
 * performSearch stores the keyword, and a history id as ussid. loadData then skips empty and
 * repeated keywords, and onError clears that guard so the same keyword can be fetched again.
 * onLoadFinished keeps the response's ussid for later requests and hands its ads on before the
 * base class finishes the load.
 */
package com.velbeno.gifshow.search.tag;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Hashtag;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.search.AdvertisementListener;
import com.velbeno.gifshow.search.SearchKeywordListener;
import com.velbeno.gifshow.tag.model.SearchTagResponse;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.Observable;

/**
 * Tag tab of search results: the tags matching the keyword (one page), with the banner ads of the
 * response handed to adListener.
 */
public final class SearchTagFragment extends BaseRecyclerFragment<Hashtag> implements SearchKeywordListener {
    public AdvertisementListener adListener;
    public String keyword;
    public String ussid;
    /**
     * The keyword of the last fetch started. It is null after an error so that the same keyword
     * can be retried.
     */
    private String lastKeyword;

    @Override
    public final RecyclerPresenterAdapter<Hashtag> createAdapter() {
        return new SearchTagAdapter();
    }

    @Override
    public final PagedList createPageList() {
        return new BasePagedRequest<SearchTagResponse, Hashtag>() {
            @Override
            public String[] getKeys() {
                return new String[]{"o/tag/search"};
            }

            @Override
            public Observable<SearchTagResponse> requestPage() {
                // An empty ussid is sent as null. keyword is read when the page is requested, not
                // when the list is created.
                return GifshowApplication.getApiService().tagSearch(keyword, TextUtils.isEmpty(ussid) ? null : ussid, "50")
                        .map(new ModelDataMapper());
            }
        };
    }

    @Override
    public final void loadData() {
        // Nothing to search before a keyword; the same keyword again is not fetched twice.
        if (TextUtils.isEmpty(keyword) || TextUtils.equals(keyword, lastKeyword)) {
            return;
        }
        // Set before loading, so a second call with the same keyword while the fetch runs is
        // ignored too.
        lastKeyword = keyword;
        super.loadData();
    }

    @Override
    public final void onError(boolean fromUser, Throwable e) {
        super.onError(fromUser, e);
        // Cleared after the base handling, so performSearch with the same keyword after a failure
        // fetches again.
        lastKeyword = null;
    }

    @Override
    public final void onLoadFinished(boolean fromUser, boolean firstPage) {
        // Only the first page updates ussid and the ads. The server's ussid replaces any history
        // id set by performSearch.
        SearchTagResponse response = (SearchTagResponse) pageList.getPage();
        if (firstPage && response != null) {
            ussid = response.mUssid;
            if (adListener != null) {
                adListener.onAdvertisementsLoaded(response.mAdvertisementList);
            }
        }
        super.onLoadFinished(fromUser, firstPage);
    }

    @Override
    public final void performSearch(String keyword, boolean fromHistory, String historyId) {
        this.keyword = keyword;
        // An empty history id keeps the current ussid. For example, a typed search after a history
        // search reuses the earlier ussid.
        if (!TextUtils.isEmpty(historyId)) {
            this.ussid = historyId;
        }
        loadData();
    }
}
