/*
 * Builds and emits the segments of one crop job. It runs PhotoCropper on every input path,
 * gathering a long-picture segment and an atlas segment per photo plus their output items, and
 * records every segment on the CropWorkInfo. It then fills the project's LONGPICTURE and ATLAS
 * outputs and saves a thumbnail cover for each, taken from the first photo. After that it marks
 * the job PREPARED and posts Prepared with the project. Finally it resets the status to PENDING
 * and emits the segments in order before completing.
 */
package com.velbeno.gifshow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.MultiplePhotosProject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class SegmentObservable implements ObservableOnSubscribe<MultiplePhotosWorkManager.PhotoSegment> {
    final MultiplePhotosWorkManager manager;
    final MultiplePhotosWorkManager.CropWorkInfo workInfo;
    final MultiplePhotosProject project;

    public SegmentObservable(MultiplePhotosWorkManager manager, MultiplePhotosWorkManager.CropWorkInfo workInfo, MultiplePhotosProject project) {
        super();
        this.manager = manager;
        this.workInfo = workInfo;
        this.project = project;
    }

    @Override
    public final void subscribe(ObservableEmitter<MultiplePhotosWorkManager.PhotoSegment> emitter) {
        PhotoCropper photoCropper = new PhotoCropper();
        MultiplePhotosWorkManager.CropWorkInfo workInfo = this.workInfo;
        MultiplePhotosProject project = this.project;
        List longPictureItems = new ArrayList();
        List atlasItems = new ArrayList();
        // index counts paths from 1, so the first photo can be picked out as the cover source.
        int index = 0;
        MultiplePhotosWorkManager.PhotoSegment atlasCover = null;
        MultiplePhotosWorkManager.PhotoSegment longPictureCover = null;

        // With an empty paths array nothing is cropped and both covers stay null, so the cover
        // block below throws and the exception is only logged; no segments are emitted.
        for (String path : workInfo.paths) {
            ++index;
            PhotoCropper.CropResult cropResult = photoCropper.crop(path, workInfo.outputDir);
            List segments = new ArrayList();
            segments.add(cropResult.longPictureSegment);
            segments.add(cropResult.atlasSegment);
            longPictureItems.addAll(cropResult.longPictureItems);
            atlasItems.addAll(cropResult.atlasItems);
            // Segments are appended in photo order, long picture first; this list is what gets
            // emitted later and what CompletionConsumer measures.
            workInfo.segments.addAll(segments);
            // The first photo provides the cover thumbnails.
            if (index == 1) {
                longPictureCover = cropResult.longPictureSegment;
                atlasCover = cropResult.atlasSegment;
            }
        }

        project.beginEdit();
        MultiplePhotosProject.ProjectOutput longPictureOutput = new MultiplePhotosProject.ProjectOutput(MultiplePhotosProject.Type.LONGPICTURE, project.workspace);
        MultiplePhotosProject.ProjectOutput atlasOutput = new MultiplePhotosProject.ProjectOutput(MultiplePhotosProject.Type.ATLAS, project.workspace);
        longPictureOutput.items.addAll(longPictureItems);
        atlasOutput.items.addAll(atlasItems);
        // The thumbnail edge length, in pixels, comes from a dimension resource.
        int thumbnailSize = GifshowApplication.getAppContext().getResources().getDimensionPixelSize(2131231117);

        try {
            // Each cover is cut from the first region of the first photo's segment, thumbnailed to
            // thumbnailSize on both edges and saved at quality 85; both decoders are recycled
            // before saving.
            BitmapRegionDecoder longPictureDecoder = BitmapRegionDecoder.newInstance(longPictureCover.path, false);
            BitmapRegionDecoder atlasDecoder = BitmapRegionDecoder.newInstance(atlasCover.path, false);
            Bitmap longPictureBitmap = longPictureDecoder.decodeRegion(longPictureCover.regions.get(0).rect, new BitmapFactory.Options());
            Bitmap atlasBitmap = atlasDecoder.decodeRegion(atlasCover.regions.get(0).rect, new BitmapFactory.Options());
            longPictureDecoder.recycle();
            atlasDecoder.recycle();
            longPictureOutput.fileName = longPictureOutput.buildFileName();
            File longPictureFile = MultiplePhotosProject.ProjectOutput.createFile(longPictureOutput.outputDir, longPictureOutput.fileName);
            BitmapUtil.saveBitmap(BitmapUtil.thumbnail(longPictureBitmap, thumbnailSize, thumbnailSize), longPictureFile.getAbsolutePath(), 85);
            atlasOutput.fileName = atlasOutput.buildFileName();
            File atlasFile = MultiplePhotosProject.ProjectOutput.createFile(atlasOutput.outputDir, atlasOutput.fileName);
            BitmapUtil.saveBitmap(BitmapUtil.thumbnail(atlasBitmap, thumbnailSize, thumbnailSize), atlasFile.getAbsolutePath(), 85);
        } catch (Exception e) {
            // A failure here leaves cover files unwritten but does not stop the job: the outputs
            // are still finished, attached and announced.
            ThrowableExtension.printStackTrace(e);
        }

        project.endEdit();
        atlasOutput.finish();
        longPictureOutput.finish();
        project.setOutput(MultiplePhotosProject.Type.ATLAS, atlasOutput);
        project.setOutput(MultiplePhotosProject.Type.LONGPICTURE, longPictureOutput);
        if (workInfo != null) {
            workInfo.setStatus(MultiplePhotosWorkManager.CropWorkInfo.Status.PREPARED);
            EventBus eventBus = EventBus.getDefault();
            MultiplePhotosWorkManager.CropPhotoWorkEvent event = new MultiplePhotosWorkManager.CropPhotoWorkEvent(workInfo, MultiplePhotosWorkManager.CropPhotoWorkEvent.EventType.Prepared);
            event.project = project;
            eventBus.post(event);
        }
        // PREPARED holds only while the Prepared event is being posted; after that the job reads
        // PENDING until a later step sets COMPLETE or FAILED.
        workInfo.setStatus(MultiplePhotosWorkManager.CropWorkInfo.Status.PENDING);
        Iterator<MultiplePhotosWorkManager.PhotoSegment> iterator = workInfo.segments.iterator();

        while(iterator.hasNext()) {
            MultiplePhotosWorkManager.PhotoSegment segment = iterator.next();
            emitter.onNext(segment);
        }

        // The stream closes only after every recorded segment has been emitted.
        emitter.onComplete();
    }
}
