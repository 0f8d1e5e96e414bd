/*
 * Builds the "clear cache" settings row. The row shows the cache size in MB and, when tapped,
 * deletes cached files and plays a cleanup animation. On create, the presenter recalculates the
 * cache size on a background pool and then refreshes the label on the main thread. A click deletes
 * files on the pool, fades the size label out and starts a chained animation on a CleanUpView. The
 * AnimatorSet is stored on that view so that onDestroy can cancel it along with the fade. The row
 * has no model, so its presenter reads everything from AppPreferences and CacheManager.
 */
package com.velbeno.gifshow.setting.item.row;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.init.module.CacheSizeCalculateInitModule;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.setting.item.SettingItemHolder;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.WeakRunnable;
import com.velbeno.gifshow.widget.CleanUpView;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.async.BaseTask;

public final class CacheCleanItem implements SettingItem<ItemModel> {
    private Presenter<ItemModel> mPresenter;

    /**
     * No model exists for this row, and onBind receives null as its item model.
     */
    @Override
    public final ItemModel getModel() {
        return null;
    }

    /**
     * The presenter is created eagerly with this fragment, which it uses later for event logging.
     */
    public CacheCleanItem(BaseRecyclerFragment fragment) {
        mPresenter = new CacheCleanPresenter(fragment);
    }

    /**
     * The fragment argument is ignored. The presenter built in the constructor is always returned.
     */
    @Override
    public final Presenter<ItemModel> createPresenter(BaseRecyclerFragment fragment) {
        return mPresenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.settings_item_clear_cache;
    }

