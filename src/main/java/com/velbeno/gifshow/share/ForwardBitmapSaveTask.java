/*
 * Saves a snapshot file and then opens ForwardActivity for the photo held in forwardShare. Both
 * outcomes lead to forward: a saved snapshot is passed on directly, while a failed save falls back
 * to the photo's cached video file, so the forward screen opens either way.
 */
package com.velbeno.gifshow.share;

import android.content.Intent;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.share.ForwardActivity;
import com.velbeno.gifshow.util.BitmapSaveTask;
import com.velbeno.gifshow.util.MediaFileUtils;

import java.io.File;

final class ForwardBitmapSaveTask extends BitmapSaveTask {
    final ForwardShare forwardShare;
    final ShareAdapter adapter;

    ForwardBitmapSaveTask(ForwardShare forwardShare, BaseActivity activity, File file, ShareAdapter adapter) {
        super(activity, file, 0, 85);
        this.forwardShare = forwardShare;
        this.adapter = adapter;
    }

    @Override
    protected final void onFileSaved(File snapshotFile) {
        forward(snapshotFile);
    }

    @Override
    protected final void onSaveFailed() {
        super.onSaveFailed();
        forward(MediaFileUtils.getCacheFile(this.forwardShare.photo.getVideoUrl(), this.forwardShare.photo.getPhotoId()));
    }

    private void forward(File snapshot) {
        Intent intent = new Intent(this.forwardShare.activity, ForwardActivity.class);
        intent.setData(Uri.parse(String.format("ks://forward/%s/%s/%d/%s",
                this.forwardShare.photo.getUserId(),
                this.forwardShare.photo.getPhotoId(),
                this.forwardShare.photo.getType(),
                this.forwardShare.photo.getExpTag())));
        intent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(MediaFileUtils.getCacheFile(this.forwardShare.photo.getVideoUrl(), this.forwardShare.photo.getPhotoId())));
        intent.putExtra("PLATFORM", this.adapter.getAdapterName());
        intent.putExtra("PHOTO", this.forwardShare.photo);
        // Intent extras are keyed, so this EXTRA_STREAM replaces the cached-file URI put above and
        // the activity receives the file passed in.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(snapshot));
        this.forwardShare.activity.startActivity(intent);
        // Android applies this transition only when it is called right after startActivity.
        this.forwardShare.activity.overridePendingTransition(R.anim.s, R.anim.q);
    }
}
