/*
 * Shows a horizontal strip of beauty adjustment items (reset, soften, thin face, jaw, enlarge eye)
 * in a panel that slides in and out, and edits the BeautifyConfig held in mConfig. Tapping an item
 * selects it in the adapter. applyProgress then turns a progress value into the selected item's
 * filter value, writes it into mConfig, and tracks which items differ from their defaults so their
 * icons can be highlighted. Tapping reset copies the default config for mConfig's id back into
 * mConfig and clears those marks. Config and visibility changes go to OnConfigChangeListener,
 * while item taps and the final config on going back go to OnItemClickListener.
 */
package com.velbeno.gifshow.activity.record.beautify;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;
import com.velbeno.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 美颜特效load界面
 */
public class BeautifyFilterConfigView extends LinearLayout {

    /**
     * 美颜效果值被改变时的监听回调
     */
    interface OnConfigChangeListener {
        /**
         * Receives mConfig itself after a reset tap or an applyProgress call, not a copy.
         */
        void onConfigChanged(BeautifyConfig config);

        /**
         * Called as soon as setPanelVisibility starts an animation, with true only for VISIBLE.
         */
        void onVisibilityChanged(boolean visible);
    }

    /**
     * 滤镜适配器
     */
    final class BeautyFilterAdapter extends
            BaseRecyclerAdapter<BeautyFilterItem, RecyclerView.ViewHolder> {

        // 在本次美颜过程中，被调整过参数的项目列表
        List<BeautyFilterItem> mChangedItems = new ArrayList<>(5);
        // 当前选中
        BeautyFilterItem mSelectedItem;

        /**
         * The list order fixes adapter positions, so the reset item is always at position 0.
         */
        public BeautyFilterAdapter() {
            List<BeautyFilterItem> items = Arrays.asList(BeautyFilterItem.ITEM_RESET_DEFAULT,
                    BeautyFilterItem.ITEM_SOFTEN,
                    BeautyFilterItem.ITEM_THIN_FACE,
                    BeautyFilterItem.ITEM_JAW,
                    BeautyFilterItem.ITEM_ENLARGE_EYE);
            setList(items);
        }

        /**
         * The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
         * binding looks views up by id on each bind.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup universities, int position) {
            View itemView = LayoutInflater.from(universities.getContext()).inflate(R.layout.item_beautify_filter_effect,
                    universities, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        /**
         * 标记美颜调整过的项目，方便在UI上表现出被调整过的样式
         *
         * @param config      已经load的美颜参数配置
         * @param fromDefault 是否是进行了重置
         */
        public final void markChanges(BeautifyConfig config, boolean fromDefault) {
            // Both configs are needed because changes are found by comparing the passed config
            // field by field against the view's own mConfig.
            if (config == null || BeautifyFilterConfigView.this.mConfig == null) {
                return;
            }
            // A reset only moves the selection to the reset item and leaves mChangedItems alone;
            // the reset click handler clears that list itself.
            if (fromDefault) {
                mSelectedItem = BeautyFilterItem.ITEM_RESET_DEFAULT;
            } else {
                if (config.mSmoothSkinConfig.mSoften != BeautifyFilterConfigView.this.mConfig.mSmoothSkinConfig.mSoften) {
                    mChangedItems.add(BeautyFilterItem.ITEM_SOFTEN);
                }
                if (config.mDeformConfig.mThinFace != BeautifyFilterConfigView.this.mConfig.mDeformConfig.mThinFace) {
                    mChangedItems.add(BeautyFilterItem.ITEM_THIN_FACE);
                }
                if (config.mDeformConfig.mJaw != BeautifyFilterConfigView.this.mConfig.mDeformConfig.mJaw) {
                    mChangedItems.add(BeautyFilterItem.ITEM_JAW);
                }
                if (config.mDeformConfig.mEnlargeEye != BeautifyFilterConfigView.this.mConfig.mDeformConfig.mEnlargeEye) {
                    mChangedItems.add(BeautyFilterItem.ITEM_ENLARGE_EYE);
                }
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout layout = (FrameLayout) holder.itemView.findViewById(R.id.effect_content_layout);
            ImageView img = (ImageView) holder.itemView.findViewById(R.id.item_effect_icon_iv);
            TextView text = (TextView) holder.itemView.findViewById(R.id.item_effect_name_tv);

            final BeautyFilterItem item = getItem(position);
            img.setImageResource(item.mIcon);
            text.setText(item.mNameRes);
            // The selected item gets the selected state on its frame, name and icon, and every
            // other item loses it, so exactly one item is highlighted.
            if (mSelectedItem != null && mSelectedItem == item) {
                layout.setSelected(true);
                text.setSelected(true);
                img.setSelected(true);
            } else {
                layout.setSelected(false);
                text.setSelected(false);
                img.setSelected(false);
            }

            // The icon state is set again here from the changed-marking, overriding the value set
            // above. For example, with thin face in mChangedItems and soften selected, the
            // thin-face icon is selected. If reset is the selected item, only a changed reset item
            // keeps a selected icon.
            if (mChangedItems.contains(item) &&
                    (item == BeautyFilterItem.ITEM_RESET_DEFAULT ||
                    mSelectedItem == null ||
                    mSelectedItem != BeautyFilterItem.ITEM_RESET_DEFAULT)) {
                img.setSelected(true);
            } else {
                img.setSelected(false);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选中重置项时恢复默认美颜配置
                    if (item == BeautyFilterItem.ITEM_RESET_DEFAULT) {
                        mSelectedItem = item;
                        if (BeautifyFilterConfigView.this.mConfig != null) {
                            BeautifyConfig loadedConfig = BeautifyConfigHelper.getDefaultConfigById(BeautifyFilterConfigView.this.mConfig.mId);
                            BeautifyFilterConfigView.this.mConfig.copy(loadedConfig);
                        }

                        markChanges(BeautifyFilterConfigView.this.mConfig, true);

                        /**
                         * 因为该操作将美颜配置值进行了彻底重置，此时虽该项已经经过调整
                         * 但是没必要再在该项Item图标上进行区分，因此此处直接清空
                         * 保证在UI上体验一致性
                         */
                        mChangedItems.clear();
                        // Rebinds every row, since both the selection and the changed marks may
                        // differ on several rows.
                        notifyDataSetChanged();
                        notifyConfigChanged();
                    } else {
                        // Selecting any other item leaves mConfig untouched; values change only
                        // later through applyProgress.
                        mSelectedItem = item;
                        notifyDataSetChanged();
                    }

                    // Runs after either branch, so the listener sees the config after any reset
                    // has been applied.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(item, mConfig);
                    }
                }
            });
        }
    }

    /**
     * onItemClick follows every item tap; onConfigChanged is called only from the go-back button,
     * with the config as it stands when the panel is left.
     */
    interface OnItemClickListener {
        void onItemClick(BeautyFilterItem item, BeautifyConfig config);

        void onConfigChanged(BeautifyConfig config);
    }

    @BindView(R.id.beauty_filter_item_list)
    RecyclerView mBeautyFilterItemList;
    @BindView(R.id.go_back_tv)
    ImageView mGoBackTv;
    @BindView(R.id.item_split)
    View mSplitLine;

    /**
     * Created with the field, before inflation, so onFinishInflate can attach it straight away.
     */
    BeautyFilterAdapter mBeautyFilterAdapter = new BeautyFilterAdapter();

    private OnItemClickListener mItemClickListener;

    /**
     * Gets live updates: each config edit through notifyConfigChanged and each visibility change
     * from setPanelVisibility.
     */
    OnConfigChangeListener mConfigChangeListener;

    private Animation mShowAnimation;

    private Animation mHideAnimation;

    /**
     * The working config edited by applyProgress and the reset tap; while it is null,
     * applyProgress and markChanges do nothing.
     */
    BeautifyConfig mConfig;

    public BeautifyFilterConfigView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BeautifyFilterConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautifyFilterConfigView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come first, because the lines below use the bound list and back button.
        ButterKnife.bind(this, this);
        // Gives the view a config of its own if none was assigned before inflation.
        if (this.mConfig == null) {
            this.mConfig = new BeautifyConfig();
        }

        // 初始化美颜项列表
        mBeautyFilterItemList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mBeautyFilterItemList.setAdapter(mBeautyFilterAdapter);
        mBeautyFilterItemList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With five items, the first gets 11dp on the left, the rest 6dp, and the last
                // item also gets 11dp on the right, so the strip has wider outer margins.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = ViewUtils.dpToPx(getContext(), 11);
                } else {
                    outRect.left = ViewUtils.dpToPx(getContext(), 6);
                }

                if (parent.getChildLayoutPosition(view) == (parent.getAdapter().getItemCount() - 1)) {
                    outRect.right = ViewUtils.dpToPx(getContext(), 11);
                }
            }
        });

        // 返回
        mGoBackTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Runnable runs at once on the click thread. The order matters: selection and
                // marks are cleared before hiding, and mConfig is reported to the item-click
                // listener before it is set to null.
                new Runnable() {
                    @Override
                    public void run() {
                        mBeautyFilterAdapter.mSelectedItem = null;
                        mBeautyFilterAdapter.mChangedItems.clear();
                        setPanelVisibility(View.GONE);
                        if (mConfig != null && mItemClickListener != null) {
                            mItemClickListener.onConfigChanged(mConfig);
                        }
                        mConfig = null;
                    }
                }.run();
            }
        });

        // The animations are loaded only once and reused, which lets setPanelVisibility recognise
        // a running hide by comparing getAnimation() with mHideAnimation.
        if (this.mShowAnimation == null) {
            this.mShowAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_in_left);
        }

        if (this.mHideAnimation == null) {
            this.mHideAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_out_left);
        }
    }

    /**
     * Only acts when visibility actually changes, or when a hide animation is still running and
     * the panel is asked again. Showing sets VISIBLE before animating so the
     * slide-in is seen. Hiding applies the new visibility only at animation end. The visibility
     * listener is told immediately, not after the animation.
     */
    public final void setPanelVisibility(final int visibility) {
        // The second condition catches a show request while the hide animation still runs: the
        // view is still VISIBLE because hiding defers setVisibility, yet the slide-in must still
        // restart.
        if (visibility != getVisibility()
                || (getAnimation() == mHideAnimation && mHideAnimation != null && !mHideAnimation.hasEnded())) {
            Animation anim = null;
            if (visibility == View.VISIBLE) {
                setVisibility(visibility);
                anim = mShowAnimation;
                startAnimation(anim);
            } else {
                anim = mHideAnimation;
                startAnimation(anim);
            }

            if (anim != null) {
                // The listener is attached after the animation starts and replaces any earlier
                // listener on the same shared Animation object.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setVisibility(visibility);
                        // Each animation end scrolls back to the first item and rebinds the rows
                        // so that the selection and changed marks are up to date.
                        mBeautyFilterItemList.scrollToPosition(0);
                        mBeautyFilterAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            if (mConfigChangeListener != null) {
                mConfigChangeListener.onVisibilityChanged(visibility == View.VISIBLE);
            }
        }
    }

    /**
     * Only one item-click listener is held; a later call replaces it, and null turns the callbacks
     * off.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    /**
     * 应用效果参数的变更值
     *
     * @param progress 进度值
     * @param bar      进度参数的索引
     */
    public final void applyProgress(int progress, int bar) {
        // Without a selected item, progress cannot be mapped to any field, so the call does
        // nothing.
        if (mConfig != null && mBeautyFilterAdapter.mSelectedItem != null) {
            BeautifyConfig loadedConfig = BeautifyConfigHelper.getDefaultConfigById(mConfig.mId);
            // 如果当前为默认值，则重置
            boolean isDefault = mBeautyFilterAdapter.mSelectedItem.getProgressValue(loadedConfig, bar) ==
                    progress;

            float value;
            // At the default position the exact default filter value is used instead of one
            // converted from progress, so returning the slider restores the stored default.
            if (isDefault && loadedConfig != null) {
                value = mBeautyFilterAdapter.mSelectedItem.getFilterValue(loadedConfig);
            } else {
                value = mBeautyFilterAdapter.mSelectedItem.getFilterValue(progress, bar);
            }

            // 更新美颜配置
            if (mBeautyFilterAdapter.mSelectedItem.getProgressValue(mConfig, bar)
                    != progress) {
                mBeautyFilterAdapter.mSelectedItem.setFilterValue(mConfig, value);
            }

            // The item is marked as changed when it moves away from its default and unmarked when
            // it returns; the rows are rebound only in these two cases.
            if (!isDefault && !mBeautyFilterAdapter.mChangedItems.contains(mBeautyFilterAdapter
                    .mSelectedItem)) {
                mBeautyFilterAdapter.mChangedItems.add(mBeautyFilterAdapter.mSelectedItem);
                mBeautyFilterAdapter.notifyDataSetChanged();
            } else if (isDefault) {
                mBeautyFilterAdapter.mChangedItems.remove(mBeautyFilterAdapter.mSelectedItem);
                mBeautyFilterAdapter.notifyDataSetChanged();
            }

            // Listeners are told after every call with a selected item, even when mConfig was not
            // written.
            notifyConfigChanged();
        }
    }

    private void notifyConfigChanged() {
        if (mConfigChangeListener != null && mConfig != null) {
            mConfigChangeListener.onConfigChanged(mConfig);
        }
    }

    public BeautyFilterItem getSelectedBeautyFilterItem() {
        return mBeautyFilterAdapter == null ? null : mBeautyFilterAdapter.mSelectedItem;
    }

    /**
     * Returns the live working config, or null after the back button has been pressed.
     */
    public BeautifyConfig getSelectedBeautifyConfig() {
        return mConfig;
    }
}
