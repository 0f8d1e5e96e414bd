package com.velbeno.plugin.magicemoji.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the segmentation and face-property models were installed (CameraSdkTool): body-clip
 * (matting) and hair/sky-clip models, which the 3D filters hand to the native model runner.
 */
public final class MagicFaceLoader {
    public static final List<String> mattingModels = new ArrayList<>();
    public static final List<String> skyModels = new ArrayList<>();
    public static final List<String> facePropertyModels = new ArrayList<>();

    private MagicFaceLoader() {
    }

    public static void setBodyClipPaths(List<String> paths) {
        mattingModels.clear();
        mattingModels.addAll(paths);
    }

    public static void setHairClipPaths(List<String> paths) {
        skyModels.clear();
        skyModels.addAll(paths);
    }

    public static void setFacePropertyPaths(List<String> paths) {
        facePropertyModels.clear();
        facePropertyModels.addAll(paths);
    }
}
