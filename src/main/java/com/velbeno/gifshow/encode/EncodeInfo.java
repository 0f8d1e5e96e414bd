package com.velbeno.gifshow.encode;

import android.text.TextUtils;

import com.velbeno.gifshow.core.DecoratorBuffer;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.util.ThumbnailPaths;

import java.io.File;
import java.io.Serializable;

/**
 * One encode job as EncodeManager runs it: the request's settings plus status and progress.
 * Listeners get copies (copy()).
 */
public class EncodeInfo implements Serializable {
    public enum Status { PENDING, ENCODING, COMPLETE, FAILED, CANCELED }

    public int id;
    public Status status = Status.PENDING;
    public float progress;
    public int maxProgress = 1000;
    public String sessionId;
    public boolean hidden;
    public boolean discarded;
    public boolean deleteInput;
    public String inputPath;
    public String bufferPath;
    public String sourcePath;
    public String outputPath;
    public transient File outputFile;
    public String coverPath;
    public String audioPath;
    public String comment;
    public int mediaType;
    public int encodeMode;
    public int width;
    public int height;
    public int rotation;
    public long clipStart;
    public long clipEnd;
    public int keyFrameInterval;
    public boolean useAlternateConfig;
    public transient ProjectPayload projectPayload;
    public AtlasInfo atlasInfo;
    /** The preview's edits the frames are drawn with, when the request asks for them. */
    public DecoratorBuffer.DecoratorInfo decoratorInfo;
    public EncodeRequest request;

    public EncodeInfo(int id, EncodeRequest request) {
        this.id = id;
        this.request = request;
        bufferPath = request.bufferPath;
        // The recorder's frame buffer, else the picked video, else the editor's source video.
        inputPath = !TextUtils.isEmpty(request.bufferPath) ? request.bufferPath
                : !TextUtils.isEmpty(request.videoPath) ? request.videoPath : request.sourcePath;
        // A buffer is a temporary file of the recorder; a picked video stays.
        deleteInput = !TextUtils.isEmpty(request.bufferPath) && !request.keepSource;
        sourcePath = request.sourcePath;
        outputPath = request.outputPath;
        outputFile = outputPath == null ? null : new File(outputPath);
        // The request's cover, else the thumbnail the preview wrote of the output before posting it.
        coverPath = request.coverPath != null || outputFile == null ? request.coverPath : ThumbnailPaths.getThumbnailFile(outputFile).getPath();
        audioPath = request.audioPath;
        comment = request.comment;
        width = request.width;
        height = request.height;
        rotation = request.rotation;
        clipStart = request.clipStart;
        clipEnd = request.clipEnd;
        hidden = request.hidden;
        atlasInfo = request.atlasInfo;
        decoratorInfo = request.enableEffects ? request.decoratorInfo : null;
        projectPayload = request.editorConfig != null ? request.editorConfig : request.encodeConfig;
    }

    public boolean isAtlas() {
        return atlasInfo != null;
    }

    public boolean isKeepOutput() {
        return request != null && !request.postAfterEncode;
    }

    public long getStartTime() {
        return request != null ? request.startTime : 0L;
    }

    public EncodeInfo copy() {
        EncodeInfo copy = PostWorkManager.gson.fromJson(PostWorkManager.gson.toJson(this), EncodeInfo.class);
        copy.projectPayload = projectPayload;
        copy.outputFile = outputFile;
        return copy;
    }
}
