// Stand-in for com.app.config.BuildFlags, a holder of build-time constants of the app (generated, on no
// registry). Each value follows from what this build holds:
// - hideDeleteButton: the camera's delete button (CameraViewController) has no click handler anywhere,
//   so the recorder leaves it as the layout has it;
// - restrictedMode: friends are found only through contacts and Facebook, whose SDK the build holds
//   (the login of the other platforms, TwitterPlatform and the AuthorizePlugin, is not in it);
// - shouldRemoveLiveStreams / removeLiveStreamsEnabled: the build has no LivePlugin to play a live
//   stream, so the feeds drop them.
package com.app.config;

public final class BuildFlags {
    public static final boolean hideDeleteButton = true;
    public static final boolean restrictedMode = true;
    public static final boolean shouldRemoveLiveStreams = true;
    public static final boolean removeLiveStreamsEnabled = true;

    private BuildFlags() {
    }
}
