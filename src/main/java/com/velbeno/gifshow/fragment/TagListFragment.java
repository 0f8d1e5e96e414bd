/*
 * Searchable tag list whose data loader, TagListFragment$2, reads the stored keyword each time it
 * builds a request. search does not use its own argument and only calls refreshIfNeeded, so
 * setKeyword must be called before search for the new keyword to be sent.
 */
package com.velbeno.gifshow.fragment;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.search.KeywordSearchable;
import com.velbeno.gifshow.tag.model.SearchTagResponse;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.networking.page.PageLoader;

public class TagListFragment extends PageFragment<TagItem> implements KeywordSearchable {
    /**
     * Package-private so TagListFragment$2 can read it; null until setKeyword runs.
     */
    String keyword;

    @Override
    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public final void search(String keyword) {
        refreshIfNeeded();
    }

    @Override
    public final String getKeyword() {
        return keyword;
    }

    @Override
    protected final PageLoader<SearchTagResponse, TagItem> createDataLoader() {
        return new TagListFragment$2(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    protected final HolderListAdapter<TagItem> createAdapter() {
        // The adapter is given this fragment.
        return new TagListAdapter2(this);
    }

    @Override
    protected final LoadCallback createStatusHelper() {
        // The fragment is passed both as owner and as the PageFragment for ListLoadingController.
        return new TagListFragment$1(this, this);
    }
}
