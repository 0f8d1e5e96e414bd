/*
 * Shows a closable prompt that leads to KwaiKoinActivity, and half a second after creation fills
 * the root layout with falling coin images. A tap on the root or on the close icon finishes it,
 * the open button starts KwaiKoinActivity and then finishes, and every finish fades out. The coin
 * rain is built on a CoinRainAnimator whose handler receives one delayed fall message per coin.
 * onDestroy marks the animator cancelled and clears that handler's queue, so no queued coin falls
 * after the screen is gone.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbeno.gifshow.CoinRainAnimator;
import com.velbeno.gifshow.CoinRainHandler;
import com.velbeno.gifshow.R;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.async.BaseTask;

public class KwaiKoinDialogActivity extends GifshowActivity {
    private RelativeLayout rootLayout;
    private ImageView closeIcon;
    private TextView openKoinButton;

    /**
     * Null until the delayed task runs, and still null if the screen was already finishing by
     * then, which is why onDestroy checks it.
     */
    private CoinRainAnimator coinRainAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kwai_koin_dialog);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        closeIcon = (ImageView) findViewById(R.id.close);
        openKoinButton = (TextView) findViewById(R.id.open_kwai_koin);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        openKoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(KwaiKoinDialogActivity.this, KwaiKoinActivity.class));
                finish();
            }
        });

        HandlerUtils.postDelayed(new BaseTask() {
            @Override
            protected final void doRun() {
                // Skips the animation entirely when the prompt was closed within the 500 ms delay.
                if (!isFinishing()) {
                    coinRainAnimator = new CoinRainAnimator(rootLayout);
                    CoinRainAnimator animator = coinRainAnimator;
                    // The handler is bound to the main looper and created only if the animator has
                    // none yet.
                    if (animator.handler == null) {
                        animator.handler = new CoinRainHandler(animator, Looper.getMainLooper());
                    }
                    Bitmap bitmap = BitmapFactory.decodeResource(animator.container.getResources(), R.drawable.live_me_bg_coin);
                    // The container's right edge stands in for its width; it is read after the
                    // delay rather than in onCreate, where the view has not been laid out yet.
                    int containerWidth = (int) (animator.container.getRight() - 0.0F);
                    int coinWidth = ViewUtils.dip2px(animator.container.getContext(), 48.0F);
                    int coinHeight = ViewUtils.dip2px(animator.container.getContext(), 45.0F);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(coinWidth, coinHeight);
                    // Drop coins from random positions above the top edge, one every 40 ms
                    for (int i = 0; i < animator.coinCount; i++) {
                        ImageView coinView = new ImageView(animator.container.getContext());
                        // Each coin is turned 60 degrees more than the one before, so the angles
                        // repeat every six coins.
                        coinView.setRotation(i * 60);
                        // Reseeded per coin from uptime plus the previous generator output.
                        animator.random.setSeed(SystemClock.uptimeMillis() + animator.random.nextLong());
                        // x runs from -coinWidth up to width - coinWidth - 1, so a coin may start
                        // partly past the left edge; y lies between -300 and -253 px, above the
                        // top.
                        float x = animator.random.nextInt(containerWidth) + 0.0F - coinWidth;
                        float y = -300.0F + animator.random.nextInt(48);
                        coinView.setX(x);
                        coinView.setY(y);
                        coinView.setImageBitmap(bitmap);
                        animator.container.addView(coinView, params);
                        if (animator.handler != null) {
                            // Coin i gets its fall message after i × 40 ms, so the tenth coin (i =
                            // 9) starts after 360 ms.
                            animator.handler.sendMessageDelayed(animator.obtainFallMessage(coinView), i * 40);
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    public final String getPageUri() {
        return null;
    }

    @Override
    public void finish() {
        // No enter animation, plus the system fade-out, for all three ways this screen closes.
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coinRainAnimator != null) {
            CoinRainAnimator animator = coinRainAnimator;
            animator.cancelled = true;
            if (animator.handler != null) {
                // Passing null removes every pending fall message and callback at once.
                animator.handler.removeCallbacksAndMessages(null);
                animator.handler = null;
            }
        }
    }
}
