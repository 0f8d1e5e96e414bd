/*
 * Builds a horizontal row entirely in code. A 48dp square play/pause ImageView comes first. It is
 * followed by a 48dp-tall FrameLayout track that takes the remaining width and stacks a
 * TimelineView filling the track under a 2dp white line centred horizontally. Getters expose the
 * three child views, and setPlaying swaps the button's icon and description. The constructor ends
 * with the view in its not-playing state.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kwai.mercury.R;

/**
 * The v3 editors' timeline bar: a play/pause button beside the time track, with a centre
 * indicator over the track marking the current time.
 */
public class TimelineCoreView extends LinearLayout {
    private final ImageView playStatusView;
    private final TimelineView timeLineView;
    private final View centerIndicator;

    public TimelineCoreView(Context context) {
        this(context, null);
    }

    public TimelineCoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Density turns dp sizes into pixels; 48dp at density 3 is 144 px.
        float density = context.getResources().getDisplayMetrics().density;
        playStatusView = new ImageView(context);
        playStatusView.setContentDescription("Play");
        addView(playStatusView, new LayoutParams((int) (48 * density), (int) (48 * density)));
        FrameLayout track = new FrameLayout(context);
        timeLineView = new TimelineView(context);
        // The track's dark background is set on the TimelineView itself, under the ranges it
        // draws.
        timeLineView.setBackgroundColor(Color.parseColor("#FF202020"));
        track.addView(timeLineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        centerIndicator = new View(context);
        centerIndicator.setBackgroundColor(Color.WHITE);
        track.addView(centerIndicator, new FrameLayout.LayoutParams((int) (2 * density),
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        // A width of 0 with weight 1 makes the track take whatever width the button leaves.
        addView(track, new LayoutParams(0, (int) (48 * density), 1f));
        // Starts with the play icon and the matching description.
        setPlaying(false);
    }

    public TimelineView getTimeLineView() {
        return timeLineView;
    }

    public ImageView getPlayStatusView() {
        return playStatusView;
    }

    public View getCenterIndicator() {
        return centerIndicator;
    }

    /** Shows pause while playing, play otherwise. */
    public void setPlaying(boolean playing) {
        // The icon choice is inverted: while playing the button offers pause, otherwise play.
        playStatusView.setImageResource(playing ? R.drawable.video_edit_tool_icon_pause
                : R.drawable.video_edit_tool_icon_plase);
        playStatusView.setContentDescription(playing ? "Pause" : "Play");
    }
}
