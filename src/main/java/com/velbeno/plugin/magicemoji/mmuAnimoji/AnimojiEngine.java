/*
 * Keeps static model and config paths and, in each constructor, passes them to AvatarDnnModel
 * before building the processor, so both setters must run before any instance is created.
 */
package com.velbeno.plugin.magicemoji.mmuAnimoji;

public final class AnimojiEngine {

    public static void setModelDir(String path) {
        // For example, directory "/data/m" gives "/data/m/animoji1.mmux".
        modelPath = path + "/animoji1.mmux";
    }

    public static void setConfigPath(String path) {
        configPath = path;
    }

    private static String modelPath;

    private static String configPath;

    public AvatarDnnModel avatarProcessor;

    public byte[] frameData = new byte[0];
    public final byte[] frameLock = new byte[0];

    public int frameWidth = 1;

    public int frameHeight = 1;
    public long startTime = -1;
    public long frameTime = 0l;

    private static int instanceCount = 0;
    public AnimojiEngine() {
        AvatarDnnModel.setPaths(modelPath, configPath);

        avatarProcessor = new AvatarDnnModel();
    }

}
