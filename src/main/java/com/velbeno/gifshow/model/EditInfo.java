package com.velbeno.gifshow.model;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.v3.editor.EditorModel;

import java.util.List;

/**
 * What the advanced editor is opened with and hands back: the JSON of the "videoInfo" extra. In:
 * the project or the video, audio and music to build one from, the cover, and where the work came
 * from. Out: the export's file, its effects and cuts, and the texts, stickers and magic faces the
 * work's video context records.
 */
public class EditInfo {
    public EditorSdk2.VideoEditorProject project;
    public String sourceType;
    public String videoPath;
    public String processedVideoPath;
    public float videoVolume = 1.0f;
    public String audioPath;
    public String soundTrackPath;
    public MusicClipInfo musicClipInfo;
    public float musicVolume = 1.0f;
    public List<String> longImages;
    public String coverPath;
    public int coverWidth;
    public int coverHeight;
    public Object extraInfo;

    public String outputPath;
    public String effectsJson;
    public String cutsJson;
    public Object textInfo;
    public Object stickerInfo;
    public Object magicInfo;

    /** The editor's timeline, passed apart from the JSON. */
    public transient EditorModel editorModel;
    public transient EditorModel timelineModel;
}
