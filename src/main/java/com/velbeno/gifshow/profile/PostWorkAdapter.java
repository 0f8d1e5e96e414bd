/*
 * The adapter listens to the post-work manager. Every status or info change refetches the works
 * that are uploading, encoding or failed at either, sorts them by id from high to low, and
 * redraws. getPrefixCount tells the base adapter how many leading cells these works take.
 * getRowView then overlays progress or a failure note on up to three cells of each row.
 */
package com.velbeno.gifshow.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.util.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The own profile's works: the works still encoding or uploading (or failed at it), newest
 * first, take the leading slots before the posted photos; the list follows the post-work manager.
 */
final class PostWorkAdapter extends ProfilePhotoAdapter implements PostWorkManager.PostWorkListener {
    List<PostWorkInfo> infos = new ArrayList<>();

    PostWorkAdapter(ProfileFragment fragment) {
        super(fragment);
    }

    static void sortInfos(List<PostWorkInfo> infos) {
        Collections.sort(infos, new Comparator<PostWorkInfo>() {
            @Override
            public int compare(PostWorkInfo info1, PostWorkInfo info2) {
                // Higher ids come first. Example: ids 3, 7, 5 sort as 7, 5, 3.
                return info2.id - info1.id;
            }
        });
    }

    @Override
    public int getPrefixCount() {
        return this.infos.size();
    }

    /** A row's leading slots that hold works under way show their progress; a failed one retries on a tap. */
    @Override
    View getRowView(int i, View view, ViewGroup viewGroup) {
        View row = super.getRowView(i, view, viewGroup);
        // A row holds three cells; k indexes these two arrays and the works in that row.
        int[] descs = {R.id.profile_cover_desc1, R.id.profile_cover_desc2, R.id.profile_cover_desc3};
        int[] logos = {R.id.profile_logo1, R.id.profile_logo2, R.id.profile_logo3};
        // Cell k of row i shows work i*3+k. Example: with 4 works, row 1 fills cell 0 with work 3
        // and stops at k=1, because 4 is not below 4. Cells past the works keep the base adapter's
        // drawing.
        for (int k = 0; k < 3 && i * 3 + k < getPrefixCount(); k++) {
            final PostWorkInfo info = this.infos.get(i * 3 + k);
            boolean failed = info.getStatus() == PostWorkInfo.Status.UPLOAD_FAILED || info.getStatus() == PostWorkInfo.Status.ENCODE_FAILED;
            TextView desc = (TextView) ViewHolder.get(row).getView(descs[k]);
            desc.setVisibility(View.VISIBLE);
            // Progress runs 0..1 and is cut to a whole percent, so 0.456 shows as "45%".
            desc.setText(failed ? row.getContext().getString(R.string.upload_failed) : (int) (info.getProgress() * 100) + "%");
            // Non-failed cells get a null listener, so a reused view does not keep an earlier
            // work's retry.
            ViewHolder.get(row).getView(logos[k]).setOnClickListener(!failed ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GifshowApplication.getPostWorkManager().retry(info.id);
                }
            });
        }
        return row;
    }

    @Override
    public void onStatusChanged(PostWorkInfo.Status status, PostWorkInfo info) {
        onInfoChanged(info);
    }

    @Override
    public void onInfoChanged(PostWorkInfo info) {
        // Pending, complete and cancelled works fall outside these four statuses, so they leave
        // the leading cells on the next change.
        this.infos = GifshowApplication.getPostWorkManager().getInfosByStatus(PostWorkInfo.Status.UPLOADING,
                PostWorkInfo.Status.UPLOAD_FAILED, PostWorkInfo.Status.ENCODING, PostWorkInfo.Status.ENCODE_FAILED);
        sortInfos(this.infos);
        notifyDataSetChanged();
    }
}
