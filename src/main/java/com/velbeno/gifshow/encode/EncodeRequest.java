package com.velbeno.gifshow.encode;

import com.velbeno.gifshow.core.DecoratorBuffer;
import android.content.Intent;
import android.text.TextUtils;

import com.velbeno.gifshow.postwork.PostWorkManager;

import java.io.Serializable;

/**
 * What to encode: a video file or a frame buffer into outputPath, or the pictures of an atlas.
 * Travels as JSON (intent extra "encode_request", binder), through PostWorkManager.gson.
 */
public class EncodeRequest implements Serializable {
    public String outputPath;
    public String videoPath;
    public String bufferPath;
    public String sourcePath;
    public String coverPath;
    public String audioPath;
    public String musicPath;
    public String comment;
    public String projectPath;
    public int width;
    public int height;
    public int rotation;
    public int bitrate;
    public long maxDuration;
    public long clipStart;
    public long clipEnd;
    public float originalVolume = 1f;
    public float musicVolume = 1f;
    public boolean musicRepeat;
    public boolean keepSource;
    public boolean hidden;
    public boolean postAfterEncode = true;
    public boolean encodeVideo = true;
    public boolean editable;
    public boolean preview;
    public boolean photoMovie;
    public AtlasInfo atlasInfo;
    /** The edited project and its text stickers, as the video editor hands them over. */
    public ProjectPayload editorConfig;
    /** The same, under the name the v3 editor sets. */
    public ProjectPayload encodeConfig;
    /** The screen's own intent, kept on this object only: an Intent does not travel as JSON. */
    public transient Intent intent;
    /** The preview's edits to draw into the frames, and whether to draw them. */
    public DecoratorBuffer.DecoratorInfo decoratorInfo;
    public boolean enableEffects;
    public long startTime = System.currentTimeMillis();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static EncodeRequest fromJson(String json) {
        return TextUtils.isEmpty(json) ? null : PostWorkManager.gson.fromJson(json, EncodeRequest.class);
    }

    public String toJson() {
        return PostWorkManager.gson.toJson(this, EncodeRequest.class);
    }

    public boolean isAtlasEncode() {
        return atlasInfo != null;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** Fields are set directly or through the setters; build() takes a copy. */
    public static class Builder extends EncodeRequest {
        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Builder setCoverPath(String coverPath) {
            this.coverPath = coverPath;
            return this;
        }

        public Builder setAudio(String audioPath, String musicPath, float musicVolume, float originalVolume, boolean musicRepeat) {
            this.audioPath = audioPath;
            this.musicPath = musicPath;
            this.musicVolume = musicVolume;
            this.originalVolume = originalVolume;
            this.musicRepeat = musicRepeat;
            return this;
        }

        public EncodeRequest build() {
            return fromJson(toJson());
        }
    }
}
