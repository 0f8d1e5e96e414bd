/*
 * Inflates a timeline bar with a track, a play/pause button and a center line, and forwards timing
 * calls to the track view. One TimelineCallbacks object serves both levels: this view sends it
 * play clicks, and the track gets the same object for its scroll events. TimelineCallbacks gives
 * empty scroll handlers, so a subclass has to implement only onPlayClick.
 */
package com.velbeno.gifshow.widget.adv;

import com.kwai.mercury.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdvEditTimelineCoreView extends RelativeLayout implements View.OnClickListener {
  protected AdvTimeLineView timeLineView;

  protected ImageView playButton;

  TimelineCallbacks listener = null;

  public AdvEditTimelineCoreView(Context context) {
    this(context, null);
  }

  public AdvEditTimelineCoreView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AdvEditTimelineCoreView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout is attached to this view, so the findViewById calls below can find its children;
    // they must run after this line.
    LayoutInflater.from(context).inflate(R.layout.adv_edit_timeline_core_view, this, true);
    this.timeLineView = (AdvTimeLineView) findViewById(R.id.timeline_view);
    this.playButton = (ImageView) findViewById(R.id.play_or_pause_button);

    // The center line view is handed to the track as its handle.
    this.timeLineView.setCenterHandleView(findViewById(R.id.center_line_view));
    this.playButton.setOnClickListener(this);


    // Lets child views draw outside their own bounds.
    setClipChildren(false);
  }


  @Override
  public void onClick(View v) {
    // Clicks are ignored until setTimeLineViewListener has set a listener.
    if (v.getId() == R.id.play_or_pause_button && this.listener != null) {
      this.listener.onPlayClick();
    }
  }

  public AdvTimeLineView getTimeLineView() {
    return this.timeLineView;
  }

  /**
   * The icon shows the next step: while playing (true) it shows pause.
   */
  public final void updatePlayIcon(boolean play) {
    this.playButton.setImageResource(play ? R.drawable.video_edit_tool_icon_pause : R.drawable
        .video_edit_tool_icon_plase);
  }

  /** Redraws the track after the current time moved. */
  public final void refreshTime() {
    this.timeLineView.invalidate();
  }

  public int getWidthForPerSecondTimeline() {
    return this.timeLineView.getWidthForPerSecondTimeline();
  }

  public final void resetPlayback() {
    this.timeLineView.reset(false);
  }

  /**
   * Stores the callbacks for play clicks and passes them on to the track for scroll events.
   */
  public void setTimeLineViewListener(TimelineCallbacks callbacks) {
    listener = callbacks;
    this.timeLineView.setTimeLineViewListener(callbacks);
  }

  public void setVideoProgressGetter(AdvTimeLineView.VideoPlayTimeGetter getter) {
    this.timeLineView.setVideoPlayTimeGetter(getter);
  }

  /**
   * Empty defaults for the three scroll events; onPlayClick stays abstract.
   */
  public static abstract class TimelineCallbacks implements AdvTimeLineView.TimelineViewListener {
    public abstract void onPlayClick();

    @Override
    public void onScrollEnd(double d) {
    }

    @Override
    public void onScroll(double d) {
    }

    @Override
    public void onScrollStart() {
    }
  }
}
