/*
 * Binds a text chat message and makes its web addresses tappable. After the content is set with
 * auto-linking on, the text is rebuilt keeping only http and https links, each as a span that
 * opens the address in the in-app web view. For other senders listed in
 * MessageStatLogger.cachedIds, a stat event is logged once per message timestamp on bind, and
 * another, carrying the URL, each time one of their links is tapped. Taps and long presses on the
 * text body both pass the message to the row's MessageClickCallback.
 */
package com.velbeno.gifshow.message.presenter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.protobuf.log.content.packages.model.nano.StatInfo;
import com.kuaishou.protobuf.log.content.packages.model.nano.StatPacket;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kwai.imsdk.message.BaseMessage;
import com.kwai.imsdk.message.TextMessage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.message.MessageClickCallback;
import com.velbeno.gifshow.message.util.MessageStatLogger;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;

public final class LinkMessagePresenter extends RecyclerPresenter {

    /**
     * Works on the text onBind just set; when it holds no URL spans the view is left as is.
     */
    private void linkifyUrls(TextView textView) {
        String charSequence = textView.getText().toString();
        Spannable spannable = (Spannable) textView.getText();
        URLSpan[] uRLSpanArr = spannable.getSpans(0, charSequence.length(), URLSpan.class);
        if (uRLSpanArr.length != 0) {
            // The copy is built from the plain string and carries no spans, so links with other
            // schemes are dropped rather than copied.
            Spannable spannableString = new SpannableString(charSequence);
            for (URLSpan uRLSpan : uRLSpanArr) {
                final String url = uRLSpan.getURL();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Each replacement span covers the same start and end as the span it stands in
                    // for.
                    spannableString.setSpan(new URLSpan(url) {
                        @Override
                        public final void onClick(View view) {
                            // The page opens first; the stat below is logged only for links in
                            // messages the current user did not send.
                            LinkMessagePresenter.this.getActivity().startActivity(new WebViewActivity.IntentBuilder(LinkMessagePresenter.this.getActivity(), url).buildIntent());
                            if (!StringUtils.isEqual(((BaseMessage) LinkMessagePresenter.this.model).getSenderId(), GifshowApplication.entityInfo.getId())) {
                                BaseMessage baseMessage = (BaseMessage) LinkMessagePresenter.this.model;
                                String clickedUrl = url;
                                // Only senders present in the cached id list are logged, with the
                                // clicked URL recorded as the page.
                                if (!(baseMessage == null || CollectionUtils.isEmpty(MessageStatLogger.cachedIds) || !MessageStatLogger.cachedIds.contains(String.valueOf(baseMessage.getSenderId())))) {
                                    ClientEventStat clientEventStat = new ClientEventStat();
                                    clientEventStat.page = clickedUrl;
                                    clientEventStat.actionType = 6;
                                    clientEventStat.eventId = 809;
                                    StatInfo statInfo = new StatInfo();
                                    // The message timestamp as a string is the stat id, the same
                                    // key onBind uses to log each message once.
                                    statInfo.id = String.valueOf(baseMessage.getTimestamp());
                                    statInfo.serverSeq = baseMessage.getServerSeq();
                                    statInfo.timestamp = System.currentTimeMillis();
                                    statInfo.targetId = String.valueOf(baseMessage.targetId);
                                    statInfo.content = StringUtils.normalize(baseMessage.getContent());
                                    StatPacket statPacket = new StatPacket();
                                    statPacket.info = statInfo;
                                    ErrorLogger.logEventWithPage("chat_detail", 1, clientEventStat, statPacket);
                                }
                            }
                        }
                    }, spannable.getSpanStart(uRLSpan), spannable.getSpanEnd(uRLSpan), 33);
                }
            }
            // Auto-linking is off while the rebuilt text is set so it does not run over it again
            // and replace the custom spans, then on again for later binds.
            textView.setAutoLinkMask(0);
            textView.setText(spannableString);
            textView.setAutoLinkMask(1);
        }
    }

    @Override
    protected final void onBind(final Object obj, Object caller) {
        final BaseMessage baseMessage = (BaseMessage) obj;
        if (baseMessage instanceof TextMessage) {
            // Logs each message from a tracked sender once
            if (!StringUtils.isEqual(baseMessage.getSenderId(), GifshowApplication.entityInfo.getId()) && baseMessage != null && !CollectionUtils.isEmpty(MessageStatLogger.cachedIds) && MessageStatLogger.cachedIds.contains(String.valueOf(baseMessage.getSenderId())) && (CollectionUtils.isEmpty(MessageStatLogger.pendingIds) || !MessageStatLogger.pendingIds.contains(String.valueOf(baseMessage.getTimestamp())))) {
                ClientEventStat clientEventStat = new ClientEventStat();
                clientEventStat.page = "chat_detail";
                clientEventStat.actionType = 6;
                clientEventStat.eventId = 809;
                StatInfo statInfo = new StatInfo();
                statInfo.id = String.valueOf(baseMessage.getTimestamp());
                statInfo.serverSeq = baseMessage.getServerSeq();
                statInfo.timestamp = System.currentTimeMillis();
                statInfo.targetId = String.valueOf(baseMessage.targetId);
                statInfo.content = StringUtils.normalize(baseMessage.getContent());
                StatPacket statPacket = new StatPacket();
                statPacket.info = statInfo;
                ErrorLogger.logEvent(3, clientEventStat, statPacket);
                // pendingIds is created on first use; the added timestamp is what the check above
                // looks for, so a rebind of this message, or of any message with the same
                // timestamp, logs nothing.
                if (MessageStatLogger.pendingIds == null) {
                    MessageStatLogger.pendingIds = new ArrayList<>();
                }
                MessageStatLogger.pendingIds.add(String.valueOf(baseMessage.getTimestamp()));
            }
            EmojiTextView textView = (EmojiTextView) findViewById(R.id.message);
            // Auto-linking must be on before setText so the content gets URL spans that
            // linkifyUrls can rewrite.
            textView.setAutoLinkMask(1);
            textView.setLinksClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.getKSTextDisplayHandler().setDisplayFlags(5);
            textView.getKSTextDisplayHandler().linkEnabled = true;
            textView.setText(baseMessage.getContent());
            // linkifyUrls casts the text to Spannable, so it only runs when the text is one.
            if (textView.getText() instanceof Spannable) {
                linkifyUrls(textView);
            }
            // Listeners are set on each bind because rows are reused; tap and long press both call
            // onMessageClick, and the long press returns true so no tap follows it.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MessageClickCallback messageClickCallback = ((ListenerHolder) LinkMessagePresenter.this.getParams()).listener;
                    if (messageClickCallback != null) {
                        messageClickCallback.onMessageClick((BaseMessage) obj);
                    }
                }
            });
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    MessageClickCallback messageClickCallback = ((ListenerHolder) LinkMessagePresenter.this.getParams()).listener;
                    if (messageClickCallback != null) {
                        messageClickCallback.onMessageClick((BaseMessage) obj);
                    }
                    return true;
                }
            });
        }
    }
}
