/*
 * Hosts the QR-code scanner screen. onCreateView builds the ordered handler chain, binds the
 * layout, places the scan box and its labels, and installs the scan delegate. onResume and onPause
 * start and stop the camera and scanning, and toggle the paused flag that the delayed restart
 * reads. Camera hits and album picks both end in dispatchResult. An API error, the sticker
 * callback or an empty album decode instead show text in a mask, and tapping the mask hides it and
 * resumes scanning. onDestroyView releases the sound pool, pending tasks and the camera before
 * unbinding the views.
 */
package com.velbeno.plugin.qrcode;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.QRCodeDetailPackage;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;
import com.velbeno.gifshow.log.ReportParams;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.plugin.qrcode.handler.ApiRequest;
import com.velbeno.plugin.qrcode.handler.LocalCodeHandler;
import com.velbeno.plugin.qrcode.handler.PageCodeHandler;
import com.velbeno.plugin.qrcode.handler.QRCodeHandler;
import com.velbeno.plugin.qrcode.handler.StickerAdapter;
import com.velbeno.plugin.qrcode.handler.TextCodeHandler;

import java.util.Arrays;
import java.util.List;
import android.util.TypedValue;

public class QRCodeScanFragment extends BaseFragment {
    /**
     * Created on the first camera result and released in onDestroyView(), so it can still be null there.
     */
    SoundPool soundPool;

    @Bind(R.id.a26)
    ZXingView mZxingview;
    @Bind(R.id.a2_)
    View mQrCodeContentWrapper;
    @Bind(R.id.a27)
    TextView mQrcodeScanTips;
    @Bind(R.id.a2a)
    TextView mUnknownCodeContent;
    @Bind(R.id.a2b)
    TextView mUnknownCodeTouchTips;
    @Bind(R.id.a29)
    PercentRelativeLayout mUnknownCodeMask;

    /**
     * Assigned in onCreateView, so dispatchResult needs the view to have been created. The array
     * order there is the dispatch priority.
     */
    List<QRCodeHandler> handlers;
    /**
     * Main-looper handler. Every delayed task posted here is dropped by removeCallbacksAndMessages
     * in onDestroyView().
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onPause and cleared in onResume. The delayed restart in $3$1 reads it, so a hit just
     * before pausing does not restart scanning while paused.
     */
    boolean paused;

    /**
     * If no handler returns true, nothing happens here: no mask or message is shown.
     */
    final void dispatchResult(boolean fromAlbum, String content) {
        // The first handler that accepts the content stops the dispatch.
        for (QRCodeHandler codeHandler : handlers) {
            if (codeHandler.handle(fromAlbum, content)) {
                return;
            }
        }
    }

    @OnClick({R.id.a28})
    void openMyQRCode() {
        PluginProvider.getQRCodePlugin().startMyQRCodeActivity((BaseActivity) getActivity());
    }

    @OnClick({R.id.a29})
    void hideMask() {
        // startSpot runs even if scanning already restarted, for example after the one-second
        // restart in $3$1, and a further scan start is logged.
        mUnknownCodeMask.setVisibility(View.GONE);
        mZxingview.startSpot();
        QRCodeLogger.logScanStart();
    }

