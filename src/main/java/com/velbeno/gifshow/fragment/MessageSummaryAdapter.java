package com.velbeno.gifshow.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.BindingListAdapter;
import com.velbeno.gifshow.entity.MessageSummary;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ViewFinder;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.gifshow.widget.HorizontalSlideView;

/**
 * Conversation summaries in rows that slide sideways. The adapter listens to every row's slide so
 * it can track the last one slid.
 */
final class MessageSummaryAdapter extends BindingListAdapter<MessageSummary> implements HorizontalSlideView.OnSlideListener {
    final MessageSummaryFragment fragment;
    HorizontalSlideView slideView;

    MessageSummaryAdapter(MessageSummaryFragment messageSummaryFragment) {
        this.fragment = messageSummaryFragment;
    }

    // Only one row may stay slid open at a time
    @Override
    public final void onSlideStart(HorizontalSlideView horizontalSlideView) {
        if (!(this.slideView == null || this.slideView == horizontalSlideView || !this.slideView.opened)) {
            this.slideView.reset(true);
        }
        // Remember the row that last slid, so the next slide can compare against it.
        this.slideView = horizontalSlideView;
    }

    @Override
    protected final View createView(int position, boolean reuse, View convertView, ViewGroup parent) {
        // The listener and offset are set only on fresh inflation. A recycled row is forced closed
        // so it never appears slid open for a new item.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(2130968738, parent, false);
            HorizontalSlideView newSlideView = (HorizontalSlideView) convertView.findViewById(R.id.nm);
            newSlideView.setOnSlideListener(this);
            newSlideView.setOffsetDelta(0.33f);
        } else {
            ((HorizontalSlideView) convertView.findViewById(R.id.nm)).reset(false);
        }
        MessageSummary item = getItem(position);
        ViewFinder viewFinder = ViewFinder.of(convertView);
        viewFinder.find(R.id.mm).setOnClickListener(this.fragment);
        viewFinder.find(R.id.rw).setOnClickListener(this.fragment);
        viewFinder.find(R.id.r4).setOnClickListener(this.fragment);
        // 0 is VISIBLE and 8 is GONE: the header view shows only above the first row.
        viewFinder.find(R.id.ne).setVisibility(position == 0 ? 0 : 8);
        View divider = viewFinder.find(R.id.nh);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        // The last row's divider spans the full width. Every other divider is inset by 70 dp.
        marginLayoutParams.leftMargin = position == getCount() - 1 ? 0 : DisplayUtils.dpToPx(70.0f);
        divider.setLayoutParams(marginLayoutParams);
        EmojiTextView emojiTextView = (EmojiTextView) viewFinder.find(R.id.rv);
        emojiTextView.setText(item.text);
        TextView textView = (TextView) viewFinder.find(R.id.ry);
        if (item.unreadCount > 0) {
            // The badge is capped at 99, so 150 unread shows "99". Zero or negative counts hide
            // the badge.
            textView.setText(String.valueOf(Math.min(99, item.unreadCount)));
            textView.setVisibility(0);
        } else {
            textView.setVisibility(8);
        }
        ((EmojiTextView) viewFinder.find(R.id.nc)).setText(item.user.getName());
        ((TextView) viewFinder.find(R.id.qw)).setText(StringUtils.formatTime(item.time));
        // The avatar is loaded only when the user's avatar value is non-empty.
        if (!TextUtils.isEmpty(item.user.getAvatar())) {
            ((KwaiImageView) viewFinder.find(R.id.mm)).setUserAvatar(item.user, HeadImageSize.MIDDLE);
        }
        return convertView;
    }
}
