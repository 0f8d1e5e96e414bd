/*
 * Supplies the feed for HomeItemFragment: a HomeFeedFetcher data source, a HomeFeedAdapter with a
 * dislike touch presenter, and an AdType.NEARBY advertisement. It also drives the nav triangle on
 * the third tab of the parent's strip. While this page is current, the triangle is shown with a
 * gesture-handling touch listener; onReset hides it again. Dislike and like events keep the list
 * rows in step.
 */
package com.velbeno.gifshow.homepage;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.build.app.BuildFlags;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.helper.ScrollOffsetHelper;
import com.velbeno.gifshow.homepage.http.HomeFeedFetcher;
import com.velbeno.gifshow.follow.LikeRequest.LikeEvent;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.plugin.roamcity.DefaultRoamCityPlugin;
import com.velbeno.gifshow.plugin.roamcity.RoamCityPlugin;
import com.velbeno.gifshow.recycler.RecyclerAdapter;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.IconifyRadioButton;
import com.velbeno.gifshow.widget.TabTapHelper;
import com.velbeno.gifshow.widget.dislike.DislikeEvent;
import com.velbeno.gifshow.widget.dislike.DislikeTouchListener;
import com.velbeno.networking.page.PageLoader;
import com.velbeno.utility.reflect.ReflectInvoker;

import java.util.List;

public class HomeLocalFragment extends HomeItemFragment {
    private IconifyRadioButton navTriangleButton;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child index 2 is the third tab in the strip; the parent must be a HomeTabHostFragment.
        navTriangleButton = (IconifyRadioButton) ((HomeTabHostFragment) getParentFragment()).tabStrip.getTabsContainer().getChildAt(2);
        recyclerView.a(ScrollOffsetHelper.heightListener);
        PluginProvider.getMapPlugin().updateLocation();
        showNavTriangle();
    }

    @Override
    public final RecyclerAdapter<Photo> createAdapter() {
        // The adapter is built with 1 and this page's id (9).
        HomeFeedAdapter adapter = new HomeFeedAdapter(1, getPageId());
        adapter.extraPresenter = new DislikeTouchListener(this);
        return adapter;
    }

    @Override
    public final PageLoader<?, Photo> createDataSource() {
        return new HomeFeedFetcher();
    }

    @Override
    public final void onLoadFinished(boolean fromCache, boolean hasMore) {
        super.onLoadFinished(fromCache, hasMore);
        // A cached result that reports more data turns the refresh indicator on after the base
        // handling.
        if (fromCache && hasMore) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Removes the first match from both the adapter list and the data source, then refreshes the
     * whole list. A non-live event matches an item whose getTitle equals targetId; a live event
     * matches one whose getLiveStreamId equals targetId.
     */
    public void onEventMainThread(DislikeEvent dislikeEvent) {
        List<Photo> items = listAdapter.items;
        int i = 0;
        while (i < items.size()) {
            if ((dislikeEvent.isLiveStream || !dislikeEvent.targetId.equals(((Photo) items.get(i)).getTitle())) && !(dislikeEvent.isLiveStream && dislikeEvent.targetId.equals(((Photo) items.get(i)).getLiveStreamId()))) {
                i++;
            } else {
                ((PageLoader) dataSource).removeItem((Photo) items.remove(i));
                listAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void onEventMainThread(LikeEvent likeEvent) {
        List<Photo> items = listAdapter.items;
        int i = 0;
        while (i < items.size()) {
            // A null event photo never matches, so the loop walks the whole list without changing
            // anything.
            if (likeEvent.photo == null || !likeEvent.photo.equals(items.get(i))) {
                i++;
            } else {
                ((Photo) items.get(i)).setLiked(likeEvent.photo.isLiked());
                listAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getPageId() {
        return 9;
    }

    @Override
    protected final Advertisement createAdvertisement() {
        return App.getAdManager().pickAd(AdType.NEARBY);
    }

    @Override
    public final void onViewShown() {
        super.onViewShown();
        showNavTriangle();
    }

    @Override
    public final void onReset() {
        super.onReset();
        // 4 is View.INVISIBLE. Clearing the listener and zeroing the alpha undo what
        // showNavTriangle set.
        navTriangleButton.setNavTriangleVisibility(4);
        navTriangleButton.setOnTouchListener(null);
        navTriangleButton.getNavTriangle().setAlpha(0.0f);
    }

    private void showNavTriangle() {
        // Acts only when the map is not disabled by a build flag and this page is the parent's
        // current tab.
        if (!BuildFlags.nearbyMapDisabled && ((HomeTabHostFragment) getParentFragment()).getCurrentFragment() == this) {
            // While hasMapViewTipCount returns false, the count grows on every call, but the tip
            // toast shows only for counts below 3. For example, counts 0, 1 and 2 show the tip,
            // and from 3 on it stays silent.
            if (!AppPreferences.hasMapViewTipCount()) {
                int count = AppPreferences.getMapViewTipCount();
                if (count < 3) {
                    ToastUtil.info(c_(R.string.fj), 5000);
                }
                AppPreferences.setMapViewTipCount(count + 1);
            }
            navTriangleButton.getNavTriangle().setAlpha(1.0f);
            navTriangleButton.setNavTriangleVisibility(0);
            // Every touch goes to the gesture detector and is consumed, because the listener
            // always returns true.
            navTriangleButton.setOnTouchListener(new View.OnTouchListener() {
                private final GestureDetector gestureDetector = new GestureDetector(HomeLocalFragment.this.getActivity(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public final boolean onDoubleTap(MotionEvent e) {
                        // The plugin is created lazily through reflection by class name. If that
                        // yields null, a DefaultRoamCityPlugin is created instead, and either
                        // result is cached in PluginProvider.roamCityPlugin before the activity
                        // starts with custom transition animations.
                        if (PluginProvider.roamCityPlugin == null) {
                            PluginProvider.roamCityPlugin = (RoamCityPlugin) ReflectInvoker.newInstance("com.velbeno.plugin.roamcity.RoamCityPluginImpl");
                        }
                        RoamCityPlugin plugin;
                        if (PluginProvider.roamCityPlugin == null) {
                            plugin = new DefaultRoamCityPlugin();
                            PluginProvider.roamCityPlugin = plugin;
                        } else {
                            plugin = PluginProvider.roamCityPlugin;
                        }
                        plugin.startRoamCityActivity(HomeLocalFragment.this.getActivity());
                        HomeLocalFragment.this.getActivity().overridePendingTransition(R.anim.s, R.anim.r);
                        return true;
                    }

                    @Override
                    public final boolean onSingleTapConfirmed(MotionEvent e) {
                        // A confirmed single tap is forwarded to TabTapHelper with this fragment's
                        // view.
                        TabTapHelper.onTap(HomeLocalFragment.this.getView());
                        return true;
                    }
                });

                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

    @Override
    public final int getPageSource() {
        return 15;
    }

    @Override
    public final String getPageUrl() {
        return null;
    }
}
