/*
 * Shows recommended tags as a three-column grid. A single request fetches the recommendations, and
 * the converter flattens each tag into a full-width header row followed by one single-span cell
 * per photo. The fragment wires the adapter, the span lookup, a spacing decoration and an
 * empty-state tip around that list. Pull-to-refresh is turned off, and the first visible position
 * is recorded as the user scrolls.
 */
package com.velbeno.gifshow.search.tag;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.RecommendTagItem;
import com.velbeno.gifshow.fragment.LoadingPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.tag.model.RecommendTagsResponse;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.widget.NpaGridLayoutManager;
import com.velbeno.widget.RecyclerViewPositionHelper;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SearchRecommendTagFragment extends BaseRecyclerFragment<TagRecommendItem> {
    /**
     * Index of the first visible item, written by the scroll listener set up in onViewCreated.
     */
    private int scrollPosition = 0;

    /**
     * Wraps the flattened item list as one page, and hasMore returning false reports that no
     * further page exists.
     */
    public static class SearchRecommendTagsResponse implements PageModel<TagRecommendItem>, Serializable {
        public List<TagRecommendItem> mTagItemList;

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public List<TagRecommendItem> getItems() {
            return this.mTagItemList;
        }
    }

    private static final class TagRecommendRequest extends BasePagedRequest<SearchRecommendTagsResponse, TagRecommendItem> {

        // Flattens each recommended tag into a header item followed by its photos.
        final class ResponseConverter implements Function<Object, SearchRecommendTagsResponse> {
            @Override
            public final SearchRecommendTagsResponse apply(Object object) {
                com.velbeno.networking.request.model.ApiResponse apiResponse = (com.velbeno.networking.request.model.ApiResponse) object;
                SearchRecommendTagsResponse searchRecommendTagsResponse = new SearchRecommendTagsResponse();
                RecommendTagsResponse recommendTagsResponse = (RecommendTagsResponse) apiResponse.data;
                List<TagRecommendItem> arrayList = new ArrayList<>();
                // A tag with an empty photo list still produces a header, with mRecommendCount 0.
                for (RecommendTagItem recommendTagItem : recommendTagsResponse.getItems()) {
                    TagRecommendItem tagRecommendItem = new TagRecommendItem();
                    // The header records how many photos follow it and carries the response's
                    // ussid, which HeadTagClickListener passes to the tag detail screen.
                    tagRecommendItem.mType = RecommendTagItem.TagType.TEXT_TAG;
                    tagRecommendItem.mCount = recommendTagItem.mCount;
                    tagRecommendItem.mTagItem = recommendTagItem.mTagItem;
                    tagRecommendItem.mRecommendCount = recommendTagItem.mPhotoList.size();
                    tagRecommendItem.setSearchUssid(recommendTagsResponse.mUssid);
                    arrayList.add(tagRecommendItem);
                    // Photos are numbered from 0 within their own tag. Each photo item stores the
                    // tag's photo count as mCount and shares the header's mTagItem. For example, a
                    // tag with three photos yields a header and then three items with mPhotoIndex
                    // 0, 1 and 2, each with mCount 3.
                    int i = 0;
                    for (Photo photo : recommendTagItem.mPhotoList) {
                        TagRecommendItem tagRecommendItem2 = new TagRecommendItem();
                        tagRecommendItem2.mType = RecommendTagItem.TagType.MMU_TAG;
                        tagRecommendItem2.mCount = recommendTagItem.mPhotoList.size();
                        tagRecommendItem2.mTagItem = recommendTagItem.mTagItem;
                        tagRecommendItem2.mPhoto = photo;
                        tagRecommendItem2.mPhotoIndex = i;
                        arrayList.add(tagRecommendItem2);
                        i++;
                    }
                }
                searchRecommendTagsResponse.mTagItemList = arrayList;
                return searchRecommendTagsResponse;
            }
        }

        TagRecommendRequest() {
        }

        @Override
        public final Observable<SearchRecommendTagsResponse> requestPage() {
            // map runs the converter on each response the API emits, so the paging layer sees only
            // flattened items.
            return GifshowApplication.getApiService().tagsRecommend().map(new ResponseConverter());
        }

        @Override
        public final String[] getKeys() {
            return new String[]{"o/tag/recommend"};
        }
    }

    @Override
    public final PagedList createPageList() {
        return new TagRecommendRequest();
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        // The grid has three spans per row, and the lookup below decides how many each item takes.
        NpaGridLayoutManager npaGridLayoutManager = new NpaGridLayoutManager(getActivity(), 3);
        npaGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int i) {
                // A header takes all 3 spans, so every tag starts on a new row. Photos, missing
                // items and a missing adapter take 1. For example, a header with four photos lays
                // out as the header row, a row of three and a row of one, and the next header
                // wraps to its own row.
                if (SearchRecommendTagFragment.this.adapter == null || SearchRecommendTagFragment.this.adapter.getItem(i) == null || SearchRecommendTagFragment.this.adapter.getItem(i).mType != RecommendTagItem.TagType.TEXT_TAG) {
                    return 1;
                }
                return 3;
            }
        });
        return npaGridLayoutManager;
    }

    @Override
    public final RecyclerPresenterAdapter<TagRecommendItem> createAdapter() {
        return new NewSearchRecommendTagAdapter();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Refresh is disabled, so the list is loaded only through the paged request.
        this.refreshLayout.setEnabled(false);
        final RecyclerViewPositionHelper positionHelper = RecyclerViewPositionHelper.create(this.recyclerView);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SearchRecommendTagFragment.this.scrollPosition = positionHelper.findFirstVisibleItemPosition();
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the position is read again once
                // scrolling settles.
                if (i == 0) {
                    SearchRecommendTagFragment.this.scrollPosition = positionHelper.findFirstVisibleItemPosition();
                }
            }
        });
        int dimensionPixelSize = getResources().getDimensionPixelSize(2131231143);
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(2131231153);
        RecyclerView recyclerView = this.recyclerView;
        com.velbeno.gifshow.recycler.decoration.GridSpaceItemDecoration decoration = new com.velbeno.gifshow.recycler.decoration.GridSpaceItemDecoration(dimensionPixelSize, dimensionPixelSize2);
        // The decoration is given the fragment's wrapped adapter before it is attached to the
        // recycler view.
        decoration.wrappedAdapter = this.wrappedAdapter;
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public final int getLayoutId() {
        return 2131689993;
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        return new LoadingPresenter(this) {
            @Override
            public final void showEmpty() {
                // The loading indicator is hidden first, so the empty-recommendation tip is not
                // drawn under it.
                hideLoading();
                TipsUtils.showTips(SearchRecommendTagFragment.this.recyclerView, TipsType.EMPTY_TAG_RECOMMEND);
            }
        };
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * HeadTagClickListener passes this value into its log page info, and TagRecommendRequest does
     * not read it.
     */
    public final int getPageSize() {
        return 25;
    }
}
