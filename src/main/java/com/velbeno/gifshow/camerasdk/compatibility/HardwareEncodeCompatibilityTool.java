package com.velbeno.gifshow.camerasdk.compatibility;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

/**
 * 硬编兼容性测试工具
 */
public final class HardwareEncodeCompatibilityTool {

    /**
     * 是否有过闪退记录
     */
    private static boolean waitStop;

    static {
        // A wait_stop flag still set when this class loads is reported at most once, guarded by
        // the crash-reported key.
        if (CompatibilityConfig.isWaitStop()) {
            if (!CompatibilityConfig.isEncodeCrashReported()) {
                CompatibilityConfig.markEncodeCrashReported(); // 标记已经针对硬编做过崩溃上报
            }
        }
        // 如果遇到崩溃就关闭硬编配置
        if (CompatibilityConfig.isWaitTestStop()) {
            // If this flag is still set here, a test ended without onAfterTest or the crash
            // handler clearing it, so hardware encode is recorded as incompatible.
            CompatibilityConfig.setCompatibility(false);
        }
        // Read once at class load; later enableWaitStop or disableWaitStop calls do not update it.
        waitStop = CompatibilityConfig.isWaitStop();
    }

    /**
     * 获取硬编兼容性（有可能为null）
     */
    public static Boolean getCompatibility() {
        return CompatibilityConfig.getCompatibility();
    }

    /**
     * 获取OpenGl Sync测试结果(有可能为null)
     */
    public static Boolean getOpenGlSyncResult() {
        return CompatibilityConfig.getOpenGlSyncResult();
    }

    /**
     * 是否需要进行OpenGl Sync测试
     */
    public static boolean isOpenGlTestNeeded() {
        Boolean result = getOpenGlSyncResult();
        // Runs when no result is stored, or when the stored result is false and fewer than 3
        // attempts are counted. A false result with count 3 stops retrying, and a true result is
        // never retested.
        if (result == null || (!result && CompatibilityConfig.getOpenGlSyncCount() < 3)) {
            return true;
        }
        return false;
    }

    /**
     * True once the test found hardware encoding to work on this device.
     */
    public static boolean canUseHardwareEncode() {
        return Boolean.TRUE.equals(getCompatibility());
    }

    /**
     * The resolution the test settled on (for example 720), 0 before any test.
     */
    public static int getHardwareEncodeResolution() {
        return CompatibilityConfig.getResolution();
    }

    /**
     * The test's result as the server's encode config asks for it: null before any test.
     */
    public static Boolean getHardwareEncodeTestResult() {
        return getCompatibility();
    }

    public static boolean isEncodeCrashHappened() {
        return CompatibilityConfig.isEncodeCrashReported();
    }

    /**
     * The average cost of one frame the test measured at the resolution it settled on.
     */
    public static long getResolutionCost() {
        return CompatibilityConfig.getResolutionCost(getHardwareEncodeResolution());
    }

    public static HardwareEncodeDrawCostTime getDrawCostTime() {
        return CompatibilityConfig.getDrawCostTime();
    }

    public static void enableWaitStop() {
        CompatibilityConfig.setWaitStop(true);
    }

    public static void disableWaitStop() {
        CompatibilityConfig.setWaitStop(false);
    }

    /**
     * 标记硬编曾经工作过
     */
    public static void markEncodeOccurred() {
        CompatibilityConfig.markEncodeOccurred();
    }

    /**
     * The recorder failed while encoding: hardware encoding is recorded as not compatible.
     */
    public static void markEncodeError() {
        CompatibilityConfig.setCompatibility(false);
    }

    /**
     * isRecentlyTested reads this file's existence and modification time.
     */
    static File getEncodeFile() {
        return new File(CompatibilityReporter.getReporter().getStorageDir(), "encode.mp4");
    }

    public static class HardwareEncodeDrawCostTime implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("averageTimeOfDrawOneFrame")
        private long mAverageTimeOfDrawOneFrame;

        @SerializedName("recordCount")
        private int mRecordCount;

        public int getRecordCount() {
            return mRecordCount;
        }

        public long getAverageTimeOfDrawOneFrame() {
            return mAverageTimeOfDrawOneFrame;
        }

        /**
         * Integer running mean. With average 10 over 1 record, adding 15 gives 25 / 2 = 12, and
         * the dropped remainder is lost from later sums.
         */
        public HardwareEncodeDrawCostTime addNewRecordTime(long newTime) {
            long sum = mAverageTimeOfDrawOneFrame * mRecordCount;
            sum += newTime;
            mRecordCount = mRecordCount + 1;
            mAverageTimeOfDrawOneFrame = sum / mRecordCount;
            return this;
        }
    }

}
