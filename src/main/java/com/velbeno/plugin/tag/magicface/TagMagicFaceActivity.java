/*
 * Single-fragment activity that hosts the magic-face tag page. start opens it for a face, unless
 * the caller is already that face's page, in which case the caller is finished instead; the face
 * travels as the magicFace extra. onCreate parses the face from the intent for getUrl and
 * getPageParams. createFragment parses it again into a new TagDetail and passes it as tag_info to
 * MagicFaceTagFragment.
 */
package com.velbeno.plugin.tag.magicface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.tag.TagFragmentBase;
import com.velbeno.gifshow.tag.model.TagDetail;
import com.velbeno.gifshow.tag.util.MagicEmojiIntentParser;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class TagMagicFaceActivity extends SingleFragmentActivity {
    MagicEmoji.MagicFace magicEmoji;

    public static void start(Context context, MagicEmoji.MagicFace magicEmoji) {
        // Only a GifshowActivity exposes a page URL to compare with this page's URL format.
        if (context instanceof GifshowActivity) {
            String pageUrl = ((GifshowActivity) context).getPageUrl();
            // The caller already shows this magic face page, so just go back to it.
            if (!StringUtils.isEmpty(pageUrl) && pageUrl.equals("ks://tag/magicFace/" + magicEmoji.faceId)) {
                ((GifshowActivity) context).finish();
                return;
            }
        }

        Intent intent = new Intent(context, TagMagicFaceActivity.class);
        // Starting an activity from a non-activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("magicFace", magicEmoji);
        context.startActivity(intent);
    }

    @Override
    public final String getUrl() {
        return this.magicEmoji != null ? "ks://tag/magicFace/" + magicEmoji.faceId : "ks://tag/magicFace";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        magicEmoji = MagicEmojiIntentParser.getMagicEmojiFromIntent(getIntent());
    }

    @Override
    protected final Fragment createFragment() {
        TagFragmentBase magicFaceTagFragment = new MagicFaceTagFragment();
        TagDetail tagDetail = new TagDetail();
        tagDetail.magicFace = MagicEmojiIntentParser.getMagicEmojiFromIntent(getIntent());
        Bundle args = new Bundle();
        args.putParcelable("tag_info", tagDetail);
        magicFaceTagFragment.setArguments(args);
        // Without a magic face id there is nothing to show.
        if (tagDetail.magicFace == null || StringUtils.isEmpty(tagDetail.magicFace.faceId)) {
            finish();
        }
        return magicFaceTagFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final int getPageType() {
        return 1;
    }

    @Override
    public final int getPageCode() {
        return 27;
    }

    @Override
    public final String getPageParams() {
        // Example: face id "abc" named "Cat" gives tag_type=magic_face&tag_id=abc&tag_name=Cat,
        // with both values inserted as they are.
        return this.magicEmoji == null ? super.getPageParams() : "tag_type=magic_face&tag_id=" + this.magicEmoji.faceId + "&tag_name=" + this.magicEmoji.name;
    }
}
