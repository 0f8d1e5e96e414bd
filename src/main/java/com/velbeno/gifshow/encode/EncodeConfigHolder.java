package com.velbeno.gifshow.encode;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.util.AdvEditUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The older video editor's ProjectPayload: the project and its text actions.
 */
public class EncodeConfigHolder extends ProjectPayload {
  public EncodeConfigHolder(EditorSdk2.VideoEditorProject project, List<AdvEditUtil.EditAction> editActions) {
    super(project, new ArrayList<AdvEditUtil.TextStickerUploadInfo>(editActions));
  }
}
