/*
 * Hosts a tabbed panel of filter and beauty pages above one shared seek bar, and turns seek bar
 * movement into EventBus events routed by the page that is showing. getTabs reads beautify_mode
 * from the arguments: 1 gives beauty only, 2 gives filter only, and 3 gives both with filter
 * first. isFilterTab uses the same mode to classify the current page. onViewCreated wires the seek
 * bar, page-change reporting and a tap on the root view that runs getInitialPosition. That method
 * plays an exit animation, then calls PanelCallback.onClose and removes the fragment.
 */
package com.velbeno.gifshow.record;

import com.kwai.mercury.R;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbeno.gifshow.activity.record.beautify.BeautifyFilterFragment;
import com.velbeno.gifshow.activity.record.beautify.BeautifyLogger;
import com.velbeno.gifshow.fragment.BaseTabItem;
import com.velbeno.gifshow.recycler.fragment.BaseTabFragment;
import com.velbeno.gifshow.widget.IconifyRadioButton;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.widget.LiveSeekBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class FilterBeautyFragment extends BaseTabFragment {
    /**
     * Optional; when null, tab selection is neither logged nor forwarded and closing skips
     * onClose.
     */
    public PanelCallback callback;
    /**
     * Defaults to 3 and is overwritten by getTabs from the arguments; isFilterTab gives correct
     * answers only after getTabs has run. A mode other than 1 to 3 yields no tabs.
     */
    public int beautifyMode = 3;
    LiveSeekBar seekBar;
    LinearLayout tabContainer;
    TextView valueText;

    @Override
    public final int getLayoutId() {
        return R.layout.filter_beauty_fragment;
    }

    @Override
    public final List<BaseTabItem> getTabs() {
        List<BaseTabItem> arrayList = new ArrayList<>(2);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps mode 3, both tabs.
            this.beautifyMode = bundle.getInt("beautify_mode", 3);
        }
        switch (this.beautifyMode) {
            case 1:
                // Every tab receives the same argument bundle as this fragment.
                arrayList.add(new BaseTabItem(createTab("beauty", R.string.filter_name_beauty), BeautifyFilterFragment.class, bundle));
                break;
            case 2:
                arrayList.add(new BaseTabItem(createTab("filter", R.string.filter_tab), FilterFragment.class, bundle));
                break;
            case 3:
                arrayList.add(new BaseTabItem(createTab("filter", R.string.filter_tab), FilterFragment.class, bundle));
                arrayList.add(new BaseTabItem(createTab("beauty", R.string.filter_name_beauty), BeautifyFilterFragment.class, bundle));
                break;
        }
        return arrayList;
    }

    private PagerSlidingTabStrip.Tab createTab(String tab, int stringId) {
        // Each tab is an inflated radio button labelled from the string resource and keyed by the
        // given tab name.
        IconifyRadioButton iconifyRadioButton = (IconifyRadioButton) EdgeSlopUtils.inflateView(getActivity(), R.layout.filter_beauty_tab);
        iconifyRadioButton.setText(getActivity().getText(stringId));
        return new PagerSlidingTabStrip.Tab(tab, iconifyRadioButton);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.seekBar = (LiveSeekBar) view.findViewById(R.id.seek_bar);
        this.tabContainer = (LinearLayout) view.findViewById(R.id.tab_scroll);
        this.valueText = (TextView) view.findViewById(R.id.value_text);
        this.seekBar.setSeekBarThumb(R.drawable.filter_beauty_seekbar_thumb);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The displayed value follows every change, whether it comes from a user drag or
                // from code.
                FilterBeautyFragment.this.valueText.setText(String.valueOf(progress));
                // Only changes made from code post events here; a user drag posts only when the
                // touch stops, so dragging does not flood the bus.
                if (!fromUser) {
                    // The event type is chosen by the current page: beauty events for a non-filter
                    // page, filter events otherwise.
                    if (!FilterBeautyFragment.this.isFilterTab(FilterBeautyFragment.this.viewPager.getCurrentItem())) {
                        BeautifyIntensityEvent beautifyIntensityEvent = new BeautifyIntensityEvent();
                        beautifyIntensityEvent.progress = progress;
                        beautifyIntensityEvent.max = seekBar.getMax();
                        beautifyIntensityEvent.fromUser = fromUser;
                        EventBus.getDefault().post(beautifyIntensityEvent);
                        return;
                    }
                    FilterIntensityEvent filterIntensityEvent = new FilterIntensityEvent();
                    filterIntensityEvent.progress = progress;
                    filterIntensityEvent.max = seekBar.getMax();
                    EventBus.getDefault().post(filterIntensityEvent);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // On release, two events are posted in order: one with the final progress (beauty
                // marks it fromUser), then a second with stopped set, so receivers can apply the
                // value and then treat the gesture as finished.
                if (!FilterBeautyFragment.this.isFilterTab(FilterBeautyFragment.this.viewPager.getCurrentItem())) {
                    BeautifyIntensityEvent beautifyIntensityEvent = new BeautifyIntensityEvent();
                    beautifyIntensityEvent.progress = seekBar.getProgress();
                    beautifyIntensityEvent.max = seekBar.getMax();
                    beautifyIntensityEvent.fromUser = true;
                    EventBus.getDefault().post(beautifyIntensityEvent);
                    beautifyIntensityEvent = new BeautifyIntensityEvent();
                    beautifyIntensityEvent.progress = seekBar.getProgress();
                    beautifyIntensityEvent.max = seekBar.getMax();
                    beautifyIntensityEvent.stopped = true;
                    EventBus.getDefault().post(beautifyIntensityEvent);
                    return;
                }
                FilterIntensityEvent filterIntensityEvent = new FilterIntensityEvent();
                filterIntensityEvent.progress = seekBar.getProgress();
                filterIntensityEvent.max = seekBar.getMax();
                EventBus.getDefault().post(filterIntensityEvent);
                filterIntensityEvent = new FilterIntensityEvent();
                filterIntensityEvent.progress = seekBar.getProgress();
                filterIntensityEvent.max = seekBar.getMax();
                filterIntensityEvent.stopped = true;
                EventBus.getDefault().post(filterIntensityEvent);
            }
        });
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                // A page change hides the tab container with animation (8 is View.GONE) and
                // reports the newly selected tab.
                UiUtils.setVisibilityWithAnimation(FilterBeautyFragment.this.tabContainer, 8, false);
                FilterBeautyFragment.this.reportTabSelected(position);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        };
        // Page 0 is reported explicitly, because opening on the first page is not a page change
        // and would otherwise go unreported.
        this.viewPager.setCurrentItem(0);
        reportTabSelected(0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tapping the panel's root view closes the panel.
                FilterBeautyFragment.this.getInitialPosition();
            }
        });
    }

    // Mode 2 shows only filters; mode 3 shows filters in the first tab.
    public final boolean isFilterTab(int index) {
        // E.g. mode 3 with index 1 gives false (beauty); mode 2 gives true for any index; mode 1
        // always gives false.
        return (this.beautifyMode == 3 && index == 0) || this.beautifyMode == 2;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void getInitialPosition() {
        // The root click listener is cleared first, so repeated taps during the exit animation do
        // not start it again.
        getView().setOnClickListener(null);
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.activity_out_short);
        getView().startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Skipped if the activity is already gone. commitAllowingStateLoss lets the
                // removal go through even after the activity state has been saved.
                if (AppUtils.isActivityAlive(FilterBeautyFragment.this.getActivity())) {
                    if (FilterBeautyFragment.this.callback != null) {
                        FilterBeautyFragment.this.callback.onClose();
                    }
                    FilterBeautyFragment.this.getActivity().getSupportFragmentManager().beginTransaction().remove(FilterBeautyFragment.this).commitAllowingStateLoss();
                }
            }
        });
    }

    private void reportTabSelected(int pos) {
        if (this.callback != null) {
            // The filter tab is only logged; the beauty tab is logged and also forwarded to
            // onBeautySelected.
            if (isFilterTab(pos)) {
                BeautifyLogger.logTabSelected("filter_tab");
                return;
            }
            BeautifyLogger.logTabSelected("beauty_tab");
            this.callback.onBeautySelected();
        }
    }

    /**
     * Carries the raw progress and max rather than a ratio; fromUser is true only on the release
     * event, and stopped marks the final event of a drag.
     */
    public final class BeautifyIntensityEvent {
        public boolean fromUser;
        public int max;
        public int progress;
        public boolean stopped;
    }

    public final class FilterIntensityEvent {
        public int max;
        public int progress;
        public boolean stopped;
    }

    public interface PanelCallback {
        void onBeautySelected();

        void onClose();
    }
}
