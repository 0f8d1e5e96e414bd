/*
 * Shows the detail of one notice. createIntent packs the target id and type, and onCreate turns
 * the type into an action-bar title and places a NoticeDetailFragment built from both values. The
 * page source comes from that fragment once it exists.
 */
package com.velbeno.gifshow.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velbeno.gifshow.fragment.NoticeDetailFragment;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class NoticeDetailActivity extends GifshowActivity {
    private NoticeDetailFragment detailFragment;

    public static Intent createIntent(Context context, long j, int i) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("targetId", j);
        intent.putExtra("type", i);
        // An Application context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        String title;
        super.onCreate(bundle);
        setContentView(2131689631);
        SwipeBackHelper.attachSwipeBack(this);
        // Missing extras default to 0 for both the target id and the type.
        long targetId = getIntent().getLongExtra("targetId", 0L);
        int type = getIntent().getIntExtra("type", 0);
        // Only types 2, 1, 15, 8 and 13 get a title. Any other type, such as the default 0, leaves
        // the title "".
        if (type == 2) {
            title = getString(2131166195);
        } else if (type == 1) {
            title = getString(2131166194);
        } else if (type == 15) {
            title = getString(2131166197);
        } else if (type == 8) {
            title = getString(2131166196);
        } else if (type == 13) {
            title = getString(2131166363);
        } else {
            title = "";
        }
        ((KwaiActionBar) findViewById(2131493045)).setBarWithTitle(2131297312, -1, title);
        this.detailFragment = NoticeDetailFragment.newInstance(targetId, type);
        // commitAllowingStateLoss still commits after the state has been saved, at the cost of the
        // transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction().replace(2131494745, this.detailFragment).commitAllowingStateLoss();
    }

    @Override
    public final int getPageType() {
        return 17;
    }

    @Override
    public final int getPageSource() {
        NoticeDetailFragment noticeDetailFragment = this.detailFragment;
        // Before onCreate assigns the fragment, the page source falls back to the superclass
        // value.
        return noticeDetailFragment != null ? noticeDetailFragment.getPageSource() : super.getPageSource();
    }

    @Override
    public final int getCategory() {
        return 1;
    }

    @Override
    public final String getUrl() {
        if (this.detailFragment != null) {
            NoticeDetailFragment noticeDetailFragment = this.detailFragment;
        }
        return "ks://noticedetail";
    }
}
