/*
 * Drives the lookup-filter behaviour of the camera recording screen. Binding a capture project
 * wires the preview's gestures: pinch zooms, horizontal swipes cycle through the filter panel, and
 * a double tap flips the camera. It then hands the configured filter ids to the camera controller
 * and registers this presenter as the controller's magic callback. Filter picks arrive as
 * FilterSelectEvent on the main thread through EventBus and are applied to the controller, with
 * the filter name shown briefly. When filter resources are not ready, a broadcast receiver watches
 * download status while the beauty button spins; onDestroy releases the bus, pending hide
 * callbacks and the receiver.
 */
package com.velbeno.gifshow.record.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.record.beautify.BeautifyViewHelper;
import com.velbeno.gifshow.camerasdk.MagicCallback;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.record.FilterConfig;
import com.velbeno.gifshow.record.FilterConfigs;
import com.velbeno.gifshow.record.FilterFragment;
import com.velbeno.gifshow.record.event.DuetPanelHideEvent;
import com.velbeno.gifshow.record.event.FilterSelectEvent;
import com.velbeno.gifshow.record.event.FilterSelectSource;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.util.resource.DownloadStatusDialog;
import com.velbeno.gifshow.util.resource.ResourceIntent;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.widget.MagicAnimImageView;
import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As the controller's MagicCallback, onFilterReady keeps the button state and panel selection in
 * line with the filter the controller is actually rendering.
 */
public class CameraLookupFilterPresenter extends CameraBasePresenter implements MagicCallback {
    /**
     * Its beauty state gates swipe filtering, and it rotates while filter resources are
     * downloading.
     */
    @BindView(2131493064)
    MagicAnimImageView mSwitchBeautyBtn;
    /**
     * Shows the picked filter's localized name for two seconds after a pick from the filter panel.
     */
    @BindView(2131493437)
    TextView mFilterNameTv;
    /**
     * The scale listener set on this view receives pinch, swipe and double-tap gestures.
     */
    @BindView(2131494037)
    CameraView mPreview;

    /**
     * Non-null only while registered, so register and unregister can each skip when there is
     * nothing to do.
     */
    private BroadcastReceiver resourceReceiver;
    /**
     * The adapter's selectedPosition is treated as the current filter index by swipes and by
     * onEventMainThread.
     */
    private FilterFragment filterFragment = FilterFragment.newInstance();
    private List<FilterConfig> filterConfigs = new ArrayList<>();
    /**
     * Pending hide of mFilterNameTv and its main-looper handler; both are created lazily and set
     * back to null once the hide runs.
     */
    Runnable hideRunnable;
    Handler hideHandler;

    @Override
    protected final void onBind(Object mModel, Object mCallerContext) {
        // The model must be a CaptureProject; any other type fails with ClassCastException.
        bindProject((CaptureProject) mModel, mCallerContext);
    }

