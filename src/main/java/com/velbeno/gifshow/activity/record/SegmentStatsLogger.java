/*
 * Builds one RecordStat for a recorded segment and sends it through the LogManager, followed by an
 * element request. The stat covers capture and preview geometry, mirroring, render type and the
 * optional magic emoji. Nothing is logged unless capture width, height and rotation are
 * non-negative and both preview sizes are positive.
 */
package com.velbeno.gifshow.activity.record;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.log.LogManager;

public final class SegmentStatsLogger {
  public static void logSegmentStats(VideoProject.Segment segment, int width, int captureWidth, int captureHeight, int captureRotation, int previewWidth, int previewHeight, boolean mirror, boolean mirrorEncode, MagicEmoji.MagicFace magicEmojiItem, String streamingRenderType) {
    // For example, a previewWidth of 0 before the preview is laid out skips logging entirely.
    if ((captureWidth >= 0) && (captureHeight >= 0) && (captureRotation >= 0) && (previewWidth > 0) && (previewHeight > 0)) {
      StatPackets.RecordStat recordStat = new StatPackets.RecordStat();
      recordStat.width = width;
      recordStat.captureWidth = captureWidth;
      recordStat.captureHeight = captureHeight;
      recordStat.captureRotation = captureRotation;
      recordStat.mirrorEncode = mirrorEncode;
      // Mirroring is stored as 1 for mirrored and 2 for not mirrored.
      int mirrorValue = 2;
      int renderType;
      if (mirror)
       mirrorValue = 1;
      recordStat.mirror = mirrorValue;
      recordStat.previewHeight = previewHeight;
      recordStat.previewWidth = previewWidth;
      // streamingRenderType must be non-null here. Unlike RecordLogger, an empty string also
      // yields 2, not an unset field.
      boolean isHardware = streamingRenderType.equals("hardware");
      if (isHardware) {
        renderType = 1;
      } else {
        renderType = 2;
      }
      recordStat.renderType = renderType;
      recordStat.extraFlag = false;
      // Emoji stats are added only when a face is active. Their segment index, start time and
      // duration are filled only when a segment is given.
      if (magicEmojiItem != null) {
        StatPackets.MagicEmojiStat emojiStat = new StatPackets.MagicEmojiStat();
        emojiStat.id = magicEmojiItem.faceId;
        emojiStat.name = magicEmojiItem.name;
        if (segment != null) {
          emojiStat.segmentIndex = segment.index;
          emojiStat.startTime = segment.startTime;
          emojiStat.duration = segment.getDuration();
        }
        recordStat.magicEmojis = new StatPackets.MagicEmojiStat[] { emojiStat };
      }
      ClientStat.StatPackage packet = new ClientStat.StatPackage();
      packet.recordStat = recordStat;
      LogManager.ElementRequest elementRequest = new LogManager.ElementRequest(7, 3);
      GifshowApplication.getLogManager().logGenericEvent(packet);

      GifshowApplication.getLogManager().logElementEvent(elementRequest);
    }
  }
}
