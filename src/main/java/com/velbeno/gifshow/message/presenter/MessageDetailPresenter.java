/*
 * Composes a chat row from child presenters, each bound to one view id inside the row. The
 * constructor picks an avatar presenter by whether the current user sent the message and adds a
 * resend button only for own messages. Every row also gets a status line and one body presenter
 * chosen by the type code. Child presenters that react to taps read the MessageClickCallback from
 * the row's params, so those params must be a ListenerHolder.
 */
package com.velbeno.gifshow.message.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.imsdk.message.BaseMessage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserSimpleInfo;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.message.MessageClickCallback;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.TimeFormatter;

public final class MessageDetailPresenter extends RecyclerPresenter<BaseMessage> {

    /**
     * Send state under a message: status 0 shows the sending text, 2 shows the failed text in a
     * fixed color, and any other status shows the server sequence formatted by TimeFormatter.
     */
    private static final class StatusTextPresenter extends RecyclerPresenter {
        public StatusTextPresenter() {
        }

        @Override
        protected final void onBind(Object obj, Object caller) {
            BaseMessage baseMessage = (BaseMessage) obj;
            // Casting null succeeds, so this check on obj is what guards the bind.
            if (obj != null) {
                TextView textView = (TextView) findViewById(R.id.message_status);
                String statusText;
                switch (baseMessage.getSendStatus()) {
                    case 0:
                        statusText = getString(R.string.sending);
                        textView.setTextColor(getResources().getColor(R.color.secondary_text_color));
                        break;
                    case 2:
                        statusText = getString(R.string.failed);
                        textView.setTextColor(-65536);
                        break;
                    default:
                        statusText = TimeFormatter.format(GifshowApplication.getInstance(), baseMessage.getServerSeq());
                        textView.setTextColor(getResources().getColor(R.color.secondary_text_color));
                        break;
                }
                textView.setText(statusText);
            }
        }
    }

    /**
     * Shows the resend button only when send status is 2 and forwards taps on it to
     * onMessageClick; rows without the button view are skipped.
     */
    static final class ResendButtonPresenter extends RecyclerPresenter {
        private ResendButtonPresenter() {
        }

        @Override
        protected final void onBind(final Object obj, Object caller) {
            BaseMessage baseMessage = (BaseMessage) obj;
            if (obj != null) {
                ImageView imageView = (ImageView) findViewById(R.id.resend_button);
                if (imageView != null) {
                    if (baseMessage.getSendStatus() == 2) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                MessageClickCallback messageClickCallback = ((ListenerHolder) ResendButtonPresenter.this.getParams()).listener;
                                if (messageClickCallback != null) {
                                    messageClickCallback.onMessageClick((BaseMessage) obj);
                                }
                            }
                        });
                    } else {
                        // Hidden in every other state so a reused row does not keep the button
                        // from an earlier failed message.
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Avatar for the current user's own messages; the row view must be a KwaiImageView, and
     * tapping it opens this user's profile. A null user leaves the view untouched.
     */
    static final class SenderAvatarPresenter extends RecyclerPresenter {
        final User user;

        public SenderAvatarPresenter(User user) {
            this.user = user;
        }

        @Override
        protected final void onBind(Object obj, Object caller) {
            if (this.user != null) {
                final KwaiImageView kwaiImageView = (KwaiImageView) this.itemView;
                kwaiImageView.setUserAvatar(this.user, HeadImageSize.MIDDLE);
                kwaiImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ProfileActivity.start(SenderAvatarPresenter.this.getActivity(), SenderAvatarPresenter.this.user);
                    }
                });
            }
        }
    }

    /**
     * Avatar for the other party, whose simple info is converted with toQUser both when drawing
     * and when opening the profile.
     */
    static final class SimpleAvatarPresenter extends RecyclerPresenter {
        final UserSimpleInfo user;

        public SimpleAvatarPresenter(UserSimpleInfo userSimpleInfo) {
            this.user = userSimpleInfo;
        }

        @Override
        protected final void onBind(Object obj, Object caller) {
            if (this.user != null) {
                final KwaiImageView kwaiImageView = (KwaiImageView) this.itemView;
                kwaiImageView.setUserAvatar(this.user.toQUser(), HeadImageSize.MIDDLE);
                kwaiImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ProfileActivity.start(SimpleAvatarPresenter.this.getActivity(), SimpleAvatarPresenter.this.user.toQUser());
                    }
                });
            }
        }
    }

    /**
     * Only one of user and that is read, chosen by sendByMe.
     */
    public MessageDetailPresenter(User user, UserSimpleInfo that, boolean sendByMe, int type) {
        if (sendByMe) {
            addPresenter(R.id.avatar, new SenderAvatarPresenter(user));
            addPresenter(R.id.resend_button, new ResendButtonPresenter());
        } else {
            addPresenter(R.id.avatar, new SimpleAvatarPresenter(that));
        }
        addPresenter(R.id.message_status, new StatusTextPresenter());
        RecyclerPresenter linkMessagePresenter;
        // Type 0 gives a link-aware text body, 1 an image, and any other value plain text; all
        // attach at the same view id.
        switch (type) {
            case 0:
                linkMessagePresenter = new LinkMessagePresenter();
                break;

            case 1:
                linkMessagePresenter = new ImageMessagePresenter();
                break;

            default:
                linkMessagePresenter = new PlainTextMessagePresenter();
                break;
        }
        addPresenter(R.id.text_message, linkMessagePresenter);
    }
}