    @Override
    protected final void bindProject(CaptureProject captureProject, Object mCallerContext) {
        // Runs first because the listeners below read captureProject, camera, cameraSession and
        // cameraController.
        super.bindProject(captureProject, mCallerContext);
        // Fills the bound view fields; mPreview is used right after, so this must come before
        // setScaleListener.
        ButterKnife.bind(this, this.view);
        this.filterFragment.listener = new FilterFragment.OnPanelCloseListener() {
            @Override
            public final void onPanelClosed() {
                // Closing the filter panel is announced on the bus so other subscribers can react.
                EventBus.getDefault().post(new DuetPanelHideEvent());
            }
        };
        this.mPreview.setScaleListener(new CameraView.ScaleListener() {
            // Time of the last applied zoom change, used only to throttle zooming at low zoom
            // levels.
            long lastScaleTime;

            @Override
            public final void onZoom(float scaleFactor) {
                boolean isLongTouchMode;
                CaptureProject captureProject = CameraLookupFilterPresenter.this.captureProject;
                if (CaptureProject.StartMode.LONG_TOUCH == captureProject.mStartBeginMode) {
                    isLongTouchMode = true;
                } else {
                    isLongTouchMode = false;
                }
                // Pinches are ignored only while a recording started by long touch is running; in
                // every other case they apply.
                if (!isLongTouchMode || !CameraLookupFilterPresenter.this.cameraSession.isRecording()) {
                    boolean isLowZoom;
                    int step = 1;
                    // The magnitude comes from the absolute scale factor; the direction is decided
                    // later by comparing scaleFactor with 1.
                    int scaledStep = ViewUtils.getScaledStep(CameraLookupFilterPresenter.this.view.getContext(), Math.abs(scaleFactor));
                    // The divisor is 3 above zoom 10 and 20 at or below it. For example,
                    // scaledStep 45 gives step 2 at low zoom (45/20) and 15 at high zoom (45/3); a
                    // scaledStep below the divisor leaves step at 1.
                    int scaleStep = 3;
                    if (CameraLookupFilterPresenter.this.camera.getCurrentZoom() <= 10) {
                        isLowZoom = true;
                    } else {
                        isLowZoom = false;
                    }
                    // At low zoom levels, zoom changes are throttled to one every 150 ms
                    if (System.currentTimeMillis() - this.lastScaleTime >= 150 || !isLowZoom) {
                        if (isLowZoom) {
                            scaleStep = 20;
                        }
                        if (scaledStep >= scaleStep) {
                            step = scaledStep / scaleStep;
                        }
                        Log.i("LookupFilterView", "onScale() called with: scaleFactor = [" + step + "]");
                        // A factor above 1 zooms in; anything else, including exactly 1.0, zooms
                        // out by the same step.
                        if (scaleFactor > 1.0f) {
                            CameraLookupFilterPresenter.this.camera.setZoomLevel(step + CameraLookupFilterPresenter.this.camera.getCurrentZoom());
                        } else {
                            CameraLookupFilterPresenter.this.camera.setZoomLevel(CameraLookupFilterPresenter.this.camera.getCurrentZoom() - step);
                        }
                        this.lastScaleTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public final void onSwipeLeft() {
                // Filter swipes act only when capture is not locked and the beauty button's state
                // is nonzero.
                if (!CameraLookupFilterPresenter.this.captureProject.isCaptureLocked() && BeautifyViewHelper.getBeautyState(CameraLookupFilterPresenter.this.mSwitchBeautyBtn) != 0) {
                    if (ResourceManager.isFilterReady(ResourceManager.Category.FILTER)) {
                        FilterFragment filterFragment = CameraLookupFilterPresenter.this.filterFragment;
                        // Without a loaded config list and an adapter, the swipe does nothing.
                        if (!CollectionUtils.isEmpty(filterFragment.filterConfigs) && filterFragment.adapter != null) {
                            // A left swipe advances, wrapping from the last entry to 0; with 5
                            // filters, position 4 goes to 0.
                            int targetPosition = filterFragment.adapter.selectedPosition + 1;
                            if (targetPosition >= filterFragment.filterConfigs.size()) {
                                targetPosition = 0;
                            }
                            filterFragment.selectFilterAt(targetPosition, true);
                            filterFragment.smoothScrollToFilter(targetPosition);
                        }
                    } else if (!BeautifyViewHelper.isRotating(CameraLookupFilterPresenter.this.mSwitchBeautyBtn)) {
                        CameraLookupFilterPresenter.this.onFilterResourceMissing();
                    }
                }
            }

            @Override
            public final void onSwipeRight() {
                if (!CameraLookupFilterPresenter.this.captureProject.isCaptureLocked() && BeautifyViewHelper.getBeautyState(CameraLookupFilterPresenter.this.mSwitchBeautyBtn) != 0) {
                    if (ResourceManager.isFilterReady(ResourceManager.Category.FILTER)) {
                        FilterFragment filterFragment = CameraLookupFilterPresenter.this.filterFragment;
                        if (!CollectionUtils.isEmpty(filterFragment.filterConfigs) && filterFragment.adapter != null) {
                            // A right swipe steps back, wrapping from 0 to the last index; with 5
                            // filters, position 0 goes to 4.
                            int targetPosition = filterFragment.adapter.selectedPosition - 1;
                            if (targetPosition < 0) {
                                targetPosition = filterFragment.filterConfigs.size() - 1;
                            }
                            filterFragment.selectFilterAt(targetPosition, false);
                            filterFragment.smoothScrollToFilter(targetPosition);
                        }
                    } else if (!BeautifyViewHelper.isRotating(CameraLookupFilterPresenter.this.mSwitchBeautyBtn)) {
                        CameraLookupFilterPresenter.this.onFilterResourceMissing();
                    }
                }
            }

            @Override
            public final void onDoubleTap() {
                // The camera flips only when nothing is recording.
                if (!CameraLookupFilterPresenter.this.cameraSession.isRecording()) {
                    CameraLookupFilterPresenter.this.camera.switchCamera(!CameraLookupFilterPresenter.this.camera.isFrontCamera());
                }
            }
        });
        // Ids are passed in list order; an empty list skips setTextureIds and only logs.
        List<FilterConfig> filterConfigs = FilterConfigs.copyFilters();
        if (CollectionUtils.isEmpty(filterConfigs)) {
            Log.i("LookupFilterView", "filters is empty, can not setFilterIdForMagic");
        } else {
            int filterIds[] = new int[filterConfigs.size()];
            for (int i = 0; i < filterConfigs.size(); i++) {
                filterIds[i] = filterConfigs.get(i).mId;
            }
            this.cameraController.setTextureIds(filterIds);
            Log.i("LookupFilterView", "setFilterIdForMagic success");
        }
        BeautifyViewHelper.updateFilterState(this.mSwitchBeautyBtn, true);
        // Listens for the download outcome so the button and panel update once resources arrive.
        if (!ResourceManager.isFilterReady(ResourceManager.Category.FILTER)) {
            registerResourceReceiver();
        }
        // From here on the controller reports readiness and stop through onFilterReady and
        // onStopped.
        this.cameraController.setMagicCallback(this);
    }

    final void registerResourceReceiver() {
        // Register only once, even though bind, filter events and the missing-resource flow can
        // all call this.
        if (this.resourceReceiver == null) {
            this.resourceReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    // Broadcasts for any category other than FILTER are ignored.
                    ResourceManager.Category category = (ResourceManager.Category) intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
                    ResourceIntent.Status status = (ResourceIntent.Status) intent.getSerializableExtra("resource.intent.action.EXTRA_STATUS");
                    if (category == ResourceManager.Category.FILTER) {
                        switch (status) {
                            // CHANGED, FAILED and SUCCESS each stop the spin and unregister, so a
                            // registration handles one such FILTER outcome; other statuses leave
                            // it listening.
                            case CHANGED:
                                BeautifyViewHelper.stopRotation(CameraLookupFilterPresenter.this.mSwitchBeautyBtn);
                                CameraLookupFilterPresenter.this.unregisterResourceReceiver();
                                return;
                            case FAILED:
                                BeautifyViewHelper.stopRotation(CameraLookupFilterPresenter.this.mSwitchBeautyBtn);
                                CameraLookupFilterPresenter.this.unregisterResourceReceiver();
                                // The failure prompt gets a listener tied to this presenter.
                                DownloadStatusDialog.showFailedPrompt(new CameraLookupFilterDelayedDownloadListener(CameraLookupFilterPresenter.this));
                                return;
                            case SUCCESS:
                                BeautifyViewHelper.stopRotation(CameraLookupFilterPresenter.this.mSwitchBeautyBtn);
                                CameraLookupFilterPresenter.this.unregisterResourceReceiver();
                                if (CameraLookupFilterPresenter.this.filterFragment != null) {
                                    FilterFragment filterFragment = CameraLookupFilterPresenter.this.filterFragment;
                                    // The panel's list is refilled in place with a fresh copy of
                                    // the configs.
                                    filterFragment.filterConfigs.clear();
                                    filterFragment.filterConfigs.addAll(FilterConfigs.copyFilters());
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("resource.intent.action.DOWNLOAD_STATUS");
            // The receiver is registered on the application context, so it has to be unregistered
            // explicitly, either on a terminal status or in onDestroy.
            GifshowApplication.getInstance().registerReceiver(this.resourceReceiver, intentFilter);
        }
    }

    private void unregisterResourceReceiver() {
        if (this.resourceReceiver != null) {
            try {
                // The field is cleared only after a successful unregister; an exception is logged
                // and leaves it set.
                GifshowApplication.getInstance().unregisterReceiver(this.resourceReceiver);
                this.resourceReceiver = null;
            } catch (Exception ignored) {
                Log.d("LookupFilterView", "unRegisterDownloadReceiver: ", ignored);
            }
        }
    }

    @Override
    public final void onPause() {
        Log.i("LookupFilterView", "onPause() called");
    }

    @Override
    public final void onResume() {
        Log.i("LookupFilterView", "onResume() called");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterSelectEvent changeEvent) {
        FilterConfig filterConfig = changeEvent.config;
        BeautifyViewHelper.setFilterConfig(this.mSwitchBeautyBtn, filterConfig);
        if (!ResourceManager.isFilterReady(ResourceManager.Category.FILTER)) {
            if (!BeautifyViewHelper.isRotating(this.mSwitchBeautyBtn)) {
                registerResourceReceiver();
                ResourceManager.startFilterDownload(ResourceManager.Category.FILTER);
                BeautifyViewHelper.startRotation(this.mSwitchBeautyBtn);
            }
        } else {
            // Compared before setSelectedPosition runs at the end of this method, so it tells
            // whether the event repeats the current selection.
            boolean isSameFilter = this.filterFragment.adapter.selectedPosition == changeEvent.position;
            // Position 0 resets filters even when repeated. A repeated non-zero position only
            // changes intensity. Any other position installs the filter with its path, id, type,
            // dimension, intensity and key name.
            if (changeEvent.position == 0) {
                this.cameraController.resetFilters();
            } else if (isSameFilter) {
                this.cameraController.setFilterIntensity(filterConfig.mIntensity);
            } else {
                this.cameraController.addStickerEffect(filterConfig.getFilterResourcePath(), filterConfig.mId, filterConfig.mType, filterConfig.mDimension, filterConfig.mIntensity, filterConfig.mkeyName);
            }
            // The name label appears only for new picks whose source is FILTER; repeats and other
            // sources leave it alone.
            if (!isSameFilter && changeEvent.source == FilterSelectSource.FILTER) {
                this.mFilterNameTv.setVisibility(View.VISIBLE);
                this.mFilterNameTv.setText(filterConfig.getLocalizationName());
                if (this.hideHandler == null) {
                    this.hideHandler = new Handler(Looper.getMainLooper());
                }
                // Cancelling the earlier hide keeps the label up for two seconds after the latest
                // pick.
                if (this.hideRunnable != null) {
                    this.hideHandler.removeCallbacks(this.hideRunnable);
                }
                // Hide the filter name again after two seconds
                this.hideRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        CameraLookupFilterPresenter.this.mFilterNameTv.setVisibility(View.GONE);
                        // Clearing both lets the next pick create a fresh handler and runnable.
                        CameraLookupFilterPresenter.this.hideRunnable = null;
                        CameraLookupFilterPresenter.this.hideHandler = null;
                    }
                };
                this.hideHandler.postDelayed(this.hideRunnable, 2000);
            }
            if (this.filterFragment != null) {
                this.filterFragment.setSelectedPosition(changeEvent.position);
            }
        }
    }

    @Override
    public final void onProgress(int faceCount) {
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onFilterReady(GPUImageFilter gpuImageFilter) {
        if (this.mSwitchBeautyBtn != null) {
            if (!ResourceManager.isFilterDownloaded(ResourceManager.Category.FILTER)) {
                onFilterResourceMissing();
                Log.i("LookupFilterView", "onPrepared: need to download filter first");
            } else if (!this.cameraController.isFilterEnabled()) {
                BeautifyViewHelper.updateFilterState(this.mSwitchBeautyBtn, false);
            } else {
                BeautifyViewHelper.updateFilterState(this.mSwitchBeautyBtn, true);
                RenderState.LookupState magicFilterInfo = this.cameraController.getCurrentFilter();
                if (magicFilterInfo != null) {
                    int index = FilterConfigs.indexOfFilterId(magicFilterInfo.filterId);
                    // An id not found in the configs falls back to position 0; for example, an
                    // index of -1 becomes 0.
                    if (index < 0) {
                        index = 0;
                    }
                    if (this.filterFragment != null) {
                        Log.i("LookupFilterView", "onPrepared: selecet filter by magic face position=" + index);
                        // MAGIC differs from FILTER, which is the only source for which
                        // onEventMainThread shows the name label.
                        this.filterFragment.updateIntensity(index, magicFilterInfo.intensity, FilterSelectSource.MAGIC);
                    }
                } else {
                    // With no current filter, the panel goes to position 0 at intensity 0.
                    this.filterFragment.updateIntensity(0, 0.0f, FilterSelectSource.MAGIC);
                }
            }
        }
    }

    @Override
    public final void onFailure(String path, Throwable throwable) {
    }

    @Override
    public final void onStopped() {
        // After the controller stops, the button returns to the filter-on state.
        BeautifyViewHelper.updateFilterState(this.mSwitchBeautyBtn, true);
    }

    private void onFilterResourceMissing() {
        // The receiver is registered before anything else so the download outcome is caught.
        registerResourceReceiver();
        // If the resource is available, the button only spins. Otherwise, when showPromptIfNeeded
        // returns false, this method spins and starts the download itself; when it returns true,
        // the prompt's listener handles it.
        if (ResourceManager.isFilterAvailable(ResourceManager.Category.FILTER)) {
            BeautifyViewHelper.startRotation(this.mSwitchBeautyBtn);
        } else if (!DownloadStatusDialog.showPromptIfNeeded(new CameraLookupFilterDownloadListener(this))) {
            BeautifyViewHelper.startRotation(this.mSwitchBeautyBtn);
            ResourceManager.startFilterDownload(ResourceManager.Category.FILTER);
        }
    }

    private boolean isFilterFragmentShown() {
        if (this.filterFragment == null || !this.filterFragment.isVisible()) {
            return false;
        }
        return true;
    }

    @Override
    protected final void registerBus() {
        // This subscription is what delivers FilterSelectEvent to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void onDestroy() {
        this.cameraController.swapMagicCallback(this);
        EventBus.getDefault().unregister(this);
        if (this.hideHandler != null) {
            // Dropping any pending hide keeps the runnable from touching the label after destroy.
            this.hideHandler.removeCallbacksAndMessages(null);
        }
        unregisterResourceReceiver();
    }

    @Override
    public final boolean onBackPressed() {
        // Back is consumed only while the panel is visible, which removes it with animations;
        // otherwise false lets the caller handle back.
        if (isFilterFragmentShown()) {
            if (isFilterFragmentShown()) {
                this.activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_in_short, R.anim.go_left).remove(this.filterFragment).commit();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onInfo(String magicFaceName) {
    }
}
