package com.velbeno.gifshow.fragment.advedit;

/** The advanced editor's player side: told once the timeline's track is laid out. */
public interface PlayerListener {
    void onTrackReady();

    /** Told once the player controller has its project, timeline and editor ready. */
    interface EditorListener {
        void onControllerReady(AdvEditPlayerController controller);
    }
}
