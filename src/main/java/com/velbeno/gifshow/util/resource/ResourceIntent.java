package com.velbeno.gifshow.util.resource;

/**
 * The broadcasts of ResourceManager. DOWNLOAD_RESOURCE asks for a category's download;
 * DOWNLOAD_STATUS tells how it goes: EXTRA_CATEGORY, EXTRA_STATUS and, while downloading,
 * EXTRA_PROGRESS (a Float from 0 to 1).
 */
public final class ResourceIntent {
    public static final String ACTION_DOWNLOAD_RESOURCE = "resource.intent.action.DOWNLOAD_RESOURCE";
    public static final String ACTION_DOWNLOAD_STATUS = "resource.intent.action.DOWNLOAD_STATUS";
    public static final String EXTRA_CATEGORY = "resource.intent.action.EXTRA_CATEGORY";
    public static final String EXTRA_STATUS = "resource.intent.action.EXTRA_STATUS";
    public static final String EXTRA_PROGRESS = "resource.intent.action.EXTRA_PROGRESS";

    public enum Status {
        DOWNLOADING,
        SUCCESS,
        FAILED,
        /** The category's files were removed. */
        CHANGED
    }

    private ResourceIntent() {
    }
}
