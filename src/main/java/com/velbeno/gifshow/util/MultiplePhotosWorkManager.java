/*
 * Process-wide registry for photo-cropping jobs, keyed by a long id, with one concurrent map for
 * each job's Disposable and one for its CropWorkInfo. CropWorkInfo holds the input paths, the
 * output directory, the generated PhotoSegments and a lock-guarded status. Each PhotoSegment names
 * a source image, the regions to cut from it, and the matrix, size and quality used to save them.
 * Listeners learn of progress through CropPhotoWorkEvent posts on the default EventBus, and
 * cancelWork stops a running job.
 */
package com.velbeno.gifshow.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.MultiplePhotosProject;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public final class MultiplePhotosWorkManager {
    public Map<Long, Disposable> disposables = new ConcurrentHashMap();
    public Map<Long, CropWorkInfo> workInfos = new ConcurrentHashMap();
    private Context context;

    /**
     * Holder idiom: INSTANCE is created with the application context when this class is first
     * used, and class initialization makes that happen once.
     */
    public static final class InstanceHolder {
        private static final MultiplePhotosWorkManager INSTANCE = new MultiplePhotosWorkManager(GifshowApplication.getAppContext());

        public static MultiplePhotosWorkManager getInstance() {
            return INSTANCE;
        }
    }

    public static final class CropWorkInfo {
        /**
         * SegmentObservable fills this list, two segments per input path, before any segment is
         * emitted; CompletionConsumer compares the collected results against its size.
         */
        final List<PhotoSegment> segments = new ArrayList();
        public final long createdTime = System.currentTimeMillis();
        final String[] paths;
        final File outputDir;
        private Status status;

        public CropWorkInfo(File outputDir, String[] paths) {
            this.paths = paths;
            this.outputDir = outputDir;
            this.status = Status.PENDING;
        }

        public final CropWorkInfo.Status getStatus() {
            synchronized(this) {
                return this.status;
            }
        }

        public final void setStatus(CropWorkInfo.Status status) {
            synchronized(this) {
                this.status = status;
            }
        }

        /**
         * SegmentObservable sets PENDING at creation, PREPARED once outputs are attached, then
         * PENDING again while emitting; CompletionConsumer or cancelWork then sets COMPLETE,
         * FAILED or CANCELED.
         */
        public static enum Status {
            PENDING,
            PREPARED,
            COMPLETE,
            FAILED,
            CANCELED
        }
    }

    public static final class PhotoSegment {
        final MultiplePhotosProject.Type type;
        final String path;
        final List<Region> regions;
        final Matrix matrix;
        final int size;
        final int quality;

        public PhotoSegment(MultiplePhotosProject.Type type, String path, Matrix matrix, int size, int quality) {
            this.type = type;
            this.path = path;
            this.regions = new ArrayList();
            this.matrix = matrix;
            this.size = size;
            this.quality = quality;
        }

        public final void addRegion(PhotoSegment.Region region) {
            this.regions.add(region);
        }

        public static final class Region {
            String path;
            Rect rect;

            public Region(String path, Rect rect) {
                this.path = path;
                // The rect is copied, so later changes to the caller's Rect do not move this
                // region.
                this.rect = new Rect(rect);
            }
        }
    }

    public static class CropPhotoWorkEvent {
        public final MultiplePhotosWorkManager.CropWorkInfo workInfo;
        /**
         * In this code, project is set only on Prepared events and projectType only on Changed
         * events; other events leave both null.
         */
        public MultiplePhotosProject project;
        public final CropPhotoWorkEvent.EventType eventType;
        public MultiplePhotosProject.Type projectType;

        public CropPhotoWorkEvent(MultiplePhotosWorkManager.CropWorkInfo workInfo, CropPhotoWorkEvent.EventType eventType) {
            this.workInfo = workInfo;
            this.eventType = eventType;
        }

        public static enum EventType {
            Prepared,
            Changed,
            Canceled,
            Failed,
            Completed
        }
    }

    /**
     * Acts only on a job with a live Disposable: it disposes it, marks the record CANCELED, posts
     * Canceled, removes the Disposable entry and returns true. An unknown id, a null entry or an
     * already disposed one returns false with both maps untouched. The workInfos entry stays, so
     * getWorkInfo still reports CANCELED.
     */
    public final boolean cancelWork(long id) {
        if (this.disposables.containsKey(id)) {
            Disposable disposable = this.disposables.get(id);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                MultiplePhotosWorkManager.CropWorkInfo workInfo = this.workInfos.get(id);
                if (workInfo != null) {
                    workInfo.setStatus(MultiplePhotosWorkManager.CropWorkInfo.Status.CANCELED);
                    if (workInfo != null) {
                        workInfo.setStatus(MultiplePhotosWorkManager.CropWorkInfo.Status.CANCELED);
                        EventBus.getDefault().post(new MultiplePhotosWorkManager.CropPhotoWorkEvent(workInfo, MultiplePhotosWorkManager.CropPhotoWorkEvent.EventType.Canceled));
                    }
                }

                this.disposables.remove(id);
                return true;
            }
        }

        return false;
    }

    public final MultiplePhotosWorkManager.CropWorkInfo getWorkInfo(long id) {
        return this.workInfos.get(id);
    }

    private MultiplePhotosWorkManager(Context context) {
        this.context = context;
    }
}
