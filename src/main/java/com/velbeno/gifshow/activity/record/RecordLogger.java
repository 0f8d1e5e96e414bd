/*
 * Static helpers that build log records for the recording screen. Stat packages go through the app
 * LogManager, followed by an element request. ClientEventStat events go through ErrorLogger, under
 * a duet, login-free or preview tag. Render type strings map to 1 for "hardware" and 2 for any
 * other non-empty value. An empty string leaves the field unset here. The location and filter
 * builders only return packages for callers to send.
 */
package com.velbeno.gifshow.activity.record;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.log.BaseLogger;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.utility.StringUtils;

import java.util.List;

public final class RecordLogger extends BaseLogger {
  public static void logRecordEvent(int type, String renderType, long duration) {
    LogManager.ElementRequest request = new LogManager.ElementRequest(7, 3);
    StatPackets.RecordEventStat eventStat = new StatPackets.RecordEventStat();
    eventStat.type = type;
    // An empty render type leaves eventStat.renderType at its default.
    if (!StringUtils.isEmpty(renderType)) {
      int i;
      if (renderType.equals("hardware"))
        i = 1;
      else
        i = 2;
      eventStat.renderType = i;
    }
    ClientStat.StatPackage packet = new ClientStat.StatPackage();
    packet.recordEventStat = eventStat;

    ClientEventTiming timing = new ClientEventTiming();
    timing.duration = duration;

    // The duration travels on the element request, not in the stat package.
    request.info = timing;
    GifshowApplication.getLogManager().logGenericEvent(packet);

    GifshowApplication.getLogManager().logElementEvent(request);
  }

  /**
   * Sends one SegmentStat per project segment, in order. A project with no segments sends an empty
   * array.
   */
  public static void logProjectSegments(VideoProject project, String renderType) {
    int type = 0;
    if (!StringUtils.isEmpty(renderType))
      if (renderType.equals("hardware"))
        type = 1;
      else {
        type = 2;
      }
    ClientStat.StatPackage packet = new ClientStat.StatPackage();
    StatPackets.ProjectStat projectStat = new StatPackets.ProjectStat();
    List<VideoProject.Segment> segments = project.mSegments;
    StatPackets.SegmentStat[] segmentStats = new StatPackets.SegmentStat[segments.size()];
    for (int i = 0; i < segments.size(); i++) {
      VideoProject.Segment segment = segments.get(i);
      StatPackets.SegmentStat segmentStat = new StatPackets.SegmentStat();
      segmentStat.width = segment.width;
      segmentStat.height = segment.height;
      segmentStat.duration = segment.getDuration();
      // Frame rates are truncated by the cast; for example, 29.97 becomes 29.
      segmentStat.avgFps = (int) segment.avgFps;
      segmentStat.maxFps = (int) segment.maxFps;
      segmentStat.minFps = (int) segment.minFps;
      segmentStats[i] = segmentStat;
    }
    projectStat.renderType = type;
    projectStat.segments = segmentStats;
    packet.projectStat = projectStat;
    LogManager.ElementRequest request = new LogManager.ElementRequest(7, 440);
    GifshowApplication.getLogManager().logGenericEvent(packet);

    GifshowApplication.getLogManager().logElementEvent(request);
  }

  public static ClientStat.StatPackage buildLocationPacket(String id, String name, int index) {
    ClientStat.StatPackage packet = new ClientStat.StatPackage();
    StatPackets.LocationList locationList = new StatPackets.LocationList();
    packet.locationList = locationList;
    // The location list always holds exactly one item, built from the arguments.
    locationList.items = new StatPackets.LocationItem[1];
    StatPackets.LocationItem location = new StatPackets.LocationItem();
    locationList.items[0] = location;
    location.id = id;
    // A null or empty name is stored as "" so the field is never null.
    if (StringUtils.isEmpty(name))
      name = "";
    location.name = name;
    location.index = index;
    return packet;
  }

  /** A filter as the logs name it: a feature package of type 8 (a filter) with its id and key name. */
  public static ClientContent.ContentPackage buildFilterContentPackage(String id, String name, int index) {
    ClientContent.FeaturePackage filter = new ClientContent.FeaturePackage();
    filter.type = 8;
    filter.identity = id;
    filter.name = name;
    ClientContent.ContentPackage content = new ClientContent.ContentPackage();
    content.featurePackage = filter;
    return content;
  }

  public static void logDuetState(String phase, boolean isDuet) {
    ClientEventStat event = new ClientEventStat();

    event.action = phase;
    event.type = 0;

    // The tag records whether the phase happened in duet mode.
    ErrorLogger.logEvent(isDuet ? "is_duet=true" : "is_duet=false", 1, event, null);
  }

  public static void logDuetEffect(String phase, int available, boolean isDuet) {
    ClientEventStat event = new ClientEventStat();

    event.action = phase;
    // The available count is carried in the event's value field.
    event.value = available;
    event.type = 0;

    ErrorLogger.logEvent(isDuet ? "is_duet=true" : "is_duet=false", 1, event, null);
  }

  public static void logMusicSubtitle(boolean on, boolean isDuet) {
    ClientEventStat event = new ClientEventStat();

    event.action = "camera_music_subtitle";
    // Status 1 means subtitles on and 2 means off.
    event.status = (on ? 1 : 2);

    ErrorLogger.logEvent(isDuet ? "is_duet=true" : "is_duet=false", 1, event, null);
  }

  /**
   * The preview's frame rate (min, max, average) and size, with the camera, beauty and magic face
   * in use; segment is the one just recorded, or null while previewing.
   */
  public static void logPreviewFps(VideoProject.Segment segment, int type, int minFps, int maxFps, int avgFps,
      int width, int height, boolean frontCamera, boolean beauty, MagicEmoji.MagicFace magicFace, String cameraName) {
    ClientEventStat event = new ClientEventStat();
    event.key = "preview_fps";
    event.type = type;
    event.value = avgFps;
    // -1 marks a preview-only sample with no segment.
    event.index = segment == null ? -1 : segment.index;
    // For example, content reads
    // "min=20&max=30&size=720x1280&front=true&beauty=false&magic=&camera=X", with magic left empty
    // when no face is active.
    event.content = "min=" + minFps + "&max=" + maxFps + "&size=" + width + "x" + height + "&front=" + frontCamera
        + "&beauty=" + beauty + "&magic=" + (magicFace == null ? "" : magicFace.faceId) + "&camera=" + cameraName;
    ErrorLogger.logEvent("preview", 1, event, null);
  }
}
