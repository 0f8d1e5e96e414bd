/*
 * Holds what one editing session works on: the SDK video project, editor state, music clip, encode
 * request builder, photos and intent, plus a timer for the edit log. ProjectEditor swaps project
 * and state for working copies and restores them on cancel.
 */
package com.velbeno.gifshow.v3.editor;

import android.content.Intent;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.log.EditTimer;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.utility.StringUtils;

public final class EditorProject {

	public EditorSdk2.VideoEditorProject project;

	public VideoContext videoContext;

	public final MusicClipInfo musicClipInfo = new MusicClipInfo(null, null, null, false);

	public EncodeRequest.Builder encodeRequest;

	public EditorModel state = new EditorModel();

	public MultiplePhotosProject.SubProject photos;

	public Intent intent;

	/** Runs while the project is being edited; its time goes into the edit log. */
	public final EditTimer editTimer = new EditTimer();

	public EditorProject() {
		// musicVolume is 0 when both the original and current music paths are empty, otherwise 1.
		musicClipInfo.musicVolume = (StringUtils.isEmpty((CharSequence) musicClipInfo.originFilePath)
				&& StringUtils.isEmpty((CharSequence) musicClipInfo.filePath)) ? 0
				: 1;
	}
}
