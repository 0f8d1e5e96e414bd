package com.velbeno.gifshow.widget.reduce;

import com.velbeno.gifshow.entity.Photo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The photos the user asked to see less of in this run (ReducePhotoController, after the server
 * took the feedback); the feeds leave them out (EntityFilterUtils.removeBlocked).
 */
public final class ReduceFilter {
    // by photo id (Photo.getTitle)
    private static final Set<String> reducedPhotoIds = Collections.synchronizedSet(new HashSet<String>());

    private ReduceFilter() {
    }

    public static void onPhotoReduced(Photo photo) {
        if (photo != null && photo.getTitle() != null) {
            reducedPhotoIds.add(photo.getTitle());
        }
    }

    public static boolean shouldReduce(Photo photo) {
        return photo != null && photo.getTitle() != null && reducedPhotoIds.contains(photo.getTitle());
    }
}
