/*
 * Opens the detail page for one tag, named either by the "tag" extra or by the last path segment
 * of a launching URI, and finishes at once when no name results. It builds the action-bar title
 * from the name, or from a fixed string for the offline-cache tag, then hands the name, rich flag
 * and ussid to a TagDetailFragment as arguments. updateActionBar can be called again later, and
 * its click listener forwards taps on the bar's view to that fragment.
 */
package com.velbeno.gifshow.tag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.tag.TagBaseActivity;
import com.velbeno.gifshow.tag.TagHost;
import com.velbeno.gifshow.tag.detail.TagDetailFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.HexUtils;


public class TagDetailActivity extends TagBaseActivity implements TagHost {
    private TagDetailFragment fragment;
    String tagName;
    /**
     * Holds either the offline-cache string or the "#"-wrapped name; updateActionBar compares
     * against it.
     */
    String tagTitle;

    public static void start(Context context, String tag, boolean richTag, String ussid) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tag", tag);
        intent.putExtra("rich_tag", richTag);
        intent.putExtra("ussid", ussid);
        context.startActivity(intent);
    }

    @Override
    public final String getUrl() {
        return "ks://tagdetail/" + this.tagName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.attachSwipeBack(this);
        ButterKnife.bind(this);
        this.tagName = getIntent().getStringExtra("tag");
        boolean richTag = getIntent().getBooleanExtra("rich_tag", false);
        // A launching URI overrides the extras. Its last path segment becomes the tag, URL-decoded
        // as UTF-8, so ".../caf%C3%A9" gives "café", and the rich flag comes from the "rich" query
        // parameter. A failure is only logged: an empty path keeps the extra's tag.
        if (!(getIntent().getData() == null || getIntent().getData().getPathSegments() == null)) {
            try {
                this.tagName = getIntent().getData().getPathSegments().get(getIntent().getData().getPathSegments().size() - 1);
                richTag = getIntent().getData().getBooleanQueryParameter("rich", false);
            } catch (Throwable ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
        // TextUtils.isEmpty covers both a missing extra and an empty segment; the page closes
        // before any fragment is added.
        if (TextUtils.isEmpty(this.tagName)) {
            finish();
            return;
        }
        // The offline-cache tag gets a string resource as its title and no title view, instead of
        // a hashtag.
        if (this.tagName.equals("offline_video_cache")) {
            this.tagTitle = getString(2131166443);
            this.titleView.setVisibility(View.GONE);
            updateActionBar(0);
        } else {
            StringBuilder stringBuilder = new StringBuilder("#");
            String tagName = this.tagName;
            stringBuilder.append(HexUtils.nullToEmpty(tagName));
            // A trailing "#" is added only when the stored hash type is above 1: tag "cat" gives
            // "#cat#" with type 2 and "#cat" with type 1.
            this.tagTitle = stringBuilder.append(AppPreferences.getTagHashType() > 1 ? "#" : "").toString();
            updateActionBar(2131297392);
        }
        this.fragment = new TagDetailFragment();
        Bundle args = new Bundle();
        args.putString("tag", this.tagName);
        args.putBoolean("rich_tag", richTag);
        // ussid always comes from the extra, even when the URI supplied the tag.
        args.putString("ussid", getIntent().getStringExtra("ussid"));
        this.fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(2131495799, this.fragment).commitNowAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public final void updateActionBar(int visible) {
        int rightVisibility;
        if (getString(2131166443).equals(this.tagTitle)) {
            rightVisibility = 0;
        } else {
            rightVisibility = visible;
        }
        KwaiActionBar actionBar = (KwaiActionBar) findViewById(2131493045);
        actionBar.setBarWithTitle(2131297312, rightVisibility, this.tagTitle);
        actionBar.findViewById(2131494553).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads the fragment field at click time, so the listener set in onCreate before
                // the fragment exists still reaches it once assigned.
                TagDetailActivity.this.fragment.onHeaderBound(v);
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return 2131690032;
    }

    @Override
    public final int getPageId() {
        return 15;
    }
}
