/*
 * Holds an encode job's editor project and text-sticker upload data, with Gson keys fixed by
 * @SerializedName. bubblesInfo is the one mutable field: EncodeManager fills it from the render
 * ranges when an export finishes.
 */
package com.velbeno.gifshow.encode;

import com.google.gson.annotations.SerializedName;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.TextBubbleUtil;

import java.util.List;

public class ProjectPayload
{
  @SerializedName("textStickerUploadInfos")
  public final List<AdvEditUtil.TextStickerUploadInfo> textStickerUploadInfos;
  @SerializedName("videoEditorProject")
  public final EditorSdk2.VideoEditorProject videoEditorProject;
  @SerializedName("bubblesInfo")
  public TextBubbleUtil.TextBubbleInfo bubblesInfo;

  public ProjectPayload(EditorSdk2.VideoEditorProject videoEditorProject, List<AdvEditUtil.TextStickerUploadInfo> textStickerUploadInfos)
  {
    this.videoEditorProject = videoEditorProject;
    this.textStickerUploadInfos = textStickerUploadInfos;
  }
}
