/*
 * Lists five ways of arranging camera and video on screen, each with an integer code.
 */
package com.velbeno.gifshow.camerasdk.videosourcelayout;

public final class VideoSourceLayoutFactory {

    public enum Type {

        TopCameraBottomVideoLayout, // 上方为camera，下方为视频
        BottomCameraTopVideoLayout, // 上方为video，下方为camera
        LeftCameraRightVideoLayout, // 左侧为camera，右侧为视频
        RightCameraLeftVideoLayout, // 左侧为video，右侧为camera
        LeftTopVideoLayout, // video显示在左上角

        ;

        /**
         * The code is the position in declaration order plus one, so the first constant gives 1
         * and the last gives 5.
         */
        public final int getValue() {
            return this.ordinal() + 1;
        }
    }
}
