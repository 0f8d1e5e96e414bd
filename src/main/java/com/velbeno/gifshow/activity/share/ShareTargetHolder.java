package com.velbeno.gifshow.activity.share;

/**
 * The EventBus event of a finished share or save: where the work went, the own feed (the profile
 * then shows it) or a story (the hot feed then shows).
 */
public class ShareTargetHolder {
    public final boolean feedEnabled;
    public final boolean storyEnabled;

    public ShareTargetHolder(boolean feedEnabled, boolean storyEnabled) {
        this.feedEnabled = feedEnabled;
        this.storyEnabled = storyEnabled;
    }
}