    final class CacheCleanPresenter extends Presenter<ItemModel> {
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // File deletion runs off the main thread, and its result is not waited on before
                // the animation starts.
                ThreadPools.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        CacheManager.getInstance().deleteFiles(null);
                    }
                });
                // Animate only when the size text is fully shown and not empty
                if (!(((TextView) findViewById(R.id.clear_txt)).getAlpha() < 1.0f) && !StringUtils.isEmpty(StringUtils.getText((TextView) findViewById(R.id.clear_txt)))) {
                    ((TextView) findViewById(R.id.clear_txt)).animate().alpha(0.0f).setDuration(300L).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                        // Runs after the 300 ms fade. It empties and hides the label, then resets
                        // the CleanUpView before building the animation chain.
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ((TextView) findViewById(R.id.clear_txt)).setText("");
                            ((TextView) findViewById(R.id.clear_txt)).setVisibility(View.GONE);
                            CleanUpView cleanUpView = (CleanUpView) findViewById(R.id.clear_up_view);
                            cleanUpView.alpha = 0;
                            cleanUpView.progress = 0.0f;
                            cleanUpView.reset();
                            cleanUpView.invalidate();

                            // The four animators run one after another. Enter takes 300 ms, rotate
                            // 700 ms, sweep 400 ms, and exit 100 ms of delay plus 500 ms, so the
                            // chain lasts 2000 ms after the fade.
                            AnimatorSet set = new AnimatorSet();
                            // Fades the view in from alpha 0 to 255 while its offset moves from
                            // half its bounds height to zero. For bounds 40 px high, the offset
                            // goes from 20 to 0.
                            ValueAnimator enterAnimator = ObjectAnimator.ofPropertyValuesHolder(cleanUpView,
                                    PropertyValuesHolder.ofInt(CleanUpView.ALPHA_PROPERTY, 0, 255),
                                    PropertyValuesHolder.ofFloat(CleanUpView.OFFSET_PROPERTY, cleanUpView.bounds.height() / 2.0f, 0.0f));
                            enterAnimator.setInterpolator(new LinearInterpolator());
                            enterAnimator.setDuration(300L);
                            // Feeds angles 0 to 360 to the view's rotateListener.
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 360);
                            valueAnimator.setInterpolator(new LinearInterpolator());
                            valueAnimator.setDuration(700L);
                            valueAnimator.addUpdateListener(cleanUpView.rotateListener);
                            // Feeds a sweep from 0 up to the view's maxAngle into sweepListener.
                            ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0.0f, cleanUpView.maxAngle);
                            valueAnimator2.setInterpolator(new LinearInterpolator());
                            valueAnimator2.setDuration(400L);
                            valueAnimator2.addUpdateListener(cleanUpView.sweepListener);
                            // Exit reverses the enter motion and, at the same time, drives
                            // progress from 0 to 1.
                            ValueAnimator exitAnimator = ObjectAnimator.ofPropertyValuesHolder(cleanUpView,
                                    PropertyValuesHolder.ofInt(CleanUpView.ALPHA_PROPERTY, 255, 0),
                                    PropertyValuesHolder.ofFloat(CleanUpView.OFFSET_PROPERTY, 0.0f, cleanUpView.bounds.height() / 2.0f),
                                    PropertyValuesHolder.ofFloat(CleanUpView.PROGRESS_PROPERTY, 0.0f, 1.0f));
                            exitAnimator.setInterpolator(new LinearInterpolator());
                            exitAnimator.setDuration(500L);
                            exitAnimator.setStartDelay(100L);
                            set.playSequentially(enterAnimator, valueAnimator, valueAnimator2, exitAnimator);
                            if (cleanUpView.animatorListener != null) {
                                set.addListener(cleanUpView.animatorListener);
                            }
                            // Stored on the view so that onDestroy can cancel a running chain.
                            cleanUpView.animator = set;

                            cleanUpView.animator.start();
                        }
                    }).start();
                }
                // Logged on every tap, including taps where no animation plays because the label
                // was empty or still fading.
                fragment.logEvent("clear");
            }
        };
        BaseRecyclerFragment fragment;

        public CacheCleanPresenter(BaseRecyclerFragment f) {
            fragment = f;
        }

        /**
         * Binding re-reads the stored size each time. The bottom divider is hidden for the last
         * row of a section.
         */
        @Override
        protected final void onBind(ItemModel itemModel, Object o) {
            super.onBind(itemModel, o);

            rootView.setOnClickListener(clickListener);
            refreshCacheSize();

            // The extra bind argument must be a SettingItemHolder, or the cast fails.
            SettingItemHolder setting = (SettingItemHolder) o;
            boolean isLastSection = setting.item.isLastSection(itemModel);
            if (isLastSection) {
                findViewById(R.id.bottom_divider).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bottom_divider).setBackgroundResource(2131297129);
                findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected final void onCreate() {
            super.onCreate();
            // Starts a fresh size calculation each time the presenter is created, so the label is
            // corrected after the initial bind.
            ThreadPools.executor.submit(new CacheCleanTask(this));
        }

        /**
         * Stops the label fade and the cleanup chain, so neither keeps running on a destroyed row.
         */
        @Override
        protected final void onDestroy() {
            super.onDestroy();
            ((TextView) findViewById(R.id.clear_txt)).animate().cancel();
            CleanUpView cleanUpView = (CleanUpView) findViewById(R.id.clear_up_view);
            if (cleanUpView.animator != null) {
                cleanUpView.animator.cancel();
            }
        }

        /**
         * Also called from CacheCleanTask after a recalculation finishes.
         */
        public final void refreshCacheSize() {
            // Cache size in MB, truncated to two decimals
            float cache = (int) ((AppPreferences.getFileCacheSize() / 1048576.f) * 100) / 100f;
            final TextView clear_txt = (TextView)findViewById(R.id.clear_txt);
            final CleanUpView cleanUpView = (CleanUpView)findViewById(R.id.clear_up_view);
            // Sizes below 5 MB show an empty label. 10,500,000 bytes gives 10.0135 MB, then 1001
            // after truncating the value times 100, and the label reads "10.01MB".
            if (cache < 5) {
                clear_txt.setText("");
            } else {
                clear_txt.setText(cache + "MB");
            }
            // Posted so that it runs after the label has been measured with its new text. The
            // cleanup view's width is then matched to that text width.
            clear_txt.post(new Runnable() {
                @Override
                public final void run() {
                    cleanUpView.getLayoutParams().width = clear_txt.getMeasuredWidth();
                }
            });
        }
    }

    /**
     * Holds the presenter through WeakRunnable, so a pending recalculation does not require the
     * presenter to still exist.
     */
    private static final class CacheCleanTask extends WeakRunnable<CacheCleanPresenter> {
        public CacheCleanTask(CacheCleanPresenter target) {
            super(target);
        }

        @Override
        public final void doWork() {
            // Runs on the pool thread. The label update that follows is posted to the main thread.
            CacheSizeCalculateInitModule.calculateCacheSize();
            AppUtils.runOnMainThread(new BaseTask() {
                @Override
                protected final void doRun() {
                    // If get() returns null, the refresh is skipped.
                    CacheCleanPresenter presenter = CacheCleanTask.this.get();
                    if(presenter != null) {
                        presenter.refreshCacheSize();
                    }
                }
            });
        }
    }
}
