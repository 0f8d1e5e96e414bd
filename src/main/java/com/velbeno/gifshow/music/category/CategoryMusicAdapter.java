/*
 * Renders a category's music list as rows and turns a row tap into the next step of choosing
 * music. bindViewHolder labels each row by music type. Its click listener logs the tap and checks
 * connectivity. It then either hands a lip-sync track straight back through the parent
 * MusicFragment's setResult, or opens MusicClipActivity for result with request code 1001. The
 * categoryId set at construction travels with the log event and both intents, and -1 means no
 * category.
 */
package com.velbeno.gifshow.music.category;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.MusicClipActivity;
import com.velbeno.gifshow.music.MusicFragment;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ViewFinder;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.utils.NetworkUtil;

import android.content.Intent;

public final class CategoryMusicAdapter extends HolderListAdapter<Music> {
    final MusicFragment fragment;
    /**
     * -1 is the no-category value: the click log then sends an empty channelID instead of a
     * number, while the intents still carry -1 as category_id.
     */
    long categoryId = -1;

    /**
     * Leaves categoryId at -1, so taps are logged with an empty channelID.
     */
    public CategoryMusicAdapter(MusicFragment fragment) {
        this.fragment = fragment;
    }

    public CategoryMusicAdapter(MusicFragment fragment, long categoryId) {
        this.fragment = fragment;
        this.categoryId = categoryId;
    }

    @Override
    protected final ViewFinder createViewHolder(int i, ViewGroup viewGroup) {
        return new ViewFinder(ViewUtils.inflate(viewGroup, R.layout.fs));
    }

    @Override
    protected final void bindViewHolder(int position, ViewFinder holder) {
        final Music music = getItem(position);
        // Rows whose music is null, unnamed or untyped fall to the else branch, which blanks the
        // text and removes any click listener left over from a recycled row.
        if (music != null && !TextUtils.isEmpty(music.name) && music.type != null) {
            ((TextView) holder.find(R.id.nc)).setText(music.name);
            // The badge view ys shows only for karaoke and lip-sync; the second line shows the
            // description for lip-sync and the artist otherwise.
            switch (music.type) {
                case KARA:
                    ((TextView) holder.find(R.id.ys)).setText(R.string.lj);
                    ((TextView) holder.find(R.id.ys)).setVisibility(View.VISIBLE);
                    ((TextView) holder.find(R.id.ys)).setBackgroundResource(R.drawable.j3);
                    ((TextView) holder.find(R.id.yt)).setText(music.artist);
                    break;
                case LIP:
                    ((TextView) holder.find(R.id.ys)).setText(R.string.pj);
                    ((TextView) holder.find(R.id.ys)).setVisibility(View.VISIBLE);
                    ((TextView) holder.find(R.id.ys)).setBackgroundResource(R.drawable.ja);
                    ((TextView) holder.find(R.id.yt)).setText(music.description);
                    break;
                default:
                    ((TextView) holder.find(R.id.ys)).setVisibility(View.GONE);
                    ((TextView) holder.find(R.id.yt)).setText(music.artist);
                    break;
            }
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatLogger.logEvent(CategoryMusicAdapter.this.fragment.getUrl(), "click_music", new Object[] {
                            "id", music.id, "type", Integer.valueOf(music.type.mValue),
                            "channelID", categoryId == -1 ? "" : Long.valueOf(categoryId)
                    });
                    // Offline, neither branch runs and the tap only raises an alert toast.
                    if (!NetworkUtil.isConnected(v.getContext())) {
                        ToastUtil.alert(R.string.ma, new Object[0]);
                    } else if (music.type == MusicType.LIP) {
                        Intent intent = new Intent();
                        intent.putExtra("music", music);
                        intent.putExtra("category_id", categoryId);
                        intent.putExtra("start_time", 0);
                        CategoryMusicAdapter.this.fragment.setResult(-1, intent);
                    } else {
                        // Other types open the clip screen with the parent's extras plus the music
                        // and category, and the result returns to the parent under request code
                        // 1001.
                        Intent intent = new Intent(v.getContext(), MusicClipActivity.class);
                        intent.putExtras(CategoryMusicAdapter.this.fragment.extras);
                        intent.putExtra("music", music);
                        intent.putExtra("category_id", categoryId);
                        CategoryMusicAdapter.this.fragment.startActivityForResult(intent, 1001);
                    }
                }
            });
        } else {
            ((TextView) holder.find(R.id.nc)).setText("");
            ((TextView) holder.find(R.id.ys)).setVisibility(View.GONE);
            ((TextView) holder.find(R.id.yt)).setText("");
            // Clearing the listener stops a reused row from acting on the item it showed before.
            holder.view.setOnClickListener(null);
        }
    }
}
