package com.velbeno.gifshow.model;

/**
 * The soundtrack chosen for an edit: where it came from, its id and description (the music JSON),
 * whether it loops, the audio file and the part of it used (startTime to endTime, ms), and the
 * volumes of the original sound and of the music.
 */
public class MusicClipInfo {
    public enum MusicSource {
        ONLINE,
        LOCAL,
        RECORD,
        TEMPLATE
    }

    public MusicSource source;

    public String musicId;

    public String musicInfoJson;

    public boolean loop;

    public String filePath;

    public String originFilePath;

    public long duration;

    public long startTime;

    public long endTime;

    public float originVolume = 1.0f;

    public float musicVolume = 1.0f;

    public MusicClipInfo(MusicSource source, String musicId, String musicInfoJson, boolean loop) {
        this.source = source;
        this.musicId = musicId;
        this.musicInfoJson = musicInfoJson;
        this.loop = loop;
    }

    /** The audio file and its length. */
    public MusicClipInfo withAudio(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
        return this;
    }

    /** The audio file and the part of it that is used. */
    public MusicClipInfo withClipRange(String filePath, long startTime, long endTime) {
        this.filePath = filePath;
        this.startTime = startTime;
        this.endTime = endTime;
        return this;
    }

    public void copyFrom(MusicClipInfo other) {
        source = other.source;
        musicId = other.musicId;
        musicInfoJson = other.musicInfoJson;
        loop = other.loop;
        filePath = other.filePath;
        originFilePath = other.originFilePath;
        duration = other.duration;
        startTime = other.startTime;
        endTime = other.endTime;
        originVolume = other.originVolume;
        musicVolume = other.musicVolume;
    }
}
