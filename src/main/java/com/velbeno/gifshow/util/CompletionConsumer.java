/*
 * Settles one crop job once its collected segment list arrives. A non-empty list as long as the
 * job's segment list marks the job COMPLETE and posts Completed; any other list marks it FAILED
 * and posts Failed.
 */
package com.velbeno.gifshow.util;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class CompletionConsumer implements Consumer {
    final MultiplePhotosWorkManager manager;
    final MultiplePhotosWorkManager.CropWorkInfo workInfo;

    public CompletionConsumer(MultiplePhotosWorkManager manager, MultiplePhotosWorkManager.CropWorkInfo workInfo) {
        super();
        this.manager = manager;
        this.workInfo = workInfo;
    }

    @Override
    public final void accept(Object result) {
        // Example: three photos give six segments, two per photo from SegmentObservable, so only a
        // list of exactly six succeeds, while five items or none take the failure branch.
        List processed = (List) result;
        // Complete only when every segment of the work has been processed.
        if (!processed.isEmpty() && processed.size() == this.workInfo.segments.size()) {
            MultiplePhotosWorkManager.CropWorkInfo workInfo = this.workInfo;
            if (workInfo != null) {
                workInfo.setStatus(MultiplePhotosWorkManager.CropWorkInfo.Status.COMPLETE);
                EventBus.getDefault().post(new MultiplePhotosWorkManager.CropPhotoWorkEvent(workInfo, MultiplePhotosWorkManager.CropPhotoWorkEvent.EventType.Completed));
            }
        } else {
            MultiplePhotosWorkManager.CropWorkInfo workInfo = this.workInfo;
            if (workInfo != null) {
                workInfo.setStatus(MultiplePhotosWorkManager.CropWorkInfo.Status.FAILED);
                EventBus.getDefault().post(new MultiplePhotosWorkManager.CropPhotoWorkEvent(workInfo, MultiplePhotosWorkManager.CropPhotoWorkEvent.EventType.Failed));
            }
        }
    }
}
