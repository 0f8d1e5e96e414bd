/*
 * Handles each processed photo segment by posting a Changed event on the default EventBus. The
 * event carries the job's CropWorkInfo and that segment's project type, so subscribers can tell
 * whether the long picture or the atlas output advanced.
 */
package com.velbeno.gifshow.util;

import com.velbeno.gifshow.model.MultiplePhotosProject;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class ChangedConsumer implements Consumer {
    final MultiplePhotosWorkManager manager;
    final MultiplePhotosWorkManager.CropWorkInfo workInfo;

    public ChangedConsumer(MultiplePhotosWorkManager manager, MultiplePhotosWorkManager.CropWorkInfo workInfo) {
        super();
        this.manager = manager;
        this.workInfo = workInfo;
    }

    @Override
    public final void accept(Object segment) {
        MultiplePhotosWorkManager.CropWorkInfo workInfo = this.workInfo;
        MultiplePhotosProject.Type type = ((MultiplePhotosWorkManager.PhotoSegment)segment).type;
        if (workInfo != null) {
            EventBus eventBus = EventBus.getDefault();
            // The event constructor takes only the record and the event type, so projectType is
            // filled in afterwards; it is the only event type in this code that sets it.
            MultiplePhotosWorkManager.CropPhotoWorkEvent event = new MultiplePhotosWorkManager.CropPhotoWorkEvent(workInfo, MultiplePhotosWorkManager.CropPhotoWorkEvent.EventType.Changed);
            event.projectType = type;
            eventBus.post(event);
        }

    }
}
