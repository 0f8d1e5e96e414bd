/*
 * Binds each annotated field of a VodViewHolder to its view inside a source View and later sets
 * every one back to null. The constructor does all lookups at once, so a layout missing any of the
 * 26 ids fails construction instead of leaving some fields null; unbind may be called only once
 * per binding.
 */
package com.kwai.player.debuginfo;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beiing.leafchart.LeafLineChart;
import com.kwai.mercury.R;

public class VodViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; its null value marks that bindings were cleared.
   */
  private VodViewHolder target;

  /**
   * source is the view searched for ids; target only has its fields written.
   */
  public VodViewHolder_ViewBinding(VodViewHolder target, View source) {
    this.target = target;

    // findRequiredView returns a plain View and throws IllegalStateException naming the field when
    // the id is absent; it serves the three container fields whose type is View.
    target.mRootDebugInfo = Utils.findRequiredView(source, R.id.root_debug_info, "field 'mRootDebugInfo'");
    target.mDebugInfoVodRuntime = Utils.findRequiredView(source, R.id.layout_debug_info_vod_runtime, "field 'mDebugInfoVodRuntime'");
    target.mDebugInfoVodStaticDetail = Utils.findRequiredView(source, R.id.layout_debug_info_vod_static_info, "field 'mDebugInfoVodStaticDetail'");
    // findRequiredViewAsType also casts to the given class, so a layout view of another type fails
    // here with a message quoting the field name.
    target.mMediaType = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_medianame, "field 'mMediaType'", TextView.class);
    target.mTvHostIp = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_host_ip, "field 'mTvHostIp'", TextView.class);
    target.mTvPreLoad = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_preload, "field 'mTvPreLoad'", TextView.class);
    target.mTvDimenFpsKps = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_dimen_fps_kps, "field 'mTvDimenFpsKps'", TextView.class);
    target.mTvVideoCodec = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_videocodec, "field 'mTvVideoCodec'", TextView.class);
    target.mTvAudioCodec = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_audiocodec, "field 'mTvAudioCodec'", TextView.class);
    target.mTvPrepare = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_prepare, "field 'mTvPrepare'", TextView.class);
    target.mTvFirstRender = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_first_render, "field 'mTvFirstRender'", TextView.class);
    target.mTvPlayerStatus = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_player_status, "field 'mTvPlayerStatus'", TextView.class);
    // ProgressBar and LeafLineChart fields pass their own classes, so the cast matches each
    // declared field type.
    target.mPbPlayProgress = Utils.findRequiredViewAsType(source, R.id.pb_debug_play_progress, "field 'mPbPlayProgress'", ProgressBar.class);
    target.mTvPosiotionDuration = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_position_duration, "field 'mTvPosiotionDuration'", TextView.class);
    target.mVideoPacketInfo = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_video_packet_info, "field 'mVideoPacketInfo'", TextView.class);
    target.mAudioPacketInfo = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_audio_packet_info, "field 'mAudioPacketInfo'", TextView.class);
    target.mSectionNativeCache = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_section_cache_native, "field 'mSectionNativeCache'", TextView.class);
    target.mPbTotalCacheRatio = Utils.findRequiredViewAsType(source, R.id.pb_debug_total_cache_progress, "field 'mPbTotalCacheRatio'", ProgressBar.class);
    target.mTvCacheTotalSpace = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_cache_total_space, "field 'mTvCacheTotalSpace'", TextView.class);
    target.mTvCachingInfo = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_caching_info, "field 'mTvCachingInfo'", TextView.class);
    target.mPbCurrentDownloadProgress = Utils.findRequiredViewAsType(source, R.id.pb_debug_current_download_progress, "field 'mPbCurrentDownloadProgress'", ProgressBar.class);
    // Field and id names differ here, one using Uri and the other url; the lookup goes by the id
    // only.
    target.mTvPlayingUri = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_playing_url, "field 'mTvPlayingUri'", TextView.class);
    target.mTvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_download_status, "field 'mTvDownloadStatus'", TextView.class);
    target.mCacheSpeedChart = Utils.findRequiredViewAsType(source, R.id.debug_info_cache_speed_chart, "field 'mCacheSpeedChart'", LeafLineChart.class);
    target.mTvUri = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_uri, "field 'mTvUri'", TextView.class);
    target.mTvMetaComment = Utils.findRequiredViewAsType(source, R.id.tv_debug_info_metacomment, "field 'mTvMetaComment'", TextView.class);
  }

  /**
   * Mirrors the constructor: every field set there is nulled here, so adding a field means editing
   * both lists.
   */
  @Override
  public void unbind() {
    // Reads target into a local before clearing it so the fields can still be nulled below.
    VodViewHolder target = this.target;
    // A second call finds target null and throws, so callers must unbind once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the holder from keeping the views reachable.
    target.mRootDebugInfo = null;
    target.mDebugInfoVodRuntime = null;
    target.mDebugInfoVodStaticDetail = null;
    target.mMediaType = null;
    target.mTvHostIp = null;
    target.mTvPreLoad = null;
    target.mTvDimenFpsKps = null;
    target.mTvVideoCodec = null;
    target.mTvAudioCodec = null;
    target.mTvPrepare = null;
    target.mTvFirstRender = null;
    target.mTvPlayerStatus = null;
    target.mPbPlayProgress = null;
    target.mTvPosiotionDuration = null;
    target.mVideoPacketInfo = null;
    target.mAudioPacketInfo = null;
    target.mSectionNativeCache = null;
    target.mPbTotalCacheRatio = null;
    target.mTvCacheTotalSpace = null;
    target.mTvCachingInfo = null;
    target.mPbCurrentDownloadProgress = null;
    target.mTvPlayingUri = null;
    target.mTvDownloadStatus = null;
    target.mCacheSpeedChart = null;
    target.mTvUri = null;
    target.mTvMetaComment = null;
  }
}
