/*
 * Shows a horizontal list of beauty presets and a detail panel for tuning single items of the
 * chosen preset, and drives a slider and value label that are looked up in the host activity.
 * onCreateView starts a background task that loads the preset list and, if no preset is selected
 * yet, picks a stored one based on source. It then clones each entry and returns to the UI thread,
 * where an empty entry is put first and the list scrolls to the current preset. currentConfig is
 * the shared state between that task, the adapter's binding and the click handlers. Preset and
 * item edits are sent out as BeautifyConfigChangedEvent after a 200 ms delay. Slider moves arrive
 * through EventBus between onCreateView and onDestroyView, and onPause logs the final state and
 * saves configs.
 */
package com.velbeno.gifshow.activity.record.beautify;

import com.kwai.mercury.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.record.seek.SeekBarChangeEvent;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.utility.SafeActivityRunnable;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.AnimatorUtils;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.ViewUtils;
import com.velbeno.widget.LiveSeekBar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 美颜调节界面（人脸等）
 */
public class BeautifyFilterFragment extends RecyclerFragment {
    /**
     * Horizontal list of presets, filled by CategoryAdapter; it slides out while the detail panel
     * is shown.
     */
    @BindView(2131493710)
    RecyclerView mBeautyFilterCategoryList;
    /**
     * Detail panel for single items; it receives slider progress, the config to edit and the
     * change listener set by a preset click.
     */
    @BindView(2131493711)
    BeautifyFilterConfigView mBeautifyFilterConfigView;
    /**
     * Its minimum height is raised to minContainerHeight only when that value is positive.
     */
    @BindView(2131493000)
    View mBeautifyContainer;
    /**
     * Replaced by a fresh adapter on every onCreateView, so the background task and the bound
     * views use the newest one.
     */
    protected CategoryAdapter categoryAdapter = new CategoryAdapter();
    /**
     * Slider owned by the activity layout, shared with this fragment; its progress uses a 0..100
     * scale on item clicks.
     */
    LiveSeekBar seekBar;
    LinearLayout seekBarContainer;
    TextView seekBarValueText;
    /**
     * The selected preset, always held as a clone; an mId of -1 makes the background load pick a
     * stored preset and makes a selection post a null config event.
     */
    BeautifyConfig currentConfig;
    private int minContainerHeight;
    /**
     * Kept across view recreation so the same inflated tree and bindings are reused.
     */
    private View rootView;
    // 美颜来源，取自参数 beautify_source
    static int source = 0;
    /**
     * Handler() binds to the looper of the thread that builds the fragment; used for the delayed
     * events and the scroll.
     */
    Handler handler = new Handler();

    /**
     * Both animations are loaded once in onResume; slide-out hides the preset list and slide-in
     * brings it back.
     */
    Animation slideOutAnimation;
    Animation slideInAnimation;


