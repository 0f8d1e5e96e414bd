/*
 * Runs the photo list page for one music tag. onCreate reads the music id, type, ussid, title and
 * H5 flag from the arguments, and createPageList builds the paged request from them. onViewCreated
 * inflates the header view before starting the author request, because AuthorInfoConsumer writes
 * into that header. When the first page loads, the music of its first photo rebinds the header and
 * starts preparing playback. The same music also feeds the host activity's action bar and the
 * share model. onPause stops the header's player, and onDestroyView releases the player and drops
 * the cache listener.
 */
package com.velbeno.gifshow.tag.detail;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.PageShareHelper;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.follow.LikeRequest;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.upload.UploadRequest;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.tag.TagBaseActivity;
import com.velbeno.gifshow.tag.activity.TagMusicActivity;
import com.velbeno.gifshow.tag.header.TagCountHeaderAdapter;
import com.velbeno.gifshow.tag.model.PageShareModel;
import com.velbeno.gifshow.tag.model.TagFeedResponse;
import com.velbeno.gifshow.tag.request.TagMusicRequest;
import com.velbeno.gifshow.tag.view.TagMusicHeaderView;
import com.velbeno.gifshow.tag.view.TagMusicHeaderView$3;
import com.velbeno.gifshow.tag.view.TagMusicHeaderView$4;
import com.velbeno.gifshow.tag.view.TagMusicHeaderView$5;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.ListDialog;
import com.velbeno.networking.paging.ObserverRegistry;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagMusicFragment extends TagPhotoListFragment {
    /**
     * Set only from the first photo of a first page, so it stays null until then; getPageParams
     * and sharing fall back to title while it is null.
     */
    private Music music;
    private String title;
    private MusicType musicType;
    private String musicId;
    /**
     * Package-visible so AuthorInfoConsumer can bind author views into it; it is created once per
     * fragment instance in onViewCreated.
     */
    TagMusicHeaderView headerView;
    /**
     * Cleared after the first recording start, so later first-page loads do not start recording
     * again.
     */
    private boolean fromH5;
    private String ussid;

    @Override
    public final PagedList createPageList() {
        return new TagMusicRequest(musicId, this.ussid, this.musicType);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // The id defaults to empty when absent, while the other keys stay null, or false for
            // from_h5.
            musicId = getArguments().getString("id", "");
            musicType = (MusicType) getArguments().getSerializable("type");
            ussid = getArguments().getString("ussid");
            title = getArguments().getString("title");
            fromH5 = getArguments().getBoolean("from_h5", false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Assumes onViewCreated has already created headerView, because it is dereferenced without
        // a check.
        headerView.stopMusic();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Keyed by this fragment's hashCode, and onDestroyView unregisters the same key; the
        // provider reads pageList at call time, so a later-assigned list is the one returned.
        ObserverRegistry.register(Integer.valueOf(hashCode()), new ObserverRegistry.Provider() {
            @Override
            public final PagedList providePageList() {
                return TagMusicFragment.this.pageList;
            }
        });
        // The header is inflated and added only when the field is empty; a later onViewCreated on
        // the same instance reuses the existing header.
        if (headerView == null) {
            headerView = (TagMusicHeaderView) ViewUtils.inflate((ViewGroup) view, 2131690033);
            this.wrappedAdapter.addHeaderView(headerView);
        }
        this.recyclerView.setBackgroundResource(R.color.line_color_c9);
        // The upload listener relies on matchesWork to pick which uploads belong to this music.
        GifshowApplication.getPostWorkManager().addListener(this.uploadListener);
        // The request starts after headerView is set, because AuthorInfoConsumer writes into it;
        // request errors are shown as toasts by ErrorToastConsumer.
        GifshowApplication.getApiService().tagAuthorInfo(musicId, musicType.mValue).map(new ModelDataMapper()).subscribe(new AuthorInfoConsumer(this), new ErrorToastConsumer());
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ObserverRegistry.unregister(Integer.valueOf(hashCode()));
        TagMusicHeaderView tagMusicHeaderView = headerView;
        // Release failures are only logged, so teardown continues and the cache listener below is
        // still unregistered.
        if (tagMusicHeaderView.mediaPlayer != null) {
            try {
                tagMusicHeaderView.mediaPlayer.release();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (tagMusicHeaderView.cacheListener != null) {
            GifshowApplication.getVideoProxy().unregisterCacheListener(tagMusicHeaderView.cacheListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeRequest.LikeEvent likeEvent) {
        // The search stops at the first matching photo, copies its liked flag and refreshes the
        // whole list; an event with a null photo changes nothing.
        List<Photo> list = this.adapter.items;
        for (int i = 0; i < list.size(); i++) {
            if (likeEvent.photo != null && likeEvent.photo.equals(list.get(i))) {
                list.get(i).setLiked(likeEvent.photo.isLiked());
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public final RecyclerPresenterAdapter<Photo> createAdapter() {
        return new TagCountHeaderAdapter(getPageSource());
    }

    @Override
    public final boolean matchesWork(PostWorkInfo postWorkInfo) {
        // An upload matches only if its request carries music with the same id and the same type;
        // for example, the same id with a different type does not match.
        UploadRequest request = postWorkInfo.request == null ? null : postWorkInfo.request.getUploadRequest();
        return request != null && request.mMusic != null && TextUtils.equals(musicId, request.mMusic.id) && request.mMusic.type == musicType;
    }

    @Override
    public final String getPlayId() {
        return "p12";
    }

    @Override
    public final void onLoadFinished(boolean firstPage, boolean fromCache) {
        super.onLoadFinished(firstPage, fromCache);
        List<Photo> models = this.pageList.getModels();
        // Only a first page that has at least one photo touches the header; an empty first page
        // leaves it as it is.
        if (firstPage && !models.isEmpty()) {
            Music music = models.get(0).meta.music;
            // If the first photo has no music, the header is removed from the adapter instead.
            if (music != null) {
                this.music = music;
                // An empty music name keeps the title that came from the arguments.
                if (!TextUtils.isEmpty(music.name)) {
                    this.title = music.name;
                }
                TagMusicHeaderView tagMusicHeaderView = this.headerView;
                // The chosen list position is passed straight to the activity's startRecording.
                ListDialog.ListCallback listCallback = new ListDialog.ListCallback() {
                    @Override
                    public final void onItemClick(View view, int position) {
                        ((TagMusicActivity) TagMusicFragment.this.getActivity()).startRecording(position);
                    }
                };
                // The header is rebound only when its music id differs, so reloading the same
                // track does not reset the player.
                if (music != null && (tagMusicHeaderView.music == null || !tagMusicHeaderView.music.id.equals(music.id))) {
                    // A null type leaves the label's visibility untouched. KARA and LIP show a
                    // badge, LIP shows the description instead of the artist as subtitle, and any
                    // other type hides the label.
                    if (music.type != null) {
                        tagMusicHeaderView.typeLabelView.setVisibility(View.VISIBLE);
                        switch (music.type) {
                            default:
                                tagMusicHeaderView.subtitleText.setText(music.artist);
                                tagMusicHeaderView.typeLabelView.setVisibility(View.GONE);
                                break;
                            case KARA:
                                tagMusicHeaderView.subtitleText.setText(music.artist);
                                tagMusicHeaderView.typeLabelView.setText(R.string.kara);
                                tagMusicHeaderView.typeLabelView.setBackgroundResource(R.drawable.p_kara_label);
                                break;
                            case LIP:
                                tagMusicHeaderView.subtitleText.setText(music.description);
                                tagMusicHeaderView.typeLabelView.setText(R.string.lip);
                                tagMusicHeaderView.typeLabelView.setBackgroundResource(R.drawable.p_lip_label);
                                break;
                        }
                    }
                    tagMusicHeaderView.titleText.setText(music.name);
                    // The cover reloads only when its URL changed, and an empty URL shows the
                    // default placeholder.
                    if (tagMusicHeaderView.music == null || !music.coverUrl.equals(tagMusicHeaderView.music.coverUrl)) {
                        if (StringUtils.isEmpty((CharSequence) music.coverUrl)) {
                            tagMusicHeaderView.coverView.setPlaceHolderImage(R.drawable.pp_default_music_cover);
                        } else {
                            tagMusicHeaderView.coverView.setImageUrl(music.coverUrl);
                        }
                    }
                    tagMusicHeaderView.music = music;
                    // LOCAL music plays its raw url. Other types play through the video proxy,
                    // using preferredUrl with its cache key when non-empty, otherwise url with its
                    // own key.
                    String dataSource = tagMusicHeaderView.music.type == MusicType.LOCAL ? tagMusicHeaderView.music.url : !StringUtils.isEmpty((CharSequence) tagMusicHeaderView.music.preferredUrl) ? GifshowApplication.getVideoProxy().getProxyUrl(tagMusicHeaderView.music.preferredUrl, MusicEvents.getPreferredUrlCacheKey(tagMusicHeaderView.music)) : GifshowApplication.getVideoProxy().getProxyUrl(tagMusicHeaderView.music.url, MusicEvents.getUrlCacheKey(tagMusicHeaderView.music));
                    // For non-local music, musicId records the same URL chosen above, and a
                    // download listener is registered for that source with the current elapsed
                    // time.
                    if (tagMusicHeaderView.music.type != MusicType.LOCAL) {
                        if (!StringUtils.isEmpty((CharSequence) tagMusicHeaderView.music.preferredUrl)) {
                            tagMusicHeaderView.musicId = tagMusicHeaderView.music.preferredUrl;
                        } else {
                            tagMusicHeaderView.musicId = tagMusicHeaderView.music.url;
                        }
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        tagMusicHeaderView.cacheListener = new TagMusicHeaderView$3(tagMusicHeaderView, elapsedRealtime);
                        GifshowApplication.getVideoProxy().addDownloadListener(tagMusicHeaderView.cacheListener, dataSource);
                    }
                    try {
                        // Preparation state, auto-play and the play button are reset first; any
                        // player exception is only logged, and the rest of the binding still runs.
                        tagMusicHeaderView.musicPrepared = false;
                        tagMusicHeaderView.autoPlay = false;
                        tagMusicHeaderView.playButton.setSelected(false);
                        tagMusicHeaderView.mediaPlayer.reset();
                        tagMusicHeaderView.mediaPlayer.setDataSource(dataSource);
                        tagMusicHeaderView.mediaPlayer.prepareAsync();
                        tagMusicHeaderView.mediaPlayer.setOnPreparedListener(new TagMusicHeaderView$4(tagMusicHeaderView));
                        tagMusicHeaderView.mediaPlayer.setOnCompletionListener(new TagMusicHeaderView$5(tagMusicHeaderView));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // The title menu is set up only when the header's context is a
                    // TagBaseActivity.
                    if (tagMusicHeaderView.getContext() instanceof TagBaseActivity) {
                        ((TagBaseActivity) tagMusicHeaderView.getContext()).setupTitle(listCallback);
                    }
                }
                // The activity is updated on every first page whose first photo has music, even
                // when the header was not rebound.
                TagMusicActivity tagMusicActivity = (TagMusicActivity) getActivity();
                tagMusicActivity.music = music;
                if (music != null) {
                    tagMusicActivity.title = music.name;
                    tagMusicActivity.updateActionBar(2131297392);
                }
                // Recording starts once at position 0 for pages opened from H5.
                if (this.fromH5) {
                    this.fromH5 = false;
                    ((TagMusicActivity) getActivity()).startRecording(0);
                }
            } else {
                this.wrappedAdapter.removeHeaderView(this.headerView);
            }
        }
        // Runs for every first page, even an empty one, copying the response's top photos and
        // total count into the adapter; the share model later reads these photos.
        if (firstPage) {
            ((TagCountHeaderAdapter) this.adapter).photos = ((TagFeedResponse) ((TagMusicRequest) this.pageList).page).topPhotos;
            ((TagCountHeaderAdapter) this.adapter).setCount(((TagFeedResponse) ((TagMusicRequest) this.pageList).page).photoCount);
        }
    }

    @Override
    public final ClientContent.ContentPackage getPageParams() {
        // Type 2 tags the page as music, and the name prefers the loaded music's name over the
        // argument title.
        ClientContent.TagPackage tagPackage = new ClientContent.TagPackage();
        tagPackage.type = 2;
        tagPackage.name = this.music != null ? this.music.name : this.title;
        ClientContent.ContentPackage contentPackage = new ClientContent.ContentPackage();
        contentPackage.tagPackage = tagPackage;
        return contentPackage;
    }

    @Override
    public final void onHeaderBound(final View view) {
        // The share click is logged before the dialog is built, so it is recorded even if showing
        // the dialog fails.
        logClick(view, "share", 843);
        try {
            if (this.adapter != null && this.adapter.items != null) {
                for (int i = 0; i < this.adapter.items.size(); i++) {
                    if (this.adapter.items.get(i) != null) {
                        // the looked-up item is not used
                        this.adapter.items.get(i);
                        break;
                    }
                }
                // Music may still be null before the first page loads; title, id and type then
                // describe the page, and the top photos come from the adapter.
                PageShareModel createMusicShareModel = PageShareHelper.createMusicShareModel(this.music, this.title, this.musicId, this.musicType, ((TagCountHeaderAdapter) this.adapter).photos);
                // ShareCallback logs the picked platform, and the anonymous listener toasts the
                // success, cancel or failure result in the pending activity.
                PageShareHelper.showShareDialog((GifshowActivity) getActivity(), createMusicShareModel, null, new ShareCallback(this, view), 58, new SharePlatform.ShareListener() {
                    @Override
                    public final void onSuccess(SharePlatform sharePlatform, Map<String, Object> map) {
                        ToastUtil.notifyInPendingActivity(null, TagMusicFragment.this.getString(R.string.share_succeed));
                    }

                    @Override
                    public final void onCancel(SharePlatform sharePlatform, Map<String, Object> map) {
                        ToastUtil.infoInPendingActivity(null, TagMusicFragment.this.getString(R.string.share_cancel));
                    }

                    @Override
                    public final void onError(Throwable th, Map<String, Object> map) {
                        ToastUtil.alertInPendingActivity(null, TagMusicFragment.this.getString(R.string.share_fail));
                    }
                });
                // When the adapter or its items are null, no dialog is shown and no toast appears.
                return;
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog shows a share-failed toast and is
            // logged.
            ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.share_fail));
            ThrowableExtension.printStackTrace(e);
        }
    }
}
