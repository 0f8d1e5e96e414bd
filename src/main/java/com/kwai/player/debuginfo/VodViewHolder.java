/*
 * Declares the views of a debug panel, each found by a layout id; the matching binding class
 * assigns and clears these fields, so they are null until bound and again after unbind.
 */
package com.kwai.player.debuginfo;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.beiing.leafchart.LeafLineChart;
import com.kwai.mercury.R;

class VodViewHolder extends BasePresenter {

    /**
     * Fields are package-private, not private, so the binding class in the same package can write
     * them directly.
     */
    @BindView(R.id.root_debug_info)
    View mRootDebugInfo;
    /**
     * Three containers: the root plus the runtime and static-info layouts.
     */
    @BindView(R.id.layout_debug_info_vod_runtime)
    View mDebugInfoVodRuntime;
    @BindView(R.id.layout_debug_info_vod_static_info)
    View mDebugInfoVodStaticDetail;

    @BindView(R.id.tv_debug_info_medianame)
    TextView mMediaType;
    @BindView(R.id.tv_debug_info_host_ip)
    TextView mTvHostIp;
    @BindView(R.id.tv_debug_info_preload)
    TextView mTvPreLoad;
    @BindView(R.id.tv_debug_info_dimen_fps_kps)
    TextView mTvDimenFpsKps;
    @BindView(R.id.tv_debug_info_videocodec)
    TextView mTvVideoCodec;
    @BindView(R.id.tv_debug_info_audiocodec)
    TextView mTvAudioCodec;
    @BindView(R.id.tv_debug_info_prepare)
    TextView mTvPrepare;
    @BindView(R.id.tv_debug_info_first_render)
    TextView mTvFirstRender;
    @BindView(R.id.tv_debug_info_player_status)
    TextView mTvPlayerStatus;
    /**
     * Three ProgressBars are mixed among the TextViews: play progress here, total cache ratio and
     * current download progress below.
     */
    @BindView(R.id.pb_debug_play_progress)
    ProgressBar mPbPlayProgress;
    @BindView(R.id.tv_debug_info_position_duration)
    TextView mTvPosiotionDuration;
    @BindView(R.id.tv_debug_info_video_packet_info)
    TextView mVideoPacketInfo;
    @BindView(R.id.tv_debug_info_audio_packet_info)
    TextView mAudioPacketInfo;
    @BindView(R.id.tv_debug_info_section_cache_native)
    TextView mSectionNativeCache;
    @BindView(R.id.pb_debug_total_cache_progress)
    ProgressBar mPbTotalCacheRatio;
    @BindView(R.id.tv_debug_info_cache_total_space)
    TextView mTvCacheTotalSpace;
    @BindView(R.id.tv_debug_info_caching_info)
    TextView mTvCachingInfo;
    @BindView(R.id.pb_debug_current_download_progress)
    ProgressBar mPbCurrentDownloadProgress;
    /**
     * The field mTvPlayingUri is bound to the id tv_debug_info_playing_url, while mTvUri below
     * uses tv_debug_info_uri.
     */
    @BindView(R.id.tv_debug_info_playing_url)
    TextView mTvPlayingUri;
    @BindView(R.id.tv_debug_info_download_status)
    TextView mTvDownloadStatus;
    /**
     * A LeafLineChart from an external chart library, not a TextView.
     */
    @BindView(R.id.debug_info_cache_speed_chart)
    LeafLineChart mCacheSpeedChart;
    @BindView(R.id.tv_debug_info_uri)
    TextView mTvUri;
    @BindView(R.id.tv_debug_info_metacomment)
    TextView mTvMetaComment;

}
