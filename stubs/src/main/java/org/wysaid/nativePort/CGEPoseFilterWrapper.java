// Stand-in for org.wysaid.nativePort.CGEPoseFilterWrapper of wysaid's CGE image engine (a native effect
// driven by body pose), which no registry serves. It keeps its configuration, textures and pose and
// draws nothing.
package org.wysaid.nativePort;

import org.wysaid.f.d;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

public class CGEPoseFilterWrapper {
    private final String effectName;
    private final Map<String, d> textures = new HashMap<String, d>();
    private String configDir;
    private String configFile;
    private int width;
    private int height;
    private FloatBuffer pose;
    private boolean poseValid;

    public CGEPoseFilterWrapper(String effectName) {
        this.effectName = effectName;
    }

    public void setConfig(String dir, String file) {
        this.configDir = dir;
        this.configFile = file;
    }

    public void pushTexture(String name, d texture) {
        textures.put(name, texture);
    }

    public void initWithSize(int width, int height) {
        onSizeChanged(width, height);
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPose(FloatBuffer pose, boolean valid) {
        this.pose = pose;
        this.poseValid = valid;
    }

    public void update() {
    }

    public void draw(int texture) {
    }

    public void release() {
        textures.clear();
    }
}
