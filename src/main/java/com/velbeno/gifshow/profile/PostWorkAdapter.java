package com.velbeno.gifshow.profile;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;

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
                return info2.id - info1.id;
            }
        });
    }

    @Override
    public int getPrefixCount() {
        return this.infos.size();
    }

    @Override
    public void onStatusChanged(PostWorkInfo.Status status, PostWorkInfo info) {
        onInfoChanged(info);
    }

    @Override
    public void onInfoChanged(PostWorkInfo info) {
        this.infos = GifshowApplication.getPostWorkManager().getInfosByStatus(PostWorkInfo.Status.UPLOADING,
                PostWorkInfo.Status.UPLOAD_FAILED, PostWorkInfo.Status.ENCODING, PostWorkInfo.Status.ENCODE_FAILED);
        sortInfos(this.infos);
        notifyDataSetChanged();
    }
}