    final void showUnknownCode(String content, boolean isError) {
        // Each call first resets the size to R.dimen.gg and switches to R.dimen.gf only for
        // errors, so no size carries over from an earlier error.
        mUnknownCodeContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.gg));
        // Null or empty content shows the fixed R.string.p0 text and is not selectable. Real
        // content is made selectable.
        if (TextUtils.isEmpty(content)) {
            mUnknownCodeContent.setTextIsSelectable(false);
            mUnknownCodeContent.setText(R.string.p0);
        } else {
            mUnknownCodeContent.setTextIsSelectable(true);
            mUnknownCodeContent.setText(content);
        }
        if (isError) {
            mUnknownCodeContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.gf));
        }
        mUnknownCodeMask.setVisibility(View.VISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Arrays.asList returns a fixed-size list. Changing the chain means editing this array,
        // whose order decides which handler sees content first.
        this.handlers = Arrays.asList(new QRCodeHandler[]{new LocalCodeHandler((BaseActivity) getActivity()),
                new ApiRequest((BaseActivity) getActivity(), new QRCodeScanFragment$1(this)),
                new PageCodeHandler((BaseActivity) getActivity()), new TextCodeHandler(),
                new StickerAdapter(new QRCodeScanFragment$2(this))});
        View inflate = layoutInflater.inflate(R.layout.h1, viewGroup, false);
        // Binding must come first because the layout math below reads the bound views.
        ButterKnife.bind((Object) this, inflate);
        // The scan box is placed at 40% of screen height minus half its height and 20 dp. For
        // example, a 2000 px screen, a 600 px box and 20 dp = 60 px at density 3 give 800 - 300 -
        // 60 = 440. The content wrapper starts at that offset, and the tips start 13 dp below the
        // box's bottom edge.
        this.mZxingview.getScanBoxView().setTopOffset(((int) (0.4f * ((float) DisplayUtils.getScreenHeight()))) - (this.mZxingview.getScanBoxView().getRectHeight() / 2) - DisplayUtils.dip2px(20.0f));
        ((ViewGroup.MarginLayoutParams) this.mQrCodeContentWrapper.getLayoutParams()).topMargin = this.mZxingview.getScanBoxView().getTopOffset();
        ((ViewGroup.MarginLayoutParams) this.mQrcodeScanTips.getLayoutParams()).topMargin = this.mZxingview.getScanBoxView().getTopOffset() + this.mZxingview.getScanBoxView().getRectHeight() + DisplayUtils.dip2px(13.0f);
        this.mZxingview.setDelegate(new QRCodeScanFragment$3(this));
        // The scanner view becomes visible 260 ms after creation. onDestroyView() cancels this task if the
        // fragment is torn down first.
        this.handler.postDelayed(new QRCodeScanFragment$4(this), 260);
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        // The camera is stopped on every pause. onResume restarts it, shows the scan box again and
        // restarts scanning.
        this.mZxingview.stopCamera();
        this.mZxingview.stopSpot();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        this.mZxingview.startCamera();
        QRCodeView qRCodeView = this.mZxingview;
        // mScanBoxView is read directly from QRCodeView and can be null, hence the check.
        if (qRCodeView.mScanBoxView != null) {
            qRCodeView.mScanBoxView.setVisibility(View.VISIBLE);
        }
        this.mZxingview.startSpot();
        // Each resume logs a scan start, so one visit to the screen can log several.
        QRCodeLogger.logScanStart();
    }

    @Override
    public final void onDestroyView() {
        // Posts the exit report before any teardown, with media 1, while the album-cancel path
        // sends the same pair with media 2.
        TaskDetailPackage taskDetail = new TaskDetailPackage();
        taskDetail.qrcodeDetailPackage = new QRCodeDetailPackage();
        taskDetail.qrcodeDetailPackage.media = 1;
        ReportParams reportParams = new ReportParams(9, 44);
        reportParams.taskDetailPackage = taskDetail;
        LogReporter.postReport(reportParams);
        if (this.soundPool != null) {
            this.soundPool.release();
        }
        // A null token removes every pending runnable and message, so neither the reveal task nor
        // the scan restart can reach the fields that unbind clears afterwards.
        this.handler.removeCallbacksAndMessages(null);
        this.mZxingview.stopCamera();
        this.mZxingview.onDestroy();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.kg})
    void onLeftBtnClick() {
        getActivity().finish();
    }

    @OnClick({R.id.kh})
    void openAlbum(final View view) {
        // Disabled until $5 receives the picker result, so repeated taps cannot launch a second
        // picker.
        view.setEnabled(false);
        Intent intent = new Intent(getActivity(), MediaSelectorActivity.class);
        intent.putExtra("MODE", 1);
        intent.putExtra("TITLE", getResources().getString(R.string.a0d));
        ((BaseActivity) getActivity()).startActivityForCallback(intent, 0, new QRCodeScanFragment$5(this, view));
    }

    /**
     * This and the four overrides below return constants that do not depend on fragment state, so
     * they give the same answer before and after the view exists.
     */
    @Override
    public int getPageId() {
        return 26;
    }

    @Override
    public final int getCategory() {
        return 1;
    }

    @Override
    public final String getUrl() {
        return "ks://qrcodescan";
    }

    @Override
    public final int getPageSource() {
        return 20;
    }

    @Override
    public final boolean isPageStatEnabled() {
        return true;
    }
}
