package com.velbeno.gifshow.activity.share;

/**
 * Created only through the factories: feed or story starts enabled, or neither for a saved work.
 */
public class ShareTarget {
    public final String label;
    /**
     * Both flags stay mutable, so a caller may turn on the other one later.
     */
    public boolean feedEnabled;
    public boolean storyEnabled;

    private ShareTarget(String label) {
        this.label = label;
    }

    public static ShareTarget forStory(String label) {
        ShareTarget target = new ShareTarget(label);
        target.storyEnabled = true;
        return target;
    }

    /** A work kept on the device only: neither feed nor story. */
    public static ShareTarget saved(String label) {
        return new ShareTarget(label);
    }

    public static ShareTarget forFeed(String label) {
        ShareTarget target = new ShareTarget(label);
        target.feedEnabled = true;
        return target;
    }
}
