/*
 * Shows the discovery home feed and puts the user's own posts that are still being encoded or
 * uploaded at its top. The post-work manager calls onStatusChanged and onInfoChanged, which keep
 * workInfos current through updateWorkInfo. Each change calls rebuildFeed, which turns every
 * tracked work into a placeholder Photo, sorts them newest first and places them ahead of the page
 * list's models in the adapter. When an upload completes, its converted Photo is kept in
 * uploadedPosts, and onLoadFinished matches it against fetched models. Event-bus handlers keep
 * removals, likes and the network status in sync.
 */
package com.velbeno.gifshow.homepage;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.follow.LikeRequest;
import com.velbeno.gifshow.homepage.helper.ScrollOffsetHelper;
import com.velbeno.gifshow.homepage.helper.HotTipsHelper;
import com.velbeno.gifshow.homepage.http.HomeHotPageList;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.postwork.PostWorkConverter;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.guide.GuideBubbles;
import com.velbeno.gifshow.widget.ScrollToTopHelper;
import com.velbeno.gifshow.widget.reduce.ReduceEvent;
import com.velbeno.gifshow.widget.reduce.ReduceHelper;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.NetworkEvents;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends AbstractHomeItemFragment implements PostWorkManager.PostWorkListener, HomeFragmentHost {
    /**
     * Photos converted from completed uploads. onLoadFinished drops each one once the fetched copy
     * has cover URLs or is missing, and findPostById searches them by title.
     */
    private List<Photo> uploadedPosts = new ArrayList();
    /**
     * Works shown as placeholders at the feed top, in arrival order; updateWorkInfo replaces an
     * entry in place by id, so its position is kept.
     */
    private List<PostWorkInfo> workInfos = new ArrayList();
    /**
     * Becomes true 3000 ms after onViewCreated; until then onLoadFinished keeps completed works in
     * workInfos, so their placeholders stay for a while.
     */
    private boolean delayElapsed = false;

    @Override
    public final int getHomeTab() {
        // The value depends on login. createPageList reads it once, so the page list keeps the
        // value it had at creation.
        if (GifshowApplication.entityInfo.hasToken()) {
            return 3;
        }
        return 1;
    }

    @Override
    public final int getPageId() {
        return 8;
    }

    @Override
    public final PagedList<?, Photo> createPageList() {
        return new HomeHotPageList(getHomeTab());
    }

    @Override
    public final RecyclerPresenterAdapter<Photo> createAdapter() {
        HomePhotoAdapter adapter = new HomePhotoAdapter(2, 8);
        adapter.reduceHelper = new ReduceHelper(this);
        adapter.coverCallback = this;
        return adapter;
    }

    @Override
    protected final List<Advertisement> loadAdvertisements() {
        return GifshowApplication.getAdManager().getAvailableAds(AdType.DISCOVERY);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setMaxRecycledViews(20);
        // The same static listener is added by FollowFragment, so both tabs report into one shared
        // scroll offset helper.
        this.recyclerView.addOnScrollListener(ScrollOffsetHelper.scrollListener);
        // Paired with removeListener in onDestroyView, so the manager holds this fragment only
        // while it has a view.
        GifshowApplication.getPostWorkManager().addListener(this);
        HandlerUtils.postDelayed(new BaseTask() {
            @Override
            protected final void doRun() {
                DiscoveryFragment.this.delayElapsed = true;
            }
        }, 3000L);
        // Counts toward the nearby guide on view creation; onFragmentVisible counts again each
        // time the tab is shown.
        updateBanner();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        GifshowApplication.getPostWorkManager().removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        return new HotTipsHelper(this);
    }

    @Override
    public final void onLoadFinished(boolean isEmpty, boolean isHead) {
        super.onLoadFinished(isEmpty, isHead);
        // With no network and a logged-in user, the empty state is shown after every load whatever
        // it returned; the network event handlers below switch back to content.
        if (!NetworkUtils.isNetworkConnected(getActivity()) && GifshowApplication.entityInfo.hasToken()) {
            this.statusHelper.showEmpty();
        }
        if (isEmpty && isHead) {
            this.refreshLayout.setRefreshing(true);
        }
        // Completed works are collected first and removed with removeAll afterwards, which avoids
        // changing workInfos while the for-each loop iterates it.
        if (this.delayElapsed) {
            List<PostWorkInfo> completeInfos = new ArrayList();
            for (PostWorkInfo info : this.workInfos) {
                if (info.getStatus() == PostWorkInfo.Status.UPLOAD_COMPLETE) {
                    completeInfos.add(info);
                }
            }
            if (!completeInfos.isEmpty()) {
                this.workInfos.removeAll(completeInfos);
            }
        }
        // Placeholders are rebuilt only when isEmpty is set and there is an uploaded post or a
        // tracked work to show.
        if (isEmpty && (!this.uploadedPosts.isEmpty() || !this.workInfos.isEmpty())) {
            if (!this.uploadedPosts.isEmpty()) {
                List<Photo> list = this.pageList.getModels();
                Iterator<Photo> iter = this.uploadedPosts.iterator();
                while (iter.hasNext()) {
                    Photo photo = iter.next();
                    // An equal fetched model passes its data to the local Photo through copyFrom.
                    // While that model has no cover URLs, the local Photo replaces it at the same
                    // index; once it has them, or when no equal model exists, the local Photo
                    // leaves uploadedPosts through iter.remove.
                    if (list.contains(photo)) {
                        int index = list.indexOf(photo);
                        Photo cachedPhoto = list.get(index);
                        photo.copyFrom(cachedPhoto);
                        if (cachedPhoto.meta.coverUrls == null) {
                            this.pageList.set(index, photo);
                        } else {
                            iter.remove();
                        }
                    } else {
                        iter.remove();
                    }
                }
            }
            rebuildFeed();
        }
    }

    @Override
    public final void onFragmentVisible() {
        super.onFragmentVisible();
        updateBanner();
    }

    /**
     * Nearby-guide counter. It applies only to a logged-in user whose host has a nearby (NearbyHomeFragment)
     * tab. Each call below 5 adds one. At exactly 5 the guide bubble is shown, and this method
     * adds no more. Example: starting from 0, the sixth call shows the bubble.
     */
    public final void updateBanner() {
        boolean hasLocalTab = false;
        // The test is <= 5, so a count of exactly 5 still reaches the bubble branch; this method
        // never raises the count above 5.
        if (AppPreferences.getNearbyGuideCount() <= 5 && GifshowApplication.entityInfo.hasToken() && getParentFragment() instanceof HomeTabHostFragment) {
            HomeTabHostFragment fragment = (HomeTabHostFragment) getParentFragment();
            // Without a pager adapter no nearby tab is found, so neither the bubble nor the count
            // changes.
            if (fragment.pagerAdapter != null) {
                for (int index = 0; index < fragment.pagerAdapter.getCount(); index++) {
                    if (fragment.pagerAdapter.getFragmentAt(index) instanceof NearbyHomeFragment) {
                        hasLocalTab = true;
                        break;
                    }
                }
            }
            if (hasLocalTab) {
                if (AppPreferences.getNearbyGuideCount() == 5) {
                    GuideBubbles.showNearbyGuide(getActivity(), ((HomeTabHostFragment) getParentFragment()).localButton);
                } else {
                    AppPreferences.setNearbyGuideCount(AppPreferences.getNearbyGuideCount() + 1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReduceEvent event) {
        List<Photo> list = this.adapter.items;
        int i = 0;
        while (i < list.size()) {
            if (event.visible || !event.title.equals(list.get(i).getTitle())) {
                i++;
            } else {
                ((PagedList) this.pageList).remove(list.remove(i));
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeRequest.LikeEvent event) {
        List<Photo> list = this.adapter.items;
        int i = 0;
        while (i < list.size()) {
            if (event.photo == null || !event.photo.equals(list.get(i))) {
                i++;
            } else {
                list.get(i).meta.likeCount = event.photo.meta.likeCount;
                list.get(i).setLiked(event.photo.isLiked());
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvents.ConnectedEvent event) {
        // Undoes the empty state set in onLoadFinished when there is no network.
        this.statusHelper.showContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvents.ChangedEvent event) {
        this.statusHelper.showContent();
    }

    public final String getPageParams() {
        return null;
    }

    @Override
    public final void onStatusChanged(PostWorkInfo.Status state, PostWorkInfo info) {
        // The status is read from info, not from the state argument. Conversion runs on the
        // background executor and onPostExecute on the main thread. The Photo is not put into the
        // feed here; it waits in uploadedPosts until a load returns a matching model.
        if (info.getStatus() == PostWorkInfo.Status.UPLOAD_COMPLETE) {
            final PostWorkInfo postWorkInfo = info;
            new AsyncTask() {
                @Override
                protected final Object doInBackground(Object[] params) {
                    return PostWorkConverter.convert(postWorkInfo);
                }

                @Override
                protected final void onPostExecute(Object res) {
                    Photo photo = (Photo) res;
                    if (photo != null && DiscoveryFragment.this.isPageAdded()) {
                        photo.meta.expTag = "p6";
                        photo.meta.user.followStatus = 0;
                        if (DiscoveryFragment.this.pageList.isEmpty()) {
                            DiscoveryFragment.this.statusHelper.showContent();
                        }
                        DiscoveryFragment.this.uploadedPosts.add(photo);
                    }
                }
            }.executeOnExecutor(AsyncTask.BACKGROUND_EXECUTOR, new Void[0]);
        }
        // Runs for every status, so the placeholder is updated or removed at once, whatever the
        // conversion returns.
        updateWorkInfo(info);
    }

    @Override
    public final void onInfoChanged(PostWorkInfo info) {
        updateWorkInfo(info);
    }

    public final Photo findPostById(String id) {
        // A null or empty id, or an empty uploadedPosts, returns null without searching.
        if (!TextUtils.isEmpty(id) && this.uploadedPosts != null && !this.uploadedPosts.isEmpty()) {
            for (Photo photo : this.uploadedPosts) {
                if (id.equals(photo.getTitle())) {
                    return photo;
                }
            }
        }
        return null;
    }

    private void updateWorkInfo(PostWorkInfo info) {
        // An inactive work that is tracked is removed, with an error toast unless its status is
        // ENCODE_COMPLETE, and the feed is rebuilt. An inactive work that is not tracked changes
        // nothing.
        if (!info.isActive()) {
            int index = indexOfWorkInfo(info);
            if (index >= 0) {
                this.workInfos.remove(index);
                if (info.getStatus() != PostWorkInfo.Status.ENCODE_COMPLETE) {
                    ToastUtil.info(GifshowApplication.getInstance().getString(R.string.something_error));
                }
                rebuildFeed();
                return;
            }
            return;
        }
        int index = indexOfWorkInfo(info);
        // An active tracked work is dropped when canceled, otherwise replaced at its index. An
        // untracked one is appended unless canceled. The feed is rebuilt on this path even when no
        // entry changed.
        if (index >= 0) {
            if (info.getStatus() == PostWorkInfo.Status.UPLOAD_CANCELED || info.getStatus() == PostWorkInfo.Status.ENCODE_CANCELED) {
                this.workInfos.remove(index);
            } else {
                this.workInfos.remove(index);
                this.workInfos.add(index, info);
            }
        } else if (info.getStatus() != PostWorkInfo.Status.UPLOAD_CANCELED && info.getStatus() != PostWorkInfo.Status.ENCODE_CANCELED) {
            this.workInfos.add(info);
        }
        rebuildFeed();
    }

    private int indexOfWorkInfo(PostWorkInfo info) {
        int position = 0;
        for (PostWorkInfo workInfo : this.workInfos) {
            // Entries are matched by comparing id fields with ==; the result is -1 when no entry
            // matches.
            if (workInfo.id == info.id) {
                return position;
            }
            position++;
        }
        return -1;
    }

    // Upload start time while uploading, otherwise the encode start time.
    private static long getStartTime(PostWorkInfo info) {
        // A null info, or one with neither an upload request nor encode info, gives 0, which
        // places it last in rebuildFeed's sort.
        return info != null && info.uploadInfo != null && info.uploadInfo.getUploadRequest() != null
                ? info.uploadInfo.getUploadRequest().getStartTime()
                : info != null && info.encodeInfo != null ? info.encodeInfo.getStartTime() : 0L;
    }

    private void rebuildFeed() {
        // Every call builds the list from scratch. Width and height come from the encode info,
        // else from the cover file, else from the upload file; each file is used only if it exists
        // and matches the image pattern. Otherwise PhotoPayload's own values stay.
        List<Photo> photos = new ArrayList();
        for (PostWorkInfo info : this.workInfos) {
            PhotoPayload feed = new PhotoPayload();
            feed.user = GifshowApplication.entityInfo;
            if (info.encodeInfo != null) {
                feed.extParams.w = info.encodeInfo.width;
                feed.extParams.h = info.encodeInfo.height;
            } else if (!(info.uploadInfo == null || info.uploadInfo.getCoverFile() == null || !info.uploadInfo.getCoverFile().exists() || !MediaFileUtils.getImagePattern().matcher(info.uploadInfo.getCoverFile().getAbsolutePath()).matches())) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image header is read, so outWidth and outHeight are filled without
                // decoding the pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(info.uploadInfo.getCoverFile().getAbsolutePath(), options);
                feed.extParams.w = options.outWidth;
                feed.extParams.h = options.outHeight;
            } else if (!(info.uploadInfo == null || info.uploadInfo.getFilePath() == null || !new File(info.uploadInfo.getFilePath()).exists() || !MediaFileUtils.getImagePattern().matcher(info.uploadInfo.getFilePath()).matches())) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(info.uploadInfo.getFilePath(), options);
                feed.extParams.w = options.outWidth;
                feed.extParams.h = options.outHeight;
            }
            Photo photo = new Photo(feed);
            photo.postWorkInfo = info;
            photos.add(photo);
        }
        Collections.sort(photos, new Comparator() {
            @Override
            public final int compare(Object p1, Object p2) {
                Photo another = (Photo) p1;
                Photo photo = (Photo) p2;
                // Newest first: for start times 100 and 200, compare(100, 200) gives 1, so the
                // work started at 200 comes first.
                return getStartTime(photo.postWorkInfo) - getStartTime(another.postWorkInfo) > 0L ? 1 : -1;
            }
        });
        if (!this.pageList.isEmpty()) {
            // Fetched models follow all placeholders, so works in progress stay at the top.
            photos.addAll(this.pageList.getModels());
        }
        this.adapter.setList(photos);
        this.adapter.notifyDataSetChanged();
        // The wrapped adapter is notified too, because it is the one holding header views around
        // the inner adapter; the list then scrolls to the top so the placeholders are visible.
        this.wrappedAdapter.notifyDataSetChanged();
        ScrollToTopHelper.scrollToTop(this.recyclerView);
    }

    public final int getWorkInfoCount() {
        return this.workInfos.size();
    }
}
