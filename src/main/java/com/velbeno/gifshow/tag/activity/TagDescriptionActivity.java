/*
 * Shows a tag's introduction page: it hosts a TagHeaderFragment under an action bar set up with
 * the topic_introduction string, hides one view of the layout, attaches swipe-back and reports a
 * fixed page URL.
 */
package com.velbeno.gifshow.tag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.tag.detail.TagHeaderFragment;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class TagDescriptionActivity extends GifshowActivity {
    /**
     * A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK for
     * startActivity to succeed; the tag travels as the "tag" extra.
     */
    public static void start(Context context, TagResponse tag) {
        Intent intent = new Intent(context, TagDescriptionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.attachSwipeBack(this);
        setContentView(2131690032);
        findViewById(2131494739).setVisibility(View.GONE);
        ((KwaiActionBar) findViewById(2131493045)).setBarResources(2131297312, -1, R.string.topic_introduction);
        TagHeaderFragment fragment = new TagHeaderFragment();
        // The fragment receives every intent extra, so it reads the same "tag" key that start
        // wrote.
        fragment.setArguments(getIntent().getExtras());
        // Committing now and then executing pending transactions attaches the fragment before
        // onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(2131495799, fragment).commitNowAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public final String getUrl() {
        return "ks://topic_introduce";
    }
}