    /**
     * An empty Bundle is set so getArguments() is not null; getInt then yields 0 for a missing
     * key, which selects the last-used preset.
     */
    public BeautifyFilterFragment () {
        Bundle b = new Bundle();
        super.setArguments(b);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (currentConfig == null) {
            currentConfig = new BeautifyConfig();
        }
        //防止重复加载rootview
        if (rootView == null) {
            // First creation inflates the view and binds the @BindView fields to it.
            rootView = inflater.inflate(R.layout.beautify_filter_fragment, container, false);
            ButterKnife.bind(this, rootView);
        } else {
            // On reuse, the old view is detached first, because a view with a parent cannot be
            // added to another parent.
            ViewGroup parent = ((ViewGroup) rootView.getParent());
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        Bundle b = getArguments();
        if (null != b) {
            source = b.getInt("beautify_source");
        }

        if (minContainerHeight > 0) {
            mBeautifyContainer.setMinimumHeight(minContainerHeight);
        }

        // The slider and its value text are looked up through getActivity(), not rootView. The cast assumes
        // the slider's parent is a LinearLayout.
        seekBar = (LiveSeekBar) getActivity().findViewById(R.id.slide_seek_bar);
        seekBarContainer = (LinearLayout) seekBar.getParent();
        seekBarValueText = (TextView) getActivity().findViewById(R.id.slide_value_text);

        mBeautifyFilterConfigView.setOnItemClickListener(new BeautifyFilterConfigView.OnItemClickListener() {
            @Override
            public final void onItemClick(BeautyFilterItem item, BeautifyConfig beautifyConfig) {
                // The reset entry has no intensity, so the slider row is hidden; any other item
                // shows it at that item's value.
                if (item == BeautyFilterItem.ITEM_RESET_DEFAULT) {
                    ViewUtils.setVisibility(seekBarContainer, View.GONE, false);
                } else {
                    ViewUtils.setVisibility(seekBarContainer, View.VISIBLE, false);
                    // The item's value is read on a 0..100 scale to match the slider, then passed
                    // through updateIntensityText with the same max.
                    int beautyFilterItemIntensity = item.getProgressValue(beautifyConfig, 100);
                    seekBar.setProgress(beautyFilterItemIntensity);
                    updateIntensityText(beautyFilterItemIntensity, 100);
                }
                Log.info("BeautifyLogger", "onBeautifyItemClick " + BeautifyLogger.getPresetName(beautifyConfig) + " " + item
                        .mDescription);
                ElementPackage clientEvent = new ElementPackage();
                clientEvent.action = 406;
                clientEvent.name = item.mDescription;
                ActionLogger.logElementEvent(1, clientEvent,
                        BeautifyLogger.buildPresetLog(beautifyConfig, BeautifyLogger.getPresetName(beautifyConfig), clientEvent.name));
            }

            @Override
            public final void onConfigChanged(final BeautifyConfig beautifyConfig) {

                Log.info("BeautifyLogger", "onBeautifyGoBackClick " + BeautifyLogger.getPresetName(beautifyConfig));
                ElementPackage clientEvent = new ElementPackage();
                clientEvent.action = 406;
                clientEvent.name = "go_back";
                ActionLogger.logElementEvent(1, clientEvent, null);
            }
        });
        // Horizontal, not reversed, so position 0 (the empty entry) is at the left.
        mBeautyFilterCategoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        categoryAdapter = new CategoryAdapter();
        mBeautyFilterCategoryList.setAdapter(categoryAdapter);
        mBeautyFilterCategoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                Context context = getContext();
                // Without a context, such as after detaching, outRect is left as passed in, giving
                // no extra spacing.
                if (null != context) {
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = ViewUtils.dip2px(context, 11);
                    } else {
                        outRect.left = ViewUtils.dip2px(context, 6);
                    }
                    if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = ViewUtils.dip2px(context, 11);
                    }
                }
            }
        });
        categoryAdapter.notifyDataSetChanged();
        // The task holds the fragment only weakly, so a fragment that has been released is skipped
        // by the null checks below.
        final WeakReference<BeautifyFilterFragment> reference = new WeakReference<>(this);
        if (null != reference.get()) {
            ThreadPools.executor.submit(new Runnable() {
                @Override
                public final void run() {
                    // Runs on a pool thread, so the config lookups stay off the UI thread.
                    List<BeautifyConfig> beautifyConfigs = BeautifyConfigHelper.getConfigList();
                    if (!CollectionUtils.isEmpty(beautifyConfigs)) {
                        BeautifyConfigHelper.getDefaultConfigById(beautifyConfigs.get(0).mId);
                    }

                    if ((null != reference) && (null != reference.get())) {
                        // Only when no preset is selected is a stored one chosen; an existing
                        // selection is kept.
                        if (reference.get().currentConfig.mId == -1) {
                            BeautifyConfig config = null;
                            // 根据来源获取最后的美颜选择
                            switch (source) {
                                case 1:
                                case 2: {
                                    BeautifyConfig mCallMemoryConfig = BeautifyConfigHelper.getSelectedConfig();
                                    config = (mCallMemoryConfig == null ? null :
                                            mCallMemoryConfig);
                                    break;
                                }
                                case 0: {
                                    config = BeautifyConfigHelper.getLastConfig();
                                    break;
                                }
                            }
                            reference.get().setCurrentConfig(config);
                        }

                        // 将最新修改的美颜的数值同步
                        for (int i = 0; i < beautifyConfigs.size(); i++) {
                            if (reference.get().currentConfig.mId != -1
                                    && beautifyConfigs.get(i).mId == reference.get().currentConfig.mId) {
                                beautifyConfigs.set(i, reference.get().currentConfig.clone());
                            } else {
                                beautifyConfigs.set(i, beautifyConfigs.get(i).clone());
                            }
                        }

                        // The activity is captured now; SafeActivityRunnable runs safeRun on the
                        // UI thread.
                        HandlerUtils.runOnUiThread(new SafeActivityRunnable<Activity>(reference.get().getActivity()) {
                            @Override
                            protected final void safeRun() {
                                CategoryAdapter adapter = reference.get().categoryAdapter;
                                // 列表首位插入一个空配置
                                beautifyConfigs.add(0, new BeautifyConfig());
                                adapter.setList(beautifyConfigs);
                                adapter.notifyDataSetChanged();
                                final BeautifyFilterFragment fragment = reference.get();
                                // Posted so the scroll runs after the current message, when the
                                // list has taken the new data.
                                fragment.handler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (fragment.currentConfig != null) {
                                            // The index counts the empty entry at 0; there is no
                                            // break, so if several entries share the id, the last
                                            // match is the final scroll target.
                                            for (int i = 0; i < beautifyConfigs.size(); i++) {
                                                if (beautifyConfigs.get(i).mId == fragment.currentConfig.mId) {
                                                    fragment.mBeautyFilterCategoryList.smoothScrollToPosition(i);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
        // Registration is paired with the unregister in onDestroyView, so a recreated view
        // registers again without a duplicate.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SeekBarChangeEvent event) {
        if (null != event && mBeautifyFilterConfigView != null) {
            if (event.trackingStopped) {
                if (null != mBeautifyFilterConfigView) {
                    BeautyFilterItem item = mBeautifyFilterConfigView.getSelectedBeautyFilterItem();
                    BeautifyConfig beautifyConfig = mBeautifyFilterConfigView.getSelectedBeautifyConfig();
                    if (null != item && beautifyConfig != null) {
                        float value =
                                BeautifyLogger.getItemRatio(beautifyConfig, item);
                        Log.info("BeautifyLogger", "onBeautifyItemSliderChanged " + BeautifyLogger.getPresetName
                                (beautifyConfig) + " " + item.mDescription + " " + value);
                        ElementPackage clientEvent = new ElementPackage();
                        clientEvent.action = 406;
                        clientEvent.name = "intensity_slider";
                        clientEvent.value = value;
                        ActionLogger.logElementEvent(1,
                                        clientEvent,
                                        BeautifyLogger.buildPresetLog(beautifyConfig,
                                                BeautifyLogger.getPresetName(beautifyConfig), item.mDescription));
                    }
                }
            } else {
                // Live change: the panel applies the raw progress against the event's max.
                mBeautifyFilterConfigView.applyProgress(event.progress, event.max);
                updateIntensityText(event.progress, event.max);
            }
        }
    }

    /**
     * Converts slider progress to the label text. When the item's start and end values sum to 0,
     * the value is mapped onto [-max, max]: with max 100, progress 0 shows -100, 50 shows 0 and 75
     * shows 50. Otherwise the raw progress is shown. With no item selected, the label is not
     * changed.
     */
    public final void updateIntensityText(int value, int max) {
        BeautyFilterItem item = mBeautifyFilterConfigView.getSelectedBeautyFilterItem();
        if (null != item) {
            if (null != item) {
                int validIntensity = item.mSeekBarStartValue + item.mSeekBarEndValue;
                if (validIntensity == 0) {
                    // 起止值对称时换算为 [-max, max]
                    value = value * 2 - max;
                }
            }
            seekBarValueText.setText(String.valueOf(value));
        }
    }

    @Override
    public final void onResume() {
        // Animations are loaded only if still null, so repeated resumes reuse them.
        super.onResume();
        if (null == slideOutAnimation) {
            slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_right);
        }
        if (null == slideInAnimation) {
            slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // currentConfig is created if missing so the close log always has a config.
        // BeautifyConfigHelper.saveConfig() runs after the log.
        if (currentConfig == null) {
            currentConfig = new BeautifyConfig();
        }
        // The log's stats are built from this reference; a later reassignment of currentConfig
        // does not change it.
        BeautifyConfig snapshotConfig = currentConfig;
        Log.info("BeautifyLogger", "onBeautifyEditFinish ");
        ElementPackage clientEvent = new ElementPackage();
        clientEvent.action = 406;
        clientEvent.name = "camera_beautify_close";
        ActionLogger.logElementEvent(1, clientEvent, BeautifyLogger.buildBeautyStats(snapshotConfig));

        BeautifyConfigHelper.saveConfig();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Ends the slider events that started in onCreateView; onEvent is not called after this.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores a clone so the caller's object is not changed by later edits; null is ignored. The
     * adapter is refreshed so highlighting follows the new id.
     */
    public final void setCurrentConfig(BeautifyConfig config) {
        if (null != config) {
            this.currentConfig = config.clone();
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Preset list adapter: position 0 uses the first-item layout and the others use the regular
     * one; each item is drawn by a PresetViewHolder.
     */
    final class CategoryAdapter extends RecyclerPresenterAdapter<BeautifyConfig> {
        public CategoryAdapter() {}

        @Override
        public final int getItemViewType(int position) {
            // 第一个item的布局样式设为 1，其余设为 2
            return position == 0 ? 1 : 2;
        }

        @Override
        protected final RecyclerPresenter<BeautifyConfig> createPresenter(int viewType) {
            // The presenter keeps the view type, because binding and clicking act differently for
            // the first entry.
            return new PresetViewHolder(viewType);
        }

        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            return viewType == 1? ViewUtils.inflate(parent, R.layout.beautify_category_item_first):
                    ViewUtils.inflate(parent, R.layout.beautify_category_item);
        }


        /**
         * Binds one preset cell and handles taps: the first tap selects a preset, a second tap on
         * the selected one opens its detail panel, and a tap on the first entry fades its mask.
         */
        public final class PresetViewHolder extends RecyclerPresenter {
            int viewType;
            @Override
            protected final void onBind(Object model, Object callerContext) {
                super.onBind((BeautifyConfig)model, callerContext);
                TextView categoryName = (TextView) mView.findViewById(R.id.category_name);
                FrameLayout flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);

                // The config comes from the adapter at this position and is captured by the click
                // listener below, so edits can be copied back into the list entry.
                final BeautifyConfig config = CategoryAdapter.this.getItem(getPosition());
                // The first entry is never highlighted. A selected cell shows the selected
                // background with no text; any other cell shows its position, so an unselected
                // cell at position 3 shows "3".
                if (viewType != 1 && config.mId == currentConfig.mId) {
                    flContainer.setSelected(true);
                    categoryName.setBackgroundResource(R.drawable.beautify_category_bg_selected);
                    categoryName.setText("");
                } else {
                    flContainer.setSelected(false);
                    categoryName.setBackgroundResource(0);
                    categoryName.setText(String.valueOf(getPosition()));
                }


                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Each change of preset posts its own delayed runnable, which reads
                        // currentConfig when it runs. So two quick taps post two events, both
                        // carrying the later selection.
                        if (currentConfig.mId != config.mId) {
                            currentConfig = config.clone();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    if (currentConfig.mId == -1) {
                                        EventBus.getDefault().post(new BeautifyConfigChangedEvent(null));
                                    } else {
                                        EventBus.getDefault()
                                                .post(new BeautifyConfigChangedEvent(currentConfig.clone()));
                                    }
                                }
                            }, 200);
                            final BeautifyConfig c = currentConfig;
                            Log.info("BeautifyLogger", "onBeautifyPresetSelect " + BeautifyLogger.getPresetName(c));
                            ElementPackage clientEvent = new ElementPackage();
                            clientEvent.action = 406;
                            clientEvent.name = BeautifyLogger.getPresetName(c);
                            ActionLogger.logElementEvent(1, clientEvent,
                                    BeautifyLogger.buildPresetLog(c,
                                            clientEvent.name, ""));
                        }

                        // flContainer's selected state comes from the last bind, so the first tap
                        // on a preset only rebinds to show the highlight, and a second tap on the
                        // now-selected cell opens the panel.
                        if (viewType !=1) {
                            if (flContainer.isSelected()) {
                                final BeautifyConfig c = currentConfig;

                                Log.info("BeautifyLogger", "onShowMoreOptions");
                                ElementPackage clientEvent = new ElementPackage();
                                clientEvent.action = 406;
                                clientEvent.name = "camera_beautify_more_" + c.mId;
                                ActionLogger.logElementEvent(1, clientEvent, null);
                                BeautifyFilterConfigView mBeautifyFilterConfigView = BeautifyFilterFragment.this.mBeautifyFilterConfigView;
                                // The preset's default values, against which the panel marks which
                                // items differ.
                                final BeautifyConfig pre = BeautifyConfigHelper.getDefaultConfigById(config.mId);
                                BeautifyConfig editConfig = c;
                                // Edits are copied into both currentConfig and this list entry, so
                                // the list and the selection stay equal; the change is sent out
                                // after 200 ms, as in preset selection.
                                BeautifyFilterConfigView.OnConfigChangeListener onConfigChangeListener = new BeautifyFilterConfigView.OnConfigChangeListener() {
                                    @Override
                                    public final void onConfigChanged(BeautifyConfig beautifyConfig) {
                                        currentConfig.copy(beautifyConfig);
                                        config.copy(beautifyConfig);

                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (currentConfig.mId == -1) {
                                                    EventBus.getDefault().post(new BeautifyConfigChangedEvent(null));
                                                } else {
                                                    EventBus.getDefault()
                                                            .post(new BeautifyConfigChangedEvent(currentConfig.clone()));
                                                }
                                            }
                                        }, 200);
                                    }

                                    @Override
                                    public final void onVisibilityChanged(boolean isVisible) {
                                        if (isVisible) {
                                            if (slideOutAnimation != null) {
                                                slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        mBeautyFilterCategoryList.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }
                                                });
                                                mBeautyFilterCategoryList.startAnimation(slideOutAnimation);
                                            }
                                        } else {
                                            mBeautyFilterCategoryList.setVisibility(View.VISIBLE);
                                            mBeautyFilterCategoryList.startAnimation(slideInAnimation);
                                        }
                                    }

                                };
                                // The panel edits a clone of the current preset; the second
                                // markChanges argument tells whether it still equals the defaults.
                                if (null != editConfig) {
                                    mBeautifyFilterConfigView.mConfig = editConfig.clone();
                                    mBeautifyFilterConfigView.mBeautyFilterAdapter.markChanges(pre, editConfig.equals(pre));
                                    mBeautifyFilterConfigView.mConfigChangeListener = onConfigChangeListener;
                                }
                                BeautifyFilterFragment.this.mBeautifyFilterConfigView.setPanelVisibility(0);
                            } else {
                                CategoryAdapter.this.notifyDataSetChanged();
                            }
                        } else {
                            // 点击第一个item时淡出遮罩
                            View maskView = view.findViewById(R.id.new_added_mask);
                            if (null != maskView) {
                                // A mask that is already gone is shown fully opaque first, so the
                                // fade always runs from 1 to 0.
                                if (maskView.getVisibility() == View.GONE) {
                                    maskView.setVisibility(View.VISIBLE);
                                    maskView.setAlpha(1);
                                }
                                ObjectAnimator alpha = ObjectAnimator.ofFloat(maskView, View.ALPHA, 1, 0);
                                // The fade lasts 800 ms, then the mask is set to GONE so it no
                                // longer draws.
                                alpha.setDuration(800);
                                alpha.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        maskView.setVisibility(View.GONE);
                                    }
                                });
                                AnimatorUtils.attachToViews(alpha, maskView).start();
                            }
                            // Rebinds the list after a tap on the first entry.
                            CategoryAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }

            /**
             * Stores the view type that the adapter passes for this position.
             */
            public PresetViewHolder(int viewType) {
                this.viewType = viewType;
            }
        }
    }

}
