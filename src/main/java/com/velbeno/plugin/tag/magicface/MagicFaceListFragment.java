/*
 * Paged photo list for one magic face, shown under each tab of the tag page. onCreate reads the
 * TagDetail from the tag_info argument. createPageList builds a MagicFacePhotoRequest for that
 * face, with a sort type chosen from the tag_id argument. onLoadFinished passes each successful
 * response to the header over EventBus and gives its photo count to the adapter; createPageList
 * relies on the face that onCreate stores.
 */
package com.velbeno.plugin.tag.magicface;

import android.os.Bundle;

import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.tag.TagFeedAdapter;
import com.velbeno.gifshow.tag.TagListFragmentBase;
import com.velbeno.gifshow.tag.data.holder.TagModelHolder;
import com.velbeno.gifshow.tag.model.TagDetail;
import com.velbeno.gifshow.tag.model.TagFeedResponse;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.plugin.tag.magicface.request.MagicFacePhotoRequest;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MagicFaceListFragment extends TagListFragmentBase {
    @Override
    public final PagedList createPageList() {
        // Example: tag_id "hot" gives sort type "1"; any other value gives "2".
        String sortType = StringUtils.equals("hot", getArguments().getString("tag_id")) ? "1" : "2";
        return new MagicFacePhotoRequest(this.magicEmoji.faceId, sortType);
    }

    private TagDetail tagInfo;
    private MagicEmoji.MagicFace magicEmoji;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If tag_info is missing, the next line throws NullPointerException.
        this.tagInfo = getArguments().getParcelable("tag_info");
        this.magicEmoji = this.tagInfo.magicFace;
    }

    @Override
    public final RecyclerPresenterAdapter<Photo> createAdapter() {
        return new TagFeedAdapter(getPageSource());
    }

    @Override
    public final void onLoadFinished(boolean succeed, boolean hasCache) {
        super.onLoadFinished(succeed, hasCache);
        List<Photo> items = this.pageList.getModels();
        // Posted only when the list is non-empty; MagicFaceHeaderPresenter listens for
        // TagModelHolder and rebuilds the header from it.
        if (succeed && !CollectionUtils.isEmpty(items)) {
            EventBus.getDefault().post(new TagModelHolder((TagFeedResponse) ((MagicFacePhotoRequest) this.pageList).page));
        }
        // The count is copied on every successful load, even when the list is empty, unlike the
        // event above.
        if (succeed) {
            ((TagFeedAdapter) this.adapter).photoCount = ((TagFeedResponse) ((MagicFacePhotoRequest) this.pageList).page).photoCount;
        }
    }
}
