/*
 * Shows a bottom sheet of share targets as pages of ForwardPlatformsGridFragment grids inside a
 * ViewPager, with one indicator dot per page. updateLayout builds the target list, cuts it into
 * pages of columns × rows entries, fills each page and sizes the pager. It runs once the views
 * exist and again on every configuration change. A grid pick comes back through
 * onPlatformSelected, which passes it to itemClickListener and dismisses the sheet. photo and
 * localShareMode are read only inside updateLayout, so a change to them shows up on the next
 * rebuild.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.account.ShareIdsProvider;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.account.SharePlatformGridItem;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.share.remote.YoutubeAdapter;
import com.velbeno.gifshow.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ForwardFragment extends BottomSheetFragment implements View.OnClickListener, ShareItemListener {

    public Photo photo;
    public SharePlatformGridFragment.OnItemClickListener itemClickListener;
    public int requestCode;
    private ViewPager viewPager;
    /**
     * Holds one child per pager page; ForwardFragment$1 reads it directly, so it is
     * package-visible.
     */
    LinearLayout dotContainer;
    public boolean localShareMode;
    /**
     * Holds the pager height from the inflated layout. updateLayout overwrites the live layout
     * height, so every rebuild must start from this first value rather than the shrunk one.
     */
    private int viewPagerBaseHeight;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Drop any existing YouTube login session whenever the sheet is created.
        YoutubeAdapter youtubeAdapter = new YoutubeAdapter(null);
        LoginPlatform loginPlatform = youtubeAdapter.getLoginAdapter();
        if (loginPlatform != null) {
            loginPlatform.logout();
        }
        return super.onCreateDialog(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.bm, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.gw).setOnClickListener(this);
        this.dotContainer = (LinearLayout) view.findViewById(R.id.l2);
        this.viewPager = (ViewPager) view.findViewById(R.id.l1);
        this.viewPagerBaseHeight = this.viewPager.getLayoutParams().height;
        updateLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateLayout();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The isRemoving check stops a second tap from dismissing a sheet that is already being
        // removed.
        if (!isRemoving() && view.getId() == R.id.gw) {
            dismiss();
        }
    }

    @Override
    public final void onPlatformSelected(SharePlatformGridItem shareOption, int position) {
        // The listener is told first, so it sees the choice even if dismiss() then throws. That
        // exception is only printed.
        if (!isRemoving()) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(shareOption, position);
            }
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the whole grid from scratch. It can run repeatedly because it removes the old dots,
     * gives the pager a new adapter and clears old page listeners first.
     */
    private void updateLayout() {
        int columns;
        // Requested orientation 0 gives one row of 6, and any other value gives two rows of 4.
        // These column counts match the ones in ForwardPlatformsGridFragment.
        if (getActivity().getRequestedOrientation() == 0) {
            columns = 6;
        } else {
            columns = 4;
        }
        int rows;
        if (getActivity().getRequestedOrientation() == 0) {
            rows = 1;
        } else {
            rows = 2;
        }
        List<SharePlatformGridItem> options;
        if (this.localShareMode) {
            FragmentActivity activity = getActivity();
            options = new ArrayList<>();
            // Only platforms that exist, report themselves available and share through an app on
            // the device (no login) are offered. Null platforms are skipped.
            for (Integer id : ShareIdsProvider.getShareTargetIds()) {
                int platformId = id;
                // The cast requires the host activity to be a GifshowActivity.
                SharePlatform platformAdapter = SharePlatformFactory.createSharePlatform(platformId, (GifshowActivity) activity);
                int iconRes = SharePlatforms.getPlatformLabelRes(platformId);
                if (platformAdapter != null && platformAdapter.isAvailable()
                        && !platformAdapter.requiresLogin()) {
                    options.add(new SharePlatformGridItem(iconRes,
                            platformAdapter.getThumbnailUrl(), platformId));
                }
            }
        } else {
            // Live streams and photos are offered the same platforms; the share URL differs.
            options = SharePlatforms.getShareItems((GifshowActivity) getActivity(), false);
        }
        // Saving needs a photo that permits it and is not a live stream. The copy entry below
        // needs only a non-null photo, so allowSave implies that copy is added too.
        boolean allowSave = this.photo != null && this.photo.isAllowSave() && !this.photo.isLiveStream();
        int pageSize = columns * rows;
        // The extra entries are placed at the end of the first page.
        int insertIndex;
        // Reserves room on the first page for the extras: one slot for copy, or two when save is
        // added as well. Example in portrait (page of 8) with save: 10 targets give insertIndex 6,
        // while 4 targets give 4, the end of the list.
        if (options.size() > pageSize - (allowSave ? 2 : 1)) {
            insertIndex = pageSize - (allowSave ? 2 : 1);
        } else {
            insertIndex = options.size();
        }
        if (allowSave) {
            options.add(insertIndex,
                    new SharePlatformGridItem(R.drawable.rp, Integer.valueOf(R.string.qo), 2131492963)); // the album platform saves the work
        }
        if (this.photo != null) {
            // Copy is inserted at the same index after save, so copy ends up directly before save.
            options.add(insertIndex,
                    new SharePlatformGridItem(R.drawable.ro, Integer.valueOf(R.string.ev), R.id.platform_copy));
        }
        this.dotContainer.removeAllViews();
        List pages = new ArrayList<>();
        // Each step takes up to pageSize entries; for example, 12 entries with pageSize 8 give
        // pages of 8 and 4, and two dots.
        for (int start = 0; start < options.size(); start += pageSize) {
            ForwardPlatformsGridFragment fragment = new ForwardPlatformsGridFragment();
            List<SharePlatformGridItem> pageOptions = options.subList(start,
                    pageSize + start > options.size() ? options.size() : pageSize + start);
            fragment.adapter.clear();
            fragment.adapter.addAll(pageOptions);
            // A new fragment has no grid view until its own onCreateView runs, and that method
            // attaches the adapter itself.
            if (fragment.gridView != null) {
                fragment.gridView.setAdapter(fragment.adapter);
            }
            fragment.listener = this;
            pages.add(fragment);
            this.dotContainer.addView(DisplayUtils.inflate(this.dotContainer, R.layout.ct));
        }
        // With no entries there are no dots, so the first dot is touched only when the list is
        // non-empty.
        if (!options.isEmpty()) {
            this.dotContainer.getChildAt(0).setBackgroundResource(R.drawable.h7);
        }
        // A single page needs no indicator.
        this.dotContainer.setVisibility(pages.size() <= 1 ? View.GONE : View.VISIBLE);
        this.viewPager.setAdapter(new ForwardFragmentPagerAdapter(getChildFragmentManager(), pages));
        // Clearing first stops repeated rebuilds from stacking dot listeners on the pager.
        this.viewPager.clearOnPageChangeListeners();
        this.viewPager.addOnPageChangeListener(new ForwardFragment$1(this));
        ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();
        double baseHeight = this.viewPagerBaseHeight;
        // Each visible row gets a third of the base height, and the row count is capped at rows.
        // For example, 12 entries in 4 columns need 3 rows, capped to 2, which gives 2/3 of the
        // base; no entries give height 0.
        layoutParams.height = (int) (Math.min(rows, Math.ceil(options.size() * 1.0F / columns)) * baseHeight / 3.0);
    }
}
