/*
 * The header of a tag detail page. It exposes its child views as public fields, found on
 * inflation, so helpers such as LineLimitListener can read them. Static helpers act on a
 * TagResponse: one opens the tag's app link, one opens the description page, two open the first
 * cover or banner image, and one turns counts into short strings.
 */
package com.velbeno.gifshow.tag.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.PicViewActivity;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.tag.activity.TagDescriptionActivity;
import com.velbeno.gifshow.util.IntentResolver;
import com.velbeno.utility.StringUtils;

import java.util.Locale;

public class TagDetailHeaderView extends RelativeLayout {
    public KwaiImageView avatarImage;
    public View actionView;
    public KwaiImageView coverImage;
    public TextView countText;
    public TextView descriptionText;
    public View moreView;
    public TagResponse tag;
    public TextView titleText;
    public TextView subtitleText;

    public TagDetailHeaderView(Context context) {
        super(context);
    }

    public TagDetailHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TagDetailHeaderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each public view field is null until this runs.
        this.coverImage = (KwaiImageView) findViewById(R.id.cover);
        this.descriptionText = (TextView) findViewById(R.id.detail_tag_description);
        this.titleText = (TextView) findViewById(R.id.detail_tag_title);
        this.subtitleText = (TextView) findViewById(R.id.detail_tag_subtitle);
        this.countText = (TextView) findViewById(R.id.detail_tag_count);
        this.actionView = findViewById(R.id.detail_action);
        this.avatarImage = (KwaiImageView) findViewById(R.id.detail_tag_avatar);
        this.moreView = findViewById(R.id.expand_more);
    }

    /**
     * Runs only when a NewHomeActivity instance exists and the tag has an app action URL. An
     * intent that cannot be resolved is ignored without any message.
     */
    public static final void openTagLink(TagResponse tag) {
        NewHomeActivity activity = NewHomeActivity.getInstance();
        if (activity != null && !StringUtils.isEmpty(tag.tag.appActionUrl)) {
            Intent intent = IntentResolver.resolveIntent(activity, Uri.parse(tag.tag.appActionUrl), false);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }

    public static final void openDescription(TagResponse tag, View v) {
        TagDescriptionActivity.start(v.getContext(), tag);
    }

    public static final void previewFirstImage(TagResponse tag, View v) {
        // Needs tag.tag and at least one cover URL, because index 0 is read with no check.
        PicViewActivity.launch(v.getContext(), tag.tag.coverUrls.get(0).url);
    }

    public static final void onCoverClicked(TagResponse tag, View v) {
        // Uses the first banner URL, not the cover, so the banner list must not be empty.
        PicViewActivity.launch(v.getContext(), tag.tag.bannerUrls.get(0).url);
    }

    // Counts of 1000 and more are shortened, e.g. 1500 -> "1.5k", 2000 -> "2k".
    public static String formatCount(int num) {
        // Values below 1000, negatives included, are returned as plain digits.
        if (num < 1000) {
            return String.valueOf(num);
        }
        // Rounds to one decimal: 1234 becomes 1.234 and then "1.2". At the top end, 999999 gives
        // "1000.0" and so "1000k".
        String numStr = String.format(Locale.ENGLISH, "%.1f", Float.valueOf(((float) num) / 1000.0f));
        // Strips trailing zeros, so "2.0" becomes "2.". The loop stops at the separator, so the
        // zeros in "10.0" before it stay.
        while (numStr.endsWith("0")) {
            numStr = numStr.substring(0, numStr.length() - 1);
        }
        // Drops the separator left behind once all decimals are gone, turning "2." into "2".
        if (numStr.endsWith(".") || numStr.endsWith(",")) {
            numStr = numStr.substring(0, numStr.length() - 1);
        }
        return numStr + "k";
    }
}
