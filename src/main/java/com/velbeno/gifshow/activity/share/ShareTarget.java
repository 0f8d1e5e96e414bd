package com.velbeno.gifshow.activity.share;

/**
 * Created only through the factories, so exactly one of feed or story starts enabled.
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

    public static ShareTarget forFeed(String label) {
        ShareTarget target = new ShareTarget(label);
        target.feedEnabled = true;
        return target;
    }
}
