/*
 * Shows an overlay listing the camera, microphone and storage permissions while any of them is
 * missing, and hides it once all three are granted. Construction inflates the layout, binds the
 * views, labels each row and calls updateVisibility. updateVisibility dims the rows already
 * granted, logs a show event and tells the optional VisibilityListener. The access button asks for
 * all three permissions through PermissionUtil and then runs updateVisibility again. If the
 * request is refused, it opens the settings page unless every permission is either granted or had
 * its rationale flag set before or after the request. The view consumes every touch that reaches
 * it, so views underneath do not react while it is shown.
 */
package com.velbeno.gifshow.record;

import com.kwai.mercury.R;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.record.RecordLogger;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.util.PermissionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public class CameraPermissionHintView extends FrameLayout {
    /**
     * Optional. updateVisibility calls it with true on every pass that finds a permission missing,
     * and with false only when the view actually changes to GONE.
     */
    private VisibilityListener visibilityListener;

    @BindView(R.id.camera_permission_hint_wrapper) LinearLayout mHintWrapper;
    @BindView(R.id.camera_permission) LinearLayout mCameraPermissionView;
    @BindView(R.id.audio_permission) LinearLayout mAudioPermissionView;
    @BindView(R.id.storage_permission) LinearLayout mStoragePermissionView;

    public CameraPermissionHintView(Context context) {
        super(context);
        initView();
    }

    public CameraPermissionHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraPermissionHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The Context must be a GifshowActivity: from API 17 on, the cast used to read the display
     * metrics would throw otherwise. updateVisibility runs after ButterKnife.bind because it reads
     * the bound rows.
     */
    private void initView() {
        inflate(getContext(), R.layout.permission_hint_view, this);
        ButterKnife.bind(this);
        ((TextView)mCameraPermissionView.findViewById(R.id.permission)).setText(R.string.camera_permission_content_v2);
        ((TextView)mAudioPermissionView.findViewById(R.id.permission)).setText(R.string.audio_permission_content_v2);
        ((TextView)mStoragePermissionView.findViewById(R.id.permission)).setText(R.string.storage_permission_content);
        updateVisibility();

        // getRealMetrics, which reports the whole display size including system bars, exists only
        // from API 17, so older devices keep the layout's own placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            ((GifshowActivity) getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            // Either dimension is enough. A 720x1920 display and a 1080x1800 display both count,
            // while 720x1280 does not and keeps the layout's margin and gravity.
            boolean isFullScreen = dm.widthPixels >= 1080 || dm.heightPixels >= 1920;
            // The instanceof check leaves the wrapper untouched if its params are not FrameLayout
            // params. Otherwise the top margin is dropped and the hint is centred.
            if (isFullScreen && mHintWrapper.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHintWrapper.getLayoutParams();
                params.topMargin = 0;
                params.gravity = Gravity.CENTER;
                mHintWrapper.requestLayout();
            }
        }
    }

    /**
     * Reached through the binding class's debouncing listener on the access button.
     */
    @OnClick(R.id.access)
    void accessClick() {
        RecordLogger.logClick("camera_microphone_guide_enable");
        // Read before the request so the refusal branch below can test each permission's flag from
        // both before and after the dialog.
        final boolean hadCamera = PermissionUtil.shouldShowRationale((FragmentActivity) getContext(), "android.permission.CAMERA");
        final boolean hadRecord = PermissionUtil.shouldShowRationale((FragmentActivity) getContext(), "android.permission.RECORD_AUDIO");
        final boolean hasExternalRequest = PermissionUtil.shouldShowRationale((FragmentActivity) getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        // The request codes pair by index with the three permission names. Errors go to an empty
        // consumer, so a failed request simply never reaches the callback.
        PermissionUtil.requestPermissions((GifshowActivity)getContext(),
                new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{949, 950, 947}).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                // Runs on both outcomes, so the rows and the overlay reflect a partial grant as
                // well.
                updateVisibility();

                if (granted) {
                    return;
                }

                // A permission that is still missing and was never explained to the user leads to the settings page.
                final boolean hasCameraNow = PermissionUtil.shouldShowRationale((FragmentActivity) getContext(), "android.permission.CAMERA");
                final boolean hasRecordNow = PermissionUtil.shouldShowRationale((FragmentActivity) getContext(), "android.permission.RECORD_AUDIO");
                final boolean hasExternalRequestNow = PermissionUtil.shouldShowRationale((FragmentActivity) getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");

                // A permission passes if it is granted or had a rationale flag before or after;
                // settings open only when some permission fails all three tests. Example: camera
                // granted, audio refused with both flags false, storage granted, so the audio
                // group fails and the settings page opens.
                if ((hadCamera || hasCameraNow || PermissionUtil.hasPermission(getContext(), "android.permission.CAMERA"))
                        && (hadRecord || hasRecordNow || PermissionUtil.hasPermission(getContext(), "android.permission.RECORD_AUDIO"))
                        && (hasExternalRequest || hasExternalRequestNow || PermissionUtil.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE"))) {
                    return;
                }
                PermissionUtil.openSettings((GifshowActivity)getContext());
            }
        }, Functions.emptyConsumer());

    }

    /**
     * While a permission is missing, each call logs a show event and calls the listener with true,
     * even if the view was already visible. The hide branch runs only on a real change to GONE, so
     * repeated calls with everything granted do nothing.
     */
    public final void updateVisibility() {
        if (!hasAllPermissions()) {
            setVisibility(VISIBLE);
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action = 948;
            elementPackage.name = "camera-fragment";
            ActionLogger.logShowEvent(0, elementPackage, null);
            if(visibilityListener!=null)
                visibilityListener.onVisibilityChanged(true);

            // Rows are refreshed only in the visible branch; once everything is granted they keep
            // their last state.
            updatePermissionItem(mCameraPermissionView, PermissionUtil.hasPermission(getContext(), "android.permission.CAMERA"));
            updatePermissionItem(mAudioPermissionView, PermissionUtil.hasPermission(getContext(), "android.permission.RECORD_AUDIO"));
            updatePermissionItem(mStoragePermissionView, PermissionUtil.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE"));
        } else if (GONE != getVisibility()) {
            setVisibility(GONE);
            if(visibilityListener!=null)
                visibilityListener.onVisibilityChanged(false);
        }
    }

    /**
     * Granted rows get white at alpha 0x66 (about 40% opacity) and the plain icon; missing rows
     * get opaque white and the _hl icon.
     */
    private static void updatePermissionItem (ViewGroup permissionView, boolean hasPermission) {
        ((TextView)permissionView.findViewById(R.id.permission)).setTextColor(
                Color.parseColor(hasPermission ? "#66ffffff" : "#ffffff"));
        ((ImageView)permissionView.findViewById(R.id.permission_icon)).setImageResource(
                hasPermission ? R.drawable.top_button_close : R.drawable.top_button_close_hl);
    }

    public interface VisibilityListener{
        void  onVisibilityChanged(boolean visible);
    }
    public void setOnVisiableListener(VisibilityListener l){
        visibilityListener=l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes each touch so nothing behind the overlay receives it.
        return true;
    }

    /**
     * Static and based on the application context, so callers can check it without an instance. It
     * is true only when all three permissions are granted.
     */
    public static boolean hasAllPermissions() {
        return PermissionUtil.hasPermission(GifshowApplication.getAppContext(), "android.permission.CAMERA") &&
                PermissionUtil.hasPermission(GifshowApplication.getAppContext(), "android.permission.RECORD_AUDIO") &&
                PermissionUtil.hasPermission(GifshowApplication.getAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
