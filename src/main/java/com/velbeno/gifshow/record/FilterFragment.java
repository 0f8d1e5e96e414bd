/*
 * Runs the horizontal filter strip and links it to a seek bar that belongs to the activity. The
 * constructor builds the adapter over the list from FilterConfigs.copyFilters(), with this
 * fragment as its FilterSelectListener. Adapter selections and seek bar drags become
 * FilterSelectEvents on the default EventBus, and selections also set the seek bar's position and
 * visibility. The fragment is registered on EventBus from onCreateView until onDestroyView. The
 * seek bar and value text are looked up in the activity, so the activity's layout must hold them
 * before this view is created.
 */
package com.velbeno.gifshow.record;

import com.kwai.mercury.R;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.record.RecordLogger;
import com.velbeno.gifshow.activity.record.beautify.BeautifyLogger;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.record.event.FilterSelectSource;
import com.velbeno.gifshow.record.event.FilterSelectEvent;
import com.velbeno.gifshow.record.seek.SeekBarChangeEvent;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.utility.ViewUtils;
import com.velbeno.widget.LiveSeekBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterFragment extends RecyclerFragment implements FilterAdapter.FilterSelectListener {

    public interface OnPanelCloseListener {
        public void onPanelClosed();
    }

    public static FilterFragment newInstance() {
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    public final List<FilterConfig> filterConfigs = FilterConfigs.copyFilters();
    public FilterAdapter adapter;
    /**
     * Filled by onFilterBound with each config the adapter binds, and cleared when the view is
     * created and when it is destroyed.
     */
    private SparseArray<FilterConfig> configsByPosition = new SparseArray<>();
    public OnPanelCloseListener listener;
    LiveSeekBar seekBar;
    LinearLayout seekBarParent;
    TextView valueText;
    /**
     * Static, so the value read by the most recent onCreateView is shared by every instance.
     */
    private static int beautifySource = 0;
    /**
     * Maps the source to the code passed to BeautifyLogger: 0 gives 406, 1 and 2 give 537, and
     * anything else gives 0.
     */
    private static int getBeautifyCode() {
        switch (beautifySource) {
            case 0:return 406;
            case 1:
            case 2:return 537;
        }

        return 0;
    }

    @BindView(R.id.recyclerview) RecyclerView mFilterList;

    public FilterFragment() {
        // The adapter exists before any view, so setSelectedPosition and updateIntensity can
        // change the selection before the fragment is added.
        adapter = new FilterAdapter(filterConfigs,this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_panel, container, false);
        ButterKnife.bind(this, rootView);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key reads as 0, so arguments from newInstance without it select code 406.
            beautifySource = args.getInt("beautify_source");
        }

        // The activity layout must have a LiveSeekBar with this id whose parent is a LinearLayout;
        // otherwise the cast or getParent throws here.
        seekBar = (LiveSeekBar) getActivity().findViewById(R.id.seekBar);
        seekBarParent = (LinearLayout) seekBar.getParent();

        valueText = (TextView)getActivity().findViewById(R.id.text_value);

        // Paired with the unregister in onDestroyView(); registering twice without it would throw in
        // EventBus.
        EventBus.getDefault().register(this);
        configsByPosition.clear();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SeekBarChangeEvent event) {
        if (event == null)
            return;
        if (event.trackingStopped) {
            final FilterConfig config = adapter.getFilter(adapter.selectedPosition);
            if (config != null) {
                EventBus.getDefault().post(new FilterSelectEvent(config.getPosition(), config, FilterSelectSource.FILTER));
                ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
                elementPackage.name = "camera_filter_pull";
                elementPackage.type = 0;
                elementPackage.value = config.mIntensity;
                ClientContent.ContentPackage contentPackage = RecordLogger.buildFilterContentPackage(
                        String.valueOf(config.mId), config.mkeyName, config.getPosition());
                // The first argument is "login" or "logout", depending on the current login state.
                ActionLogger.logEvent(GifshowApplication.entityInfo.isLoggedIn() ? "login" : "logout", 6,
                        elementPackage, contentPackage);
            }
        } else if (!isDetached() && event.fromUser) {
            final FilterConfig config = adapter.getFilter(adapter.selectedPosition);
            config.mIntensity = (float) event.progress / event.max;
            EventBus.getDefault().post(new FilterSelectEvent(config.getPosition(), config, FilterSelectSource.FILTER));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFilterList.setLayoutManager(new LinearLayoutManager(getContext(),
                                                             LinearLayoutManager.HORIZONTAL, false));
        mFilterList.setAdapter(adapter);

        // Holds the list index of the requested filter id. Only a result above 0 changes the
        // selection, so index 0 leaves the adapter's default.
        int filterId = -1;
        if (getArguments() != null) {
            filterId = FilterConfigs.indexOfFilterId(getArguments().getInt("filter_id_selected", -1));
        }

        if (filterId > 0) {
            setSelectedPosition(filterId);
        }

        // Spacing: 15dp before the first item, 10dp before each other item, and 15dp after the
        // last.
        mFilterList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = ViewUtils.dip2px(FilterFragment.this.getContext(),15);
                } else {
                    outRect.left = ViewUtils.dip2px(FilterFragment.this.getContext(),10);
                }

                if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = ViewUtils.dip2px(FilterFragment.this.getContext(),15);
                }

            }
        });

        // Position 0 or a missing config hides the seek bar; otherwise the bar is set to intensity
        // times 100, so 0.8 gives 80. Both paths are posted so they run after layout, and they are
        // skipped if the fragment was detached in the meantime.
        FilterConfig selectedConfig = adapter.getFilter(adapter.selectedPosition);
        if (adapter.selectedPosition == 0 || selectedConfig == null) {
            seekBarParent.setVisibility(View.GONE);
            mFilterList.post(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()){
                        mFilterList.scrollToPosition(adapter.selectedPosition);
                    }
                }
            });
        } else {
            final FilterConfig finalSelectedConfig = selectedConfig;
            mFilterList.post(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()) {
                        seekBar.setProgress((int) (finalSelectedConfig.mIntensity * 100));
                        mFilterList.scrollToPosition(adapter.selectedPosition);
                    }
                }
            });

        }
    }

    /**
     * The adapter's position is set in any case. The refresh and scroll run only when isAdded() is
     * true.
     */
    public void setSelectedPosition(int newPosition) {
        adapter.selectedPosition = newPosition;
        if (isAdded()) {
            adapter.notifyItemChanged(newPosition);
            mFilterList.scrollToPosition(newPosition);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so no seek bar event arrives while the view is being torn down.
        EventBus.getDefault().unregister(this);
        FilterConfig config = adapter.getFilter(adapter.selectedPosition);
        if (config != null) {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.name = "camera_filter_close";
            elementPackage.type = 0;
            ClientContent.ContentPackage contentPackage = RecordLogger.buildFilterContentPackage(
                    String.valueOf(config.mId), config.mkeyName, adapter.selectedPosition);
            ActionLogger.logEvent(GifshowApplication.entityInfo.isLoggedIn() ? "login" : "logout", 1,
                    elementPackage, contentPackage);
        }
        super.onDestroyView();
        configsByPosition.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is told when the fragment itself is destroyed, not when only its view is.
        if (listener != null)
            listener.onPanelClosed();
    }

    @Override
    public void onFilterBound(int position, FilterConfig config) {
        configsByPosition.put(position, config);
    }

    @Override
    public void onFilterSelected(int preposition, FilterConfig config, FilterSelectSource source) {
        if (isDetached()) {
            return;
        }

        if (isAdded()) {
            if (preposition == 0 || config == null) {
                seekBarParent.setVisibility(View.GONE);
            } else {
                seekBar.setProgress((int)(100 * config.mIntensity));
            }
        }
        EventBus.getDefault().post(new FilterSelectEvent(preposition, config, source));
    }

    @Override
    public void onFilterSwitched(int from, int position, FilterConfig config) {
        // The direction flag is whether the new position lies before the old one.
        BeautifyLogger.logSelectFilter(config.mkeyName, getBeautifyCode(), position < from, position);
        String.valueOf(config.mId);
    }

    @Override
    public void onSelectedFilterClicked() {
        if (seekBarParent != null) {
            // isShown is also false when an ancestor is hidden, so in that case a tap sets the bar
            // VISIBLE.
            seekBarParent.setVisibility(seekBarParent.isShown() ? View.GONE : View.VISIBLE);
        }
    }

    public void selectFilterAt(int position, boolean forward) {
        // Out-of-range positions are ignored; for valid ones this only logs and does not change
        // the selection.
        if (position < 0 || position >= filterConfigs.size()) {
            return;
        }
        FilterConfig config = adapter.getFilter(position);
        BeautifyLogger.logSelectFilter(config.mkeyName, getBeautifyCode(), forward, position);
        String.valueOf(config.mId);
    }

    public void updateIntensity(int position, float newIntensity, FilterSelectSource source) {
        // The adapter applies the selection and intensity even without a view; only the scroll
        // needs the fragment to be added.
        adapter.selectItemWithIntensity(position, newIntensity, source);
        if (isAdded()) {
            mFilterList.scrollToPosition(position);
        }
    }

    public void smoothScrollToFilter(int position) {
        // Selection goes through the adapter with source FILTER. Scrolling happens only when isAdded()
        // is true.
        adapter.selectItem(position, FilterSelectSource.FILTER);
        if (isAdded()) {
            mFilterList.smoothScrollToPosition(position);
        }
    }
}
