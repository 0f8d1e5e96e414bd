/*
 * Shows the photo grid for one tag. The tag, rich-tag flag and ussid come from the fragment
 * arguments in onCreate and feed a TagFeedRequest. When onLoadFinished gets a true first flag and
 * the tag is not the offline cache tag, the response's top photos, count and tag info go into the
 * count-header adapter, and showTagInfo picks a plain "#tag#" header or a detailed header; a
 * TagUpdateEvent takes the same path. EventBus handlers keep likes and removals in step with the
 * adapter. The header's share action builds its share model from the tag response or the first
 * photo.
 */
package com.velbeno.gifshow.tag.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.SearchResultPackage;
import com.kuaishou.client.log.stat.packet.nano.StatPackets.SharePackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagPackage;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.PageShareHelper;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.events.TagUpdateEvent;
import com.velbeno.gifshow.follow.LikeRequest;
import com.velbeno.gifshow.homepage.HomePhotoAdapter;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.tag.OfflineStatusHelper;
import com.velbeno.gifshow.tag.TagBaseActivity;
import com.velbeno.gifshow.tag.header.TagCountHeaderAdapter;
import com.velbeno.gifshow.tag.model.PageShareModel;
import com.velbeno.gifshow.tag.model.TagFeedResponse;
import com.velbeno.gifshow.tag.request.TagFeedRequest;
import com.velbeno.gifshow.tag.view.TagCommonHeaderView;
import com.velbeno.gifshow.tag.view.TagDetailHeaderView;
import com.velbeno.gifshow.tag.view.LineLimitListener;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ToolbarUtil;
import com.velbeno.gifshow.widget.ListDialog;
import com.velbeno.networking.paging.ObserverRegistry;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.StringUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagDetailFragment extends TagPhotoListFragment {
    /**
     * Passed only to the feed request built in createPageList.
     */
    private String ussid;
    private String tag;
    private boolean richTag;
    /**
     * Created lazily, with type 2, by whichever of getPageParams or showTagInfo runs first, then
     * shared by both; showTagInfo overwrites its name on every call.
     */
    private TagPackage tagPackage;
    /**
     * Last response handed to showTagInfo, possibly null; the detailed header's camera callback
     * and the share action read it when they run, not when they are created.
     */
    private TagResponse tagResponse;
    /**
     * Both headers are inflated at most once per fragment instance, so a recreated view reuses
     * them and the state they hold, including the bound response.
     */
    private TagDetailHeaderView detailHeaderView;
    private TagCommonHeaderView commonHeaderView;

    /**
     * Fixed page source; createAdapter passes this same value to TagCountHeaderAdapter.
     */
    @Override
    public final int getPageSource() {
        return 27;
    }

    @Override
    public final int getPageEnterType() {
        return 1;
    }

    /**
     * Builds the logging parameters from the intent, not the fragment arguments. The keyword falls
     * back from the "keyword" extra to the "tag" extra, then to an empty string; an intent with
     * only tag "cats" gives keyword "cats".
     */
    @Override
    public final ContentPackage getPageParams() {
        SearchResultPackage keywordInfo = new SearchResultPackage();
        String keyword = getActivity().getIntent().getStringExtra("keyword");
        if (StringUtils.isEmpty(keyword)) {
            keyword = getActivity().getIntent().getStringExtra("tag");
        }
        if (StringUtils.isEmpty(keyword)) {
            keyword = "";
        }
        keywordInfo.keyword = keyword;
        ContentPackage params = new ContentPackage();
        params.searchResultPackage = keywordInfo;
        // When this method creates the package, it names it from the raw tag argument, or an empty
        // string if that is null; it never renames an existing package.
        if (this.tagPackage == null) {
            this.tagPackage = new TagPackage();
            this.tagPackage.type = 2;
            this.tagPackage.name = StringUtils.emptyIfNull(this.tag);
        }
        params.tagPackage = this.tagPackage;
        return params;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, and the tag must be non-null for later use, since
        // several methods call tag.equals on it.
        this.tag = getArguments().getString("tag");
        this.richTag = getArguments().getBoolean("rich_tag", false);
        this.ussid = getArguments().getString("ussid");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The null checks keep the first inflated headers when onCreateView runs again for the
        // same fragment.
        if (this.detailHeaderView == null) {
            this.detailHeaderView = (TagDetailHeaderView) EdgeSlopUtils.inflateView(view, R.layout.tag_detail_header);
        }
        if (this.commonHeaderView == null) {
            this.commonHeaderView = (TagCommonHeaderView) EdgeSlopUtils.inflateView(view, R.layout.tag_common_header);
        }
        // Paired with the removeListener call in onDestroyView; the two must stay balanced across
        // view recreation.
        GifshowApplication.getPostWorkManager().addListener(this.uploadListener);
        return view;
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        // The "offline_video_cache" tag switches the status helper, the span count (2 instead of
        // 3), the adapter type, and skips the header work in onLoadFinished.
        if (this.tag.equals("offline_video_cache")) {
            return new OfflineStatusHelper(this);
        }
        return super.createStatusHelper();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keyed by the fragment's hash code. The provider reads pageList each time it is asked, so
        // it returns whatever list the field holds then.
        ObserverRegistry.register(Integer.valueOf(hashCode()), new ObserverRegistry.Provider() {
            @Override
            public final PagedList providePageList() {
                return TagDetailFragment.this.pageList;
            }
        });
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Uses the same hash-code key as the registration in onViewCreated.
        ObserverRegistry.unregister(Integer.valueOf(hashCode()));
        GifshowApplication.getPostWorkManager().removeListener(this.uploadListener);
    }

    @Override
    public final PagedList createPageList() {
        return new TagFeedRequest(this.tag, this.richTag, this.ussid);
    }

    @Override
    protected final int getSpanCount() {
        return this.tag.equals("offline_video_cache") ? 2 : 3;
    }

    @Override
    public final RecyclerPresenterAdapter<Photo> createAdapter() {
        if (this.tag.equals("offline_video_cache")) {
            return new HomePhotoAdapter(2, 29);
        }
        // onLoadFinished casts the adapter to TagCountHeaderAdapter for every non-offline tag, and
        // this branch is what makes that cast hold.
        return new TagCountHeaderAdapter(2, getPageSource(), this.richTag);
    }

    @Override
    protected final boolean shouldAutoRefresh() {
        return true;
    }

    /**
     * Runs on the main thread. A linear search compares each item by equals; only the first match
     * gets the new like state before a full refresh. An event with no photo changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeRequest.LikeEvent event) {
        List<Photo> items = this.adapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (event.photo != null && event.photo.equals(items.get(i))) {
                items.get(i).setLiked(event.photo.isLiked());
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public final void onLoadFinished(boolean isEmpty, boolean success) {
        super.onLoadFinished(isEmpty, success);
        // The casts depend on createPageList always returning a TagFeedRequest and, for
        // non-offline tags, on createAdapter returning a TagCountHeaderAdapter.
        if (isEmpty && !this.tag.equals("offline_video_cache")) {
            ((TagCountHeaderAdapter) this.adapter).photos = ((TagFeedResponse) ((TagFeedRequest) this.pageList).page).topPhotos;
            ((TagCountHeaderAdapter) this.adapter).setCount(((TagFeedResponse) ((TagFeedRequest) this.pageList).page).photoCount);
            showTagInfo(((TagFeedResponse) ((TagFeedRequest) this.pageList).page).tagInfo);
        }
    }

    /**
     * Stores the response on the adapter under a resource-id key, then shows either the plain or
     * the detailed header. A null response is accepted and leads to the plain header.
     */
    private void showTagInfo(TagResponse tagInfo) {
        this.adapter.setTag(2131492876, tagInfo);
        this.tagResponse = tagInfo;
        if (this.tagPackage == null) {
            this.tagPackage = new TagPackage();
            this.tagPackage.type = 2;
        }
        // The plain header is used when the fragment is not attached or the response or its tag is
        // missing. Its title wraps the raw argument, so tag "cats" shows "#cats#", and joining the
        // topic starts the camera with that raw tag and the clicked position.
        if (!isAdded() || this.tagResponse == null || this.tagResponse.tag == null) {
            this.tagPackage.name = this.tag;
            this.commonHeaderView.bindHeader(-1, "#" + this.tag + "#", new ListDialog.ListCallback() {
                @Override
                public final void onItemClick(View view, int position) {
                    PluginLoader.getPlugin(CameraPlugin.class).startCameraActivity(TagDetailFragment.this.getActivity(), position, TagDetailFragment.this.tag, System.currentTimeMillis(), -1);
                    TagDetailFragment.this.getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.activity_out_stay);
                    TagDetailFragment.this.logClick(view, "join_topic", 842);
                }
            });
            // The containsHeaderView checks make repeated calls swap the headers without adding
            // either one twice.
            if (this.detailHeaderView != null && this.wrappedAdapter.containsHeaderView(this.detailHeaderView)) {
                this.wrappedAdapter.removeHeaderView(this.detailHeaderView);
            }
            if (this.commonHeaderView != null && !this.wrappedAdapter.containsHeaderView(this.commonHeaderView)) {
                this.wrappedAdapter.addHeaderView(this.commonHeaderView);
            }
        } else {
            this.tagPackage.name = tagInfo.tag.tagName;
            // A trailing "#" is added only when the hash type preference is above 1. For tag name
            // "cats", type 1 gives "#cats" and type 2 gives "#cats#".
            String newTitle = new StringBuilder("#").append(tagInfo.tag.tagName).append(AppPreferences.getTagHashType() > 1 ? "#" : "").toString();
            ToolbarUtil.setButtonsText((GifshowActivity) getActivity(), 2131297312, 2131297392, newTitle);
            TagDetailHeaderView header = this.detailHeaderView;
            // Local, effectively final copies, so the lambdas below can capture them.
            TagResponse newTagInfo = this.tagResponse;
            final ListDialog.ListCallback callback = new ListDialog.ListCallback() {
                @Override
                public final void onItemClick(View view, int position) {
                    // Unlike the plain header's callback, this reads tagResponse.tag.tagName at click
                    // time, not the raw tag argument.
                    PluginLoader.getPlugin(CameraPlugin.class).startCameraActivity(TagDetailFragment.this.getActivity(), position, TagDetailFragment.this.tagResponse.tag.tagName, System.currentTimeMillis(), -1);
                    TagDetailFragment.this.getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.activity_out_stay);
                    TagDetailFragment.this.logClick(view, "join_topic", 842);
                }
            };
            // Rebinding runs only when the response object differs from the one the header already
            // holds and carries a tag. Handing the same object in again, through a repeated
            // TagUpdateEvent for example, leaves every view and listener untouched.
            if (!(header.tag == newTagInfo || newTagInfo == null || newTagInfo.tag == null)) {
                // The cover and icon views are only rebound when their first image changed.
                boolean sameCover = header.tag != null && header.tag.tag != null && header.tag.tag.bannerUrls != null && !header.tag.tag.bannerUrls.isEmpty() && header.tag.tag.bannerUrls.get(0).url != null && newTagInfo.tag.bannerUrls != null && !newTagInfo.tag.bannerUrls.isEmpty() && header.tag.tag.bannerUrls.get(0).url.equals(newTagInfo.tag.bannerUrls.get(0).url);
                // sameCover is false whenever the header had no earlier banner, so the first bind
                // always applies a non-null banner list. Rule 3 is RelativeLayout.BELOW and rule 6
                // is ALIGN_TOP, which anchor the more view and the description to the cover image.
                if (!sameCover && newTagInfo.tag.bannerUrls != null) {
                    header.coverImage.setCdnUrls(newTagInfo.tag.bannerUrls);
                    header.avatarImage.setVisibility(View.GONE);
                    header.coverImage.setVisibility(View.VISIBLE);
                    header.coverImage.setOnClickListener(v -> TagDetailHeaderView.openTagLink(newTagInfo));
                    ((RelativeLayout.LayoutParams) header.moreView.getLayoutParams()).addRule(3, R.id.tag_magic_face_cover);
                    ((RelativeLayout.LayoutParams) header.descriptionText.getLayoutParams()).addRule(6, R.id.tag_magic_face_cover);
                }
                boolean sameIcon = header.tag != null && header.tag.tag != null && header.tag.tag.coverUrls != null && !header.tag.tag.coverUrls.isEmpty() && header.tag.tag.coverUrls.get(0).url != null && header.tag.tag.coverUrls != null && newTagInfo.tag.coverUrls != null && !newTagInfo.tag.coverUrls.isEmpty() && header.tag.tag.coverUrls.get(0).url.equals(newTagInfo.tag.coverUrls.get(0).url);
                // Runs after the banner block. A response whose banner and cover lists both
                // changed ends with the avatar visible and the cover hidden.
                if (newTagInfo.tag.coverUrls != null && !sameIcon) {
                    header.coverImage.setVisibility(View.GONE);
                    header.avatarImage.setVisibility(View.VISIBLE);
                    header.avatarImage.setCdnUrls(newTagInfo.tag.coverUrls);
                    ((RelativeLayout.LayoutParams) header.moreView.getLayoutParams()).addRule(3, 2131495669);
                    ((RelativeLayout.LayoutParams) header.descriptionText.getLayoutParams()).addRule(3, 2131495668);
                }
                header.descriptionText.setText(newTagInfo.tag.description);
                // Without stats, all three counters show "0" rather than keeping the previous
                // response's numbers.
                if (newTagInfo.tagStats != null) {
                    header.titleText.setText(TagDetailHeaderView.formatCount(newTagInfo.tagStats.photoCount));
                    header.subtitleText.setText(TagDetailHeaderView.formatCount(newTagInfo.tagStats.likeCount));
                    header.countText.setText(TagDetailHeaderView.formatCount(newTagInfo.tagStats.viewCount));
                } else {
                    header.titleText.setText("0");
                    header.subtitleText.setText("0");
                    header.countText.setText("0");
                }
                // These listeners capture newTagInfo, so they keep acting on this response until
                // the next rebind replaces them.
                header.setOnClickListener(v -> TagDetailHeaderView.openDescription(newTagInfo, v));
                header.coverImage.setOnClickListener(v -> TagDetailHeaderView.onCoverClicked(newTagInfo, v));
                if (header.avatarImage != null) {
                    header.avatarImage.setOnClickListener(v -> TagDetailHeaderView.previewFirstImage(newTagInfo, v));
                }
                header.actionView.setOnClickListener(null);
                // Recording the bound response here is what the identity check above compares
                // against on the next call.
                header.tag = newTagInfo;
                // The description's line limit is applied by a layout listener, once the text has
                // been measured.
                header.descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new LineLimitListener(header));
                // The title and its join callback are set up only when the header sits in a
                // TagBaseActivity.
                if (header.getContext() instanceof TagBaseActivity) {
                    ((TagBaseActivity) header.getContext()).setupTitle(callback);
                }
            }
            // Mirror of the plain branch: the common header is taken out before the detailed
            // header is added.
            if (this.commonHeaderView != null && this.wrappedAdapter.containsHeaderView(this.commonHeaderView)) {
                this.wrappedAdapter.removeHeaderView(this.commonHeaderView);
            }
            if (this.commonHeaderView != null && !this.wrappedAdapter.containsHeaderView(this.detailHeaderView)) {
                this.wrappedAdapter.addHeaderView(this.detailHeaderView);
            }
        }
        // Every call, including each TagUpdateEvent, scrolls the list back to the top.
        this.recyclerView.scrollToPosition(0);
    }

    /**
     * A TagUpdateEvent with a null detail falls through to the plain header in showTagInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagUpdateEvent event) {
        showTagInfo(event.tagDetail);
    }

    /**
     * Share action. The click is logged before any check, so it counts even when the list is
     * empty. Any exception, including a failed cast, ends in a failure toast and a printed stack
     * trace.
     */
    @Override
    public final void onHeaderBound(final View view) {
        Photo photo = null;
        logClick(view, "share", 843);
        try {
            if (this.adapter == null || this.adapter.items == null) {
                return;
            }
            Photo firstAvaliablePhoto = null;
            // Skips null entries and keeps the first real photo; with none, the cover falls back
            // to an empty string.
            for (int i = 0; i < this.adapter.items.size(); i++) {
                if (this.adapter.items.get(i) != null) {
                    firstAvaliablePhoto = this.adapter.items.get(i);
                    break;
                }
            }
            String coverTag = firstAvaliablePhoto != null ? firstAvaliablePhoto.coverUrl : "";
            // The tag's first cover URL wins; otherwise the first photo's cover is used. A
            // response with cover URLs [a, b] gives a, and no response with a first photo whose
            // cover is p gives p.
            String coverUrl = (this.tagResponse == null || this.tagResponse.tag == null || this.tagResponse.tag.coverUrls == null || this.tagResponse.tag.coverUrls.isEmpty()) ? coverTag : this.tagResponse.tag.coverUrls.get(0).url;
            PageShareModel model = PageShareHelper.createTagShareModel(coverUrl, this.tag, this.richTag, ((TagCountHeaderAdapter) this.adapter).photos, this.tagResponse);
            GifshowActivity activity = (GifshowActivity) getActivity();
            // The photo goes to the share dialog only when there is no tag response or it has no
            // tag, so a detailed tag is shared from its model alone.
            if (this.tagResponse == null || this.tagResponse.tag == null) {
                photo = firstAvaliablePhoto;
            }
            PageShareHelper.showShareDialog(activity, model, photo, new PageShareHelper.ShareTypeListener() {
                @Override
                public final void onShareType(int shareType) {
                    // Each chosen share type is logged with its own SharePackage carrying that
                    // type.
                    SharePackage extentParams = new SharePackage();
                    extentParams.shareType = shareType;
                    TagDetailFragment.this.logClickWithExtra(view, "share", 935, 38, extentParams);
                }
            }, 57, new SharePlatform.ShareListener() {
                @Override
                public final void onSuccess(SharePlatform platform, Map<String, Object> map) {
                    // The share outcome callbacks show their toast through the pending-activity
                    // variants with a null first argument.
                    ToastUtil.notifyInPendingActivity(null, TagDetailFragment.this.getString(R.string.share_success));
                }

                @Override
                public final void onError(Throwable error, Map<String, Object> map) {
                    ToastUtil.alertInPendingActivity(null, TagDetailFragment.this.getString(R.string.tag_share_failed));
                }

                @Override
                public final void onCancel(SharePlatform platform, Map<String, Object> map) {
                    ToastUtil.infoInPendingActivity(null, TagDetailFragment.this.getString(R.string.cancelled));
                }
            });
        } catch (Exception e) {
            ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.tag_share_failed));
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs on the main thread. The photo is found by indexOf, which uses equals. Type 3 removes
     * the item and shows a toast, type 6 removes it silently, and any other type only refreshes. A
     * photo that is not in the list triggers no refresh.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoEvent event) {
        if (event != null && event.photo != null && this.adapter != null && this.adapter.items != null) {
            int index = this.adapter.items.indexOf(event.photo);
            if (index != -1) {
                switch (event.type) {
                    case 3:
                        this.adapter.removeItemAt(index);
                        ToastUtil.infoInPendingActivity(null, getString(R.string.tag_work_removed));
                        break;
                    case 6:
                        this.adapter.removeItemAt(index);
                        break;
                    default:
                        break;
                }
                // Refreshes the wrapping adapter, which also covers the header rows around the
                // removed item.
                this.wrappedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only uploads whose upload request is flagged as a topic count; a missing request or upload
     * request gives false.
     */
    @Override
    public final boolean matchesWork(PostWorkInfo workInfo) {
        return workInfo.request != null && workInfo.request.getUploadRequest() != null && workInfo.request.getUploadRequest().isTopic();
    }

    /**
     * Constant play id for this page, independent of the tag shown.
     */
    @Override
    public final String getPlayId() {
        return "p11";
    }
}
