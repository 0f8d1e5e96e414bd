/*
 * Wraps an editor project and its entries as a ProjectPayload. The entries are copied into a new
 * ArrayList, so later changes to the caller's list do not reach the payload.
 */
package com.velbeno.gifshow.encode;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.util.AdvEditUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The v3 editor's ProjectPayload: the project and its actions.
 */
public class EncodeConfiguration extends ProjectPayload {
  public EncodeConfiguration(EditorSdk2.VideoEditorProject project, List<AdvEditUtil.ActionEntry> entries) {
    super(project, new ArrayList<AdvEditUtil.TextStickerUploadInfo>(entries));
  }
}
