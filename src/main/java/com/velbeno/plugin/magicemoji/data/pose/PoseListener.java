/*
 * Callback that is handed a PoseData through setPose.
 */
package com.velbeno.plugin.magicemoji.data.pose;

public interface PoseListener {
    void setPose(PoseProvider.PoseData poseData);
}
