/*
 * Binds Music items into list rows and turns a tap on a row into either a returned result or a
 * launch of MusicClipActivity. bindViewHolder fills a title, a type badge and a subtitle chosen by
 * the item's type. It attaches a click listener that casts the row's context to Activity and
 * BaseActivity, so these rows must be hosted in a BaseActivity.
 */
package com.velbeno.gifshow.music.singer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.MusicClipActivity;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ViewFinder;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.utils.NetworkUtil;

public final class SingerMusicAdapter extends HolderListAdapter<Music> {
    @Override
    protected final ViewFinder createViewHolder(int position, ViewGroup parent) {
        View view = ViewUtils.inflate(parent, R.layout.fs);

        return new ViewFinder(view);
    }

    @Override
    protected final void bindViewHolder(int position, ViewFinder viewFinder) {
        final Music item = getItem(position);
        // Items without a name or type are shown blank and get no click listener, so the code
        // below can use mType without a null check.
        if (item == null || TextUtils.isEmpty(item.name) || item.type == null) {
            ((TextView) viewFinder.findView(R.id.nc)).setText("");
            ((TextView) viewFinder.findView(R.id.ys)).setVisibility(View.GONE);
            ((TextView) viewFinder.findView(R.id.yt)).setText("");
            // Clearing the listener matters because rows are reused, so a blank row would
            // otherwise keep the handler of the item it last showed.
            viewFinder.view.setOnClickListener(null);
            return;
        }

        ((TextView) viewFinder.findView(R.id.nc)).setText(item.name);
        // Each branch sets both the badge visibility and the subtitle, so a reused row never shows
        // the previous item's badge or text. KARA and LIP get a labelled badge, and LIP shows
        // description instead of artist as its subtitle.
        switch (item.type) {
            case KARA:
                ((TextView) viewFinder.findView(R.id.ys)).setText(R.string.lj);
                ((TextView) viewFinder.findView(R.id.ys)).setVisibility(View.VISIBLE);
                ((TextView) viewFinder.findView(R.id.ys)).setBackgroundResource(R.drawable.j3);
                ((TextView) viewFinder.findView(R.id.yt)).setText(item.artist);
                break;
            case LIP:
                ((TextView) viewFinder.findView(R.id.ys)).setText(R.string.pj);
                ((TextView) viewFinder.findView(R.id.ys)).setVisibility(View.VISIBLE);
                ((TextView) viewFinder.findView(R.id.ys)).setBackgroundResource(R.drawable.ja);
                ((TextView) viewFinder.findView(R.id.yt)).setText(item.description);
                break;
            default:
                ((TextView) viewFinder.findView(R.id.ys)).setVisibility(View.GONE);
                ((TextView) viewFinder.findView(R.id.yt)).setText(item.artist);
                break;
        }

        viewFinder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The event is logged before the network check, so a tap is counted even when
                // offline, where only the alert follows.
                StatLogger.logEvent(((BaseActivity) v.getContext()).getUrl(), "click_music",
                        "id", item.id, "type", item.type.mValue, "channelID", item.getCategoryId());

                if (!NetworkUtil.isNetworkConnected(v.getContext())) {
                    ToastUtil.alert(R.string.ma);
                    return;
                }

                // A LIP item ends the selection here: it goes back to the caller as RESULT_OK with
                // a start time of 0, and the activity closes.
                if (item.type == MusicType.LIP) {
                    Intent intent = new Intent();
                    intent.putExtra("music", item);
                    intent.putExtra("start_time", 0);
                    ((Activity) v.getContext()).setResult(Activity.RESULT_OK, intent);
                    ((Activity) v.getContext()).finish();
                } else {
                    Intent intent = new Intent(v.getContext(), MusicClipActivity.class);
                    // This forwards whatever extras the current activity was started with, and
                    // "music" is put afterwards so it replaces any entry of that key; the outcome
                    // comes back under request code 1001.
                    intent.putExtras(((Activity) v.getContext()).getIntent().getExtras());
                    intent.putExtra("music", item);
                    ((Activity) v.getContext()).startActivityForResult(intent, 1001);
                }
            }
        });
    }
}
