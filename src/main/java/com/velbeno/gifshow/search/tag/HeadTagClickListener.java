/*
 * Handles a tap on a recommended tag header. It finds the tag's 1-based position among the
 * adapter's text-tag headers, logs a view action with that position, the tag's id and name, and
 * the hosting fragment's page info, and then opens the tag detail screen. The presenter supplies
 * the model, adapter, fragment and activity, so its model must be a TagRecommendItem.
 */
package com.velbeno.gifshow.search.tag;

import android.view.View;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagPackage;
import com.kuaishou.client.log.event.nano.ClientEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.RecommendTagItem;
import com.velbeno.gifshow.tag.activity.TagDetailActivity;
import com.velbeno.utility.CollectionUtils;

final class HeadTagClickListener implements View.OnClickListener {
    final NewSearchRecommendTagAdapter.SearchTagRecommendHeadPresenter presenter;

    HeadTagClickListener(NewSearchRecommendTagAdapter.SearchTagRecommendHeadPresenter searchTagRecommendHeadPresenter) {
        this.presenter = searchTagRecommendHeadPresenter;
    }

    @Override
    public final void onClick(View view) {
        // A tap does nothing when the presenter has no model or the model has no tag item.
        if (this.presenter.model != null && ((TagRecommendItem) this.presenter.model).mTagItem != null) {
            int i;
            NewSearchRecommendTagAdapter newSearchRecommendTagAdapter = this.presenter.adapter;
            TagRecommendItem tagRecommendItem = (TagRecommendItem) this.presenter.model;
            // Counts text tags up to and including the clicked one.
            if (CollectionUtils.isEmpty(newSearchRecommendTagAdapter.items)) {
                i = 0;
            } else {
                i = 0;
                // Items are matched by tag id, not by reference. Photo items share their header's
                // tag item but are skipped because they are not TEXT_TAG. For example, with
                // headers A, B and C, each followed by photos, a tap on B gives i = 2. If no
                // header id matches, the loop runs to the end and i equals the number of headers.
                for (Object item : newSearchRecommendTagAdapter.items) {
                    TagRecommendItem tagRecommendItem2 = (TagRecommendItem) item;
                    if (tagRecommendItem2.mType == RecommendTagItem.TagType.TEXT_TAG) {
                        i++;
                        if (tagRecommendItem2.mTagItem.mId == tagRecommendItem.mTagItem.mId) {
                            break;
                        }
                    }
                }
            }
            // i is 0 only when the list is empty or holds no text tags, and then nothing is logged
            // or opened.
            if (i > 0) {
                ClientEvent clientEvent = new ClientEvent();
                clientEvent.index = i;
                clientEvent.name = tagRecommendItem.mTagItem.mName;
                clientEvent.type = 15;
                clientEvent.action = 846;
                ClientPackage clientPackage = new ClientPackage();
                clientPackage.tagPackage = new TagPackage();
                clientPackage.tagPackage.identity = String.valueOf(tagRecommendItem.mTagItem.mId);
                // The same position is written to both the event and the tag package, so the two
                // records agree.
                clientPackage.tagPackage.index = i;
                clientPackage.tagPackage.type = 3;
                clientPackage.tagPackage.subType = 1;
                clientPackage.tagPackage.name = tagRecommendItem.mTagItem.mName;
                // Each call on the builder is keyed by presenter.mItem, and the view action is
                // logged before the detail screen starts.
                GifshowApplication.getLogManager().setEvent(this.presenter.mItem, clientEvent)
                        .setContentPackage(this.presenter.mItem, clientPackage)
                        .setPageInfo(this.presenter.mItem, this.presenter.getFragment().getCategory(), this.presenter.getFragment().getPageParams(), this.presenter.getFragment().getPage(), this.presenter.getFragment().getPageSize(), this.presenter.getFragment().getContentPackage())
                        .logViewAction(this.presenter.mItem, 1);
                // The ussid passed here is the one the response converter copied onto each header
                // item.
                TagDetailActivity.start(this.presenter.getActivity(), tagRecommendItem.mTagItem.mName, tagRecommendItem.mTagItem.mRich, tagRecommendItem.getSearchUssid());
            }
        }
    }
}
