/*
 * List adapter for audio tracks in which each row has a SeekBar over the track's length. The bar's
 * maximum is the track duration and its value the track's progress, both in milliseconds, and the
 * adapter itself is every bar's listener. Dragging updates the current-time label live; releasing
 * writes the new progress into the Track and reports it to listener. Only the row at playingIndex
 * is highlighted and shows a current time.
 */
package com.velbeno.gifshow.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.util.ViewHolder;

import java.io.File;
import java.lang.ref.WeakReference;

public final class TrackAdapter extends ListAdapter2<TrackAdapter.Track> implements SeekBar.OnSeekBarChangeListener {
    public OnTrackChangeListener listener;
    /**
     * Position of the highlighted row; -1 highlights none.
     */
    public int playingIndex = -1;

    public interface OnTrackChangeListener {
        void onTrackChanged(Track track);
    }

    public static final class Track {
        /**
         * duration and progress are in milliseconds, as the m:ss labels computed from them show.
         */
        public long duration;
        public long id;
        public String path;
        public int progress;
        public long trimEnd;

        public Track(long id, String path, long ms, long endMs) {
            this.id = id;
            this.path = path;
            this.duration = ms;
            this.trimEnd = endMs;
            this.progress = 0;
        }
    }

    @Override // android.widget.Adapter
    public final boolean hasStableIds() {
        return true;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        Track track = getItem(position);
        // Positions outside the list fall back to the position itself as the id.
        return track == null ? (long) position : track.id;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TrackAdapter trackAdapter = this;
        int i = position;
        ViewGroup parent2 = parent;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent2, false);
        } else {
            view = convertView;
        }
        Track item = trackAdapter.getItem(i);
        ViewHolder vh = ViewHolder.get(view);
        SeekBar sb = (SeekBar) vh.getView(R.id.seekbar);
        // The listener is removed while max and progress are set, so these changes made in code do
        // not reach onProgressChanged, and is restored afterwards.
        sb.setOnSeekBarChangeListener(null);
        sb.setMax((int) item.duration);
        sb.setProgress(item.progress);
        sb.setOnSeekBarChangeListener(trackAdapter);
        // The row's track is kept in a weak reference on the bar, so onStopTrackingTouch can find
        // it without a position.
        sb.setTag(R.id.tag_model, new WeakReference(item));
        TextView tv1 = (TextView) vh.getView(R.id.text);
        // Only the file name is shown. The total time below is formatted as m:ss, so 125000 ms
        // gives 2:05.
        tv1.setText(item.path == null ? "" : new File(item.path).getName());
        ((TextView) vh.getView(R.id.total_time)).setText(String.format("%d:%02d", Long.valueOf(item.duration / 60000), Long.valueOf((item.duration / 1000) % 60)));
        ViewGroup ll2 = (ViewGroup) vh.getView(R.id.layout_highlight);
        Resources res = parent2.getResources();
        // Recycled rows are restyled in both branches, and the current-time label is filled in
        // only for the playing row.
        if (trackAdapter.playingIndex == i) {
            tv1.setTextColor(res.getColor(R.color.tag_text_color_green));
            vh.getView(R.id.title).setSelected(true);
            ll2.setVisibility(View.VISIBLE);
            ((TextView) vh.getView(R.id.current_time)).setText(String.format("%d:%02d", Integer.valueOf(item.progress / 60000), Integer.valueOf((item.progress / 1000) % 60)));
        } else {
            view.setBackgroundColor(res.getColor(R.color.bg_container_2));
            tv1.setTextColor(res.getColor(R.color.text_color_4));
            vh.getView(R.id.title).setSelected(false);
            ll2.setVisibility(View.GONE);
        }
        return view;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Track item = getItem(this.playingIndex);
        if (seekBar != null && item != null) {
            // Scales the bar value back to milliseconds. Because max is the duration, this
            // normally equals progress: 62500 on a 125000 bar shows 1:02. The duration comes from
            // the track at playingIndex.
            long current = (item.duration * ((long) progress)) / ((long) seekBar.getMax());
            ViewParent parent = seekBar.getParent();
            if (parent instanceof ViewGroup) {
                ((TextView) ((ViewGroup) parent).findViewById(R.id.current_time)).setText(String.format("%d:%02d", Long.valueOf((current / 1000) / 60), Long.valueOf((current / 1000) % 60)));
            }
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        WeakReference<Track> ref = (WeakReference) seekBar.getTag(R.id.tag_model);
        Track track = ref == null ? null : ref.get();
        // Requiring max to equal the tagged track's duration checks that the bar is still set up
        // for that track before its value is stored.
        if (track != null && track.duration == ((long) seekBar.getMax())) {
            int progress = seekBar.getProgress();
            // listener hears only real changes, not a touch released at the same value.
            if (track.progress != progress) {
                track.progress = progress;
                if (this.listener != null) {
                    this.listener.onTrackChanged(track);
                }
            }
        }
    }
}
