/*
 * Pushes the static model path into FacePropertyModel and builds one model per session, so
 * setModelPath must be called before any session is created; it also holds the config, an image
 * buffer, its size and an enabled flag that starts on.
 */
package com.velbeno.plugin.magicemoji.mmuFaceProperty;

import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;

public final class FacePropertySession {

    public static void setModelPath(String path) {
        modelPath = path;
    }

    private static String modelPath;

    private static int instanceCount = 0;

    public FacePropertyModel model;
    public FacePropertyListener frameParams;

    public MagicEmojiConfig.FacePropertyConfig config;
    public byte[] image;
    public final byte[] buffer = new byte[0];

    public int width;
    public int height;
    public long handle = 0l;
    public boolean disabled;

    public FacePropertySession(MagicEmojiConfig.FacePropertyConfig config) {
        image = new byte[0];
        width = 0;
        height = 0;
        disabled = false;

        FacePropertyModel.setModelPath(modelPath);
        model = new FacePropertyModel();

        this.config = config;
    }

    public final boolean isEnabled() {
        return !disabled;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing FacePropertySession.
     */
    public final class FaceAttributes {
        public boolean leftEyeOpen;
        public boolean rightEyeOpen;

        public float x;
        public float y;

        public float confidence;
    }

}
