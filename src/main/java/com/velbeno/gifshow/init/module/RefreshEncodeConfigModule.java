/*
 * Asks the server for video encode settings by sending device capabilities, and stores the answer.
 * Five seconds after home creation it gathers screen size, memory, CPU, storage and a cached
 * per-frame software encode cost. It sends the plain request, or the variant that carries
 * hardware-encode test data once a test result exists. Both encode configs in the response are
 * saved as JSON. A hardware test service is bound when the server allows a test that has not yet
 * run.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.camerasdk.compatibility.HardwareEncodeCompatibilityTool;
import com.velbeno.gifshow.camerasdk.CameraSdkTool;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.media.buffer.NativeBuffer;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.model.response.EncodeConfigResponse;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.Log;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RefreshEncodeConfigModule extends AppInitTask {
    /**
     * Returns the cached cost for a size, measuring and storing it when the stored value is not
     * positive. For 720 by 960 the key is "v2720*960". If measurement fails, Long.MAX_VALUE is
     * returned and nothing is stored, so the next call measures again.
     */
    private static long getCachedEncodeCost(int width, int height) {
        String key = "v2" + width + "*" + height;
        long value = AppPreferences.getAverageTimeOfWriteOneFrame(key);
        if (value <= 0) {
            try {
                value = measureEncodeCost(width, height);
                AppPreferences.setAverageTimeOfWriteOneFrame(key, value);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                value = Long.MAX_VALUE;
            }
        }
        return value;
    }

    /**
     * Runs 22 append-and-read cycles with a 500 ms sleep after each, so one measurement blocks its
     * thread for at least 11000 ms. The native buffer is released in finally even if a cycle
     * throws.
     */
    private static long measureEncodeCost(int width, int height) throws IOException {
        NativeBuffer encoder = null;
        try {
            encoder = new NativeBuffer(width, height);
            byte[] bitstream = new byte[MediaUtility.getBufferSize(26, width, height)];
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            long maxCost = 0;
            long minCost = Long.MAX_VALUE;
            long total = 0;
            for (int i = 0; i < 22; i++) {
                long start = System.currentTimeMillis();
                encoder.appendFrame(bitstream, bitstream.length, height, width);
                encoder.getFrame(0, bitmap);

                // Each cycle's elapsed time is halved with integer division, so 31 ms counts as
                // 15.
                long cost = (System.currentTimeMillis() - start) / 2;
                total += cost;

                maxCost = Math.max(maxCost, cost);
                // minCost starts at Long.MAX_VALUE so that the first cycle always sets it.
                minCost = Math.min(minCost, cost);
                encoder.reset();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // the slowest and the fastest of the 22 runs are left out
            return (total - maxCost - minCost) / 20;
        } finally {
            if (encoder != null) {
                encoder.release();
            }
        }
    }

    @Override
    public final void onHomeCreate(NewHomeActivity activity, Bundle savedInstance) {
        // On a first run, getCachedEncodeCost measures inside this task while the request
        // arguments are built. That makes the request wait over 11 seconds.
        runDelayed5s(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                DisplayMetrics outMetrics = new DisplayMetrics();
                Display display = ((WindowManager) GifshowApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                // getRealMetrics needs API 17 (JELLY_BEAN_MR1), so older devices fall back to
                // getMetrics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    //新的方法可获取包括虚拟设备的实际大小
                    display.getRealMetrics(outMetrics);
                } else {
                    display.getMetrics(outMetrics);
                }

                // costTime is read before the branch but used only by the hardware-result request.
                // Shifting right by 20 divides by 1048576, so 2147483648 >> 20 gives 2048.
                HardwareEncodeCompatibilityTool.HardwareEncodeDrawCostTime costTime = HardwareEncodeCompatibilityTool.getDrawCostTime();
                (HardwareEncodeCompatibilityTool.getHardwareEncodeTestResult() == null ?
                    GifshowApplication.getApiService().encodeConfig(outMetrics.widthPixels,
                        outMetrics.heightPixels, Build.VERSION.SDK_INT, NetworkUtils.getTotalMemory() >> 20,
                        NetworkUtils.getAvailableMemory(GifshowApplication.getInstance()) >> 20,
                        NetworkUtils.getCpuCoreCount(),
                        (int) NetworkUtils.getCpuMaxFrequency(),
                        NetworkUtils.getTotalInternalStorage() >> 20,
                        NetworkUtils.getAvailableInternalStorage() >> 20,
                        getCachedEncodeCost(720, 960)) :
                    GifshowApplication.getApiService().encodeConfigWithHardwareTestResult(outMetrics.widthPixels,
                        outMetrics.heightPixels, Build.VERSION.SDK_INT,
                        NetworkUtils.getTotalMemory() >> 20,
                        NetworkUtils.getAvailableMemory(GifshowApplication.getInstance()) >> 20,
                        NetworkUtils.getCpuCoreCount(),
                        (int) NetworkUtils.getCpuMaxFrequency(),
                        NetworkUtils.getTotalInternalStorage() >> 20, NetworkUtils.getAvailableInternalStorage() >> 20,
                        HardwareEncodeCompatibilityTool.getHardwareEncodeTestResult(),
                        HardwareEncodeCompatibilityTool.isEncodeCrashHappened(),
                        HardwareEncodeCompatibilityTool.getHardwareEncodeResolution(),
                        HardwareEncodeCompatibilityTool.getResolutionCost(),
                        costTime.getRecordCount(),
                        costTime.getAverageTimeOfDrawOneFrame(),
                        getCachedEncodeCost(720, 960)))
                .map(new ModelDataMapper()).subscribe(new Consumer<EncodeConfigResponse>() {
                    @Override
                    public void accept(EncodeConfigResponse response) {
                        // Both configs are stored as Gson JSON strings, so readers must parse them
                        // back with the same field layout.
                        EncodeConfig config = response.mEncodeConfig;
                        Log.i("recorder", "response w:" + config.getWidth() + " h:" + config.getHeight() + "allowHE:" + config.isAllowHardwareEncodeTest());
                        AppPreferences.setEncodeConfig(new Gson().toJson(config));
                        AppPreferences.setPhotoMovieEncodeConfig(new Gson().toJson(response.mPhotoMovieEncodeConfig));
                        // Binding needs four conditions: hardware encoding is not in use, the
                        // server allows a test, no test result exists yet, and the SDK is at least
                        // API 17.
                        if (!config.isUseHardwareEncode() && config.isAllowHardwareEncodeTest() &&
                            HardwareEncodeCompatibilityTool.getHardwareEncodeTestResult() == null && NetworkUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                            // The context is the activity captured at home creation, and it is
                            // used even if that activity has since finished.
                            CameraSdkTool.bindHardwareTestService((Context) activity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request is only logged. Nothing is stored, so the previously
                        // saved configs stay.
                        Log.d("recorder", "error", throwable);
                    }
                });
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    Log.i("EncodeConfig", entry.getKey() + " " + entry.getValue());
                }
            }
        });
    }
}
