/*
 * Binds a chat-style message list, drawing each ReportTarget row with one of two layouts depending
 * on whether the current user sent it. Avatar, text, status and time are filled from the item and
 * from MessagesFragment's state: current and other user, selection mode and scroll target. Tapping
 * a message's text opens an option dialog. Avatar taps go straight to the fragment, which serves
 * as their click listener.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.BindingListAdapter;
import com.velbeno.gifshow.entity.ReportTarget;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.OptionDialogBuilder.OptionItem;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ViewFinder;
import com.velbeno.gifshow.widget.EmojiTextView;

final class MessagesAdapter extends BindingListAdapter<ReportTarget> {
    final MessagesFragment fragment;

    MessagesAdapter(MessagesFragment messagesFragment) {
        this.fragment = messagesFragment;
    }

    @Override
    public final int getViewTypeCount() {
        // There are two layouts, one for each value getItemViewType can return.
        return 2;
    }

    // 0 for messages sent by the current user, 1 for all others
    @Override
    public final int getItemViewType(int position) {
        ReportTarget item = getItem(position);
        // A null item falls into type 1 instead of failing the sender check.
        return (item == null || !item.userId.equals(this.fragment.currentUser.getId())) ? 1 : 0;
    }

    @Override
    protected final View createView(int position, boolean reuse, View convertView, ViewGroup parent) {
        View inflate;
        ReportTarget message = getItem(position);
        boolean isMine = message.userId.equals(this.fragment.currentUser.getId());
        // A recycled view is reused without reinflating. This works because ListView only hands
        // back a convertView of the same view type, and the view type uses the same sender test as
        // isMine.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            inflate = isMine ? inflater.inflate(R.layout.dn, parent, false) : inflater.inflate(R.layout.dp, parent, false);
        } else {
            inflate = convertView;
        }
        ViewFinder viewFinder = ViewFinder.of(inflate);
        KwaiImageView kwaiImageView = (KwaiImageView) viewFinder.find(R.id.mm);
        kwaiImageView.setUserAvatar(isMine ? this.fragment.currentUser : this.fragment.otherUser, HeadImageSize.MIDDLE);
        kwaiImageView.setOnClickListener(this.fragment);
        EmojiTextView emojiTextView = (EmojiTextView) viewFinder.find(R.id.rv);
        if (message.linkable) {
            // Mask 1 is Linkify's web URL mask, so only linkable messages get their URLs turned
            // into links.
            emojiTextView.setAutoLinkMask(1);
        } else {
            emojiTextView.setAutoLinkMask(0);
        }
        emojiTextView.setLinksClickable(true);
        // LinkMovementMethod lets the link spans in the text receive taps.
        emojiTextView.setMovementMethod(LinkMovementMethod.getInstance());
        emojiTextView.getKSTextDisplayHandler().setDisplayFlags(5);
        emojiTextView.getKSTextDisplayHandler().linkEnabled = true;
        emojiTextView.setText(message.text);
        emojiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View v) {
                VdsAgent.onClick(this, v);
                // In selection mode a tap on the text does nothing here.
                if (!MessagesAdapter.this.fragment.selectionMode) {
                    final ReportTarget target = MessagesAdapter.this.fragment.getMessageForView(v);
                    if (target != null) {
                        final MessagesFragment messagesFragment = MessagesAdapter.this.fragment;
                        boolean failed = target.type == 2;
                        OptionDialogBuilder bottomDialogBuilder = new OptionDialogBuilder(messagesFragment.getActivity());
                        // The extra first option is added only for messages from another user.
                        if (!target.userId.equals(messagesFragment.currentUser.getId())) {
                            bottomDialogBuilder.addItem(new OptionItem(R.string.q6));
                        }
                        bottomDialogBuilder.addItem(new OptionItem(R.string.ep));
                        // Type 2 messages get a different label and color for the last option.
                        bottomDialogBuilder.addItem(new OptionItem(failed ? R.string.q_ : R.string.pr, failed ? R.color.b3 : R.color.d2));
                        bottomDialogBuilder.itemClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // The listener compares which to the copy item's string id, so
                                // copying the message text is the only action handled here.
                                if (which == R.string.ep) {
                                    Activity activity = messagesFragment.getActivity();
                                    // If the fragment is detached, getActivity returns null and
                                    // nothing is copied.
                                    if (activity != null) {
                                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboard.setPrimaryClip(ClipData.newPlainText(null, target.text));
                                    }
                                }
                            }
                        };
                        bottomDialogBuilder.create();
                    }
                }
            }
        });
        CharSequence timeText;
        // Types 1 and 2 show a status string in place of the time. Every other type shows the
        // formatted message time.
        switch (message.type) {
            case 1:
                timeText = StringUtils.highlight(this.fragment.getString(R.string.rn));
                break;
            case 2:
                timeText = StringUtils.emphasize(this.fragment.getString(R.string.rj));
                break;
            default:
                timeText = StringUtils.formatMessageTime(message.time);
                break;
        }
        TextView textView = (TextView) viewFinder.find(R.id.qw);
        textView.setText(timeText);
        // Rows before the fragment's scrollTarget position get bold italic time text (style 3).
        // Later rows use the normal style (0).
        textView.setTypeface(null, position < this.fragment.scrollTarget ? 3 : 0);
        ImageView imageView = (ImageView) viewFinder.find(R.id.qv);
        // The indicator is looked up with a null check and is made visible only for type 2
        // messages.
        if (imageView != null) {
            if (message.type == 2) {
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(8);
            }
        }
        return inflate;
    }
}
