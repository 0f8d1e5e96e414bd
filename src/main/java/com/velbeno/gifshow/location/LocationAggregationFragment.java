/*
 * Shows a paged feed of photos for one location, read from the "location" argument in `onCreate`.
 * `LocationPageList` requests each page from `locationAggregation` by location id, passing the
 * cursor from the previous response. After each load, `onLoadFinished` binds the header with the
 * location's name and a camera-launch callback, adds the header once, and sets the host activity's
 * title drawable. `onCreate` must run before any load, upload check or header binding, because
 * those read `location` without a null check. Like events update the matching photo in place. A
 * header share tap opens a share dialog built from the first non-null photo, and a
 * `LocationShareListener` logs the chosen share type.
 */
package com.velbeno.gifshow.location;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.velbeno.gifshow.activity.LocationAggregationActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.follow.LikeRequest;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.tag.detail.TagPhotoListFragment;
import com.velbeno.gifshow.tag.header.TagCountHeaderAdapter;
import com.velbeno.gifshow.tag.view.TagCommonHeaderView;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.ListDialog;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.EdgeSlopUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationAggregationFragment extends TagPhotoListFragment {

    /**
     * Inflated once and added to `wrappedAdapter` only if it is not already there.
     */
    private TagCommonHeaderView headerView;
    /**
     * Set in `onCreate` from the fragment arguments; only `getPageParams` allows it to be null.
     */
    PoiResponse.Poi location;

    @Override
    public final PagedList createPageList() {
        return new LocationPageList();
    }

    final class LocationPageList extends BasePagedRequest<HomeFeedResponse, Photo> {
        @Override
        public final boolean createCacheSource() {
            return false;
        }

        @Override
        public final String[] getKeys() {
            return new String[]{"o/location/photo"};
        }

        @Override
        public final io.reactivex.Observable<HomeFeedResponse> requestPage() {
            String cursor;
            // The first page, or a state with no previous page, sends a null cursor. For example,
            // after a response whose `mCursor` is "c1", the next request sends "c1".
            if (!isFirstPage() && page != null) {
                cursor = ((HomeFeedResponse) page).mCursor;
            } else {
                cursor = null;
            }
            return GifshowApplication.getApiService().locationAggregation(location.id, cursor).map(new ModelDataMapper());
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needs arguments holding a parcelable under "location"; without arguments,
        // `getArguments()` returns null and this line throws.
        this.location = (PoiResponse.Poi) getArguments().getParcelable("location");
    }

    @Override
    public final RecyclerPresenterAdapter<Photo> createAdapter() {
        return new TagCountHeaderAdapter(this.getPageSource());
    }

    @Override
    public final boolean matchesWork(PostWorkInfo location2) {
        // An upload counts only when it has upload info whose location id equals this location's
        // id.
        return location2.uploadInfo != null && location2.uploadInfo.getLocationId() == this.location.id;
    }

    @Override
    public final String getPlayId() {
        return "p14";
    }

    @Override
    public final ClientContent.ContentPackage getPageParams() {
        // An absent location gives an empty tag name rather than null.
        ClientContent.TagPackage params = new ClientContent.TagPackage();
        params.type = 2;
        String name = "";
        if (this.location != null) {
            name = this.location.name;
        }
        params.name = name;
        ClientContent.ContentPackage elementPackage = new ClientContent.ContentPackage();
        elementPackage.tagPackage = params;
        return elementPackage;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeRequest.LikeEvent likeEvent) {
        // Only the first photo that equals the event's photo is updated; the whole list is then
        // refreshed and the loop stops.
        List<Photo> items = this.adapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (likeEvent.photo != null && likeEvent.photo.equals(items.get(i))) {
                items.get(i).setLiked(likeEvent.photo.isLiked());
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The header is inflated against the returned view group, and only on the first view
        // creation.
        ViewGroup onCreateView = (ViewGroup) super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.headerView == null) {
            this.headerView = (TagCommonHeaderView) EdgeSlopUtils.inflateView(onCreateView, R.layout.challenge_header_layout);
        }
        // `uploadListener` is added on each view creation; uploads are filtered through
        // `matchesWork`.
        GifshowApplication.getPostWorkManager().addListener(uploadListener);
        return onCreateView;
    }

    @Override
    public final void onLoadFinished(boolean firstPage, boolean fromCache) {
        super.onLoadFinished(firstPage, fromCache);
        // The header is rebound after every load, with a new callback each time, so the location
        // name shown is always current.
        this.headerView.bindHeader(R.drawable.nearby_location_icon, this.location.name, new ListDialog.ListCallback() {
            @Override
            public final void onItemClick(View view, int i) {
                // The clicked item index is passed to the camera activity along with the current
                // time; the open is followed by a scale fade transition and a "join_topic" click
                // log.
                PluginLoader.getPlugin(CameraPlugin.class).startCameraActivity(getActivity(), i, System.currentTimeMillis(), -1);
                LocationAggregationFragment.this.getActivity().overridePendingTransition(R.anim.scale_fadein, R.anim.scale_fadeout);
                logClick(view, "join_topic", 842);
            }
        });
        // Loads can finish many times, and this check keeps the header from being added more than
        // once.
        if (!wrappedAdapter.containsHeaderView(this.headerView)) {
            wrappedAdapter.addHeaderView(this.headerView);
        }
        // Only when firstPage is true and the host is LocationAggregationActivity. An empty list passes -1
        // instead of the toplist drawable.
        if (firstPage && (getActivity() instanceof LocationAggregationActivity)) {
            if (CollectionUtils.isEmpty(pageList.getModels())) {
                ((LocationAggregationActivity) getActivity()).setActionBarTitle(-1);
            } else {
                ((LocationAggregationActivity) getActivity()).setActionBarTitle(R.drawable.toplist);
            }
        }
    }

    @Override
    public final void onHeaderBound(View view) {
        // The share click is logged before the dialog is built, so it is recorded even if building
        // the dialog throws.
        logClick(view, "share", 843);
        // Any exception while building or showing the share dialog shows a share-failure toast and
        // prints the stack trace.
        try {
            if (!(this.adapter == null || this.adapter.items == null)) {
                Photo photo = null;
                // The first non-null photo supplies the share model.
                for (int i = 0; i < this.adapter.items.size(); i++) {
                    if (this.adapter.items.get(i) != null) {
                        photo = this.adapter.items.get(i);
                        break;
                    }
                }
                // A fresh `SharePackage` is made for each tap; the listener writes the chosen
                // share type into it.
                final LocationShareListener locationShareListener = new LocationShareListener(this, new StatPackets.SharePackage(), view);
                // The share model combines the first non-null photo's cover URL, the location and
                // the adapter's photo list; success, failure and cancel each show a toast.
                PageShareHelper.showShareDialog((GifshowActivity) getActivity(), PageShareHelper.createPoiShareModel(photo.coverUrl, this.location, ((TagCountHeaderAdapter) this.adapter).photos), this.adapter.getItem(0), locationShareListener, 0, new SharePlatform.ShareListener() {
                    @Override
                    public final void onSuccess(SharePlatform sharePlatform, Map<String, Object> map) {
                        ToastUtil.notifyInPendingActivity(null, LocationAggregationFragment.this.getString(R.string.share_success));
                    }

                    @Override
                    public final void onError(Throwable throwable, Map<String, Object> map) {
                        ToastUtil.alertInPendingActivity(null, LocationAggregationFragment.this.getString(R.string.share_fail));
                    }

                    @Override
                    public final void onCancel(SharePlatform sharePlatform, Map<String, Object> map) {
                        ToastUtil.infoInPendingActivity(null, LocationAggregationFragment.this.getString(R.string.share_cancel));
                    }
                });
            }
        } catch (Exception e) {
            ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.share_fail));
            ThrowableExtension.printStackTrace(e);
        }
    }
}
