/*
 * Shows one advertisement full screen, taken from the "advertisement" intent extra, and finishes
 * at once if there is none. The image is bound through AdUtils, and clicking it finishes the
 * splash. A skip button appears only for skippable ads. A SplashHandler polls every 50 ms and
 * finishes the activity once the clamped display duration has elapsed. finish sets the flag that
 * stops that polling.
 */
package com.velbeno.gifshow.advertisement;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.advertisement.log.EventType;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.Advertisement;

public class SplashActivity extends BaseActivity {

    private View skipView;
    private KwaiImageView imageView;

    private Handler handler = new SplashHandler(this);
    long startTime;
    long duration;
    Advertisement advertisement;
    boolean finished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement");
        if (advertisement == null) {
            finish();
            return;
        }

        setContentView(R.layout.splash_advertisement);
        skipView = findViewById(R.id.splash_skip);
        imageView = (KwaiImageView) findViewById(R.id.splash_image);

        AdUtils.bindImage(advertisement, imageView, new AdClickCallback() {
            @Override
            public final void onAdClicked() {
                finish();
            }
        });
        skipView.setVisibility(advertisement.mCanSkip ? View.VISIBLE : View.GONE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
                AdUtils.logEvent(EventType.AD_SKIP, getUrl(), advertisement);
            }
        });

        // Clamps the shown time to 1–10 seconds: 500 becomes 1000, 30000 becomes 10000, and 3000
        // stays 3000.
        duration = Math.min(10000, Math.max(1000, advertisement.mDisplayDuration));
        finished = false;
        startTime = SystemClock.elapsedRealtime();
        // Message 1000 starts SplashHandler's 50 ms polling loop.
        handler.sendEmptyMessageDelayed(1000, 50);

        AdUtils.logEvent(EventType.AD_SHOW, getUrl(), advertisement);
    }

    @Override
    public void finish() {
        super.finish();
        // finished and removeMessages together stop the polling; the handler also checks finished
        // in case a message is already being handled.
        finished = true;
        startTime = 0;
        handler.removeMessages(1000);
    }

    @Override
    public String getUrl() {
        return "ks://splash";
    }

    /**
     * Back is ignored, so the splash ends only by timeout, skip or a click on the ad.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getAdManager().removeShownRecord(advertisement);
    }

}
