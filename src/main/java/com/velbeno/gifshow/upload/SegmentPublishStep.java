/*
 * Final step of a segmented upload. On false it fails with SegmentUploadFailedException, or with
 * UserCancelledException if the owner was cancelled. On true it builds publish params from the
 * upload info, adds the file type from the video codec and the owner's file key, and calls
 * segmentPublish. The logger classes report the outcome to the session, and the error logger also
 * receives the start time.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.networking.request.callback.SafeConsumer;

import io.reactivex.functions.Function;

import java.util.Map;

final class SegmentPublishStep
implements Function<Object, Object> {
    private final SegmentedUploader owner;
    private final UploadInfo info;

    SegmentPublishStep(SegmentedUploader segmentedUploader, UploadInfo uploadInfo) {
        this.owner = segmentedUploader;
        this.info = uploadInfo;
    }

    @Override
    public final Object apply(Object object) {
        // Cancellation is checked here so a cancelled upload surfaces as a user cancel rather than
        // as a segment failure.
        if (!((Boolean)object).booleanValue()) {
            if (!this.owner.cancelled) {
                return io.reactivex.Observable.error(new HttpUtil.SegmentUploadFailedException());
            }
            return io.reactivex.Observable.error(new HttpUtil.UserCancelledException());
        }
        Map<String, String> map = UploadParams.build(this.info);
        // 1211250229 is the FourCC "H265"
        if (MediaUtility.getVideoCodec(this.info.getFilePath()) == 1211250229) {
            map.put("fileType", "h265");
        } else {
            map.put("fileType", "normal");
        }
        map.put("fileKey", this.owner.fileKey);
        // Taken just before the publish call so the error logger can measure from this point.
        long startTime = System.currentTimeMillis();
        SegmentedUploader segmentedUploader = this.owner;
        UploadInfo uploadInfo = this.info;
        // The success logger is wrapped in SafeConsumer; the error logger is not.
        return segmentedUploader.segmentService.segmentPublish(map, UploadSession.buildSegmentInfo(uploadInfo)).doOnNext(SafeConsumer.wrap(new SegmentFinishSuccessLogger(segmentedUploader, uploadInfo))).doOnError(new SegmentFinishErrorLogger(segmentedUploader, startTime, uploadInfo));
    }
}
