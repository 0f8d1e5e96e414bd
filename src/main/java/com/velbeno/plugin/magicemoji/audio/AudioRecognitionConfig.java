package com.velbeno.plugin.magicemoji.audio;

/**
 * Where the audio recognition model was installed (CameraSdkTool).
 */
public final class AudioRecognitionConfig {
    public static String modelPath;

    private AudioRecognitionConfig() {
    }
}
