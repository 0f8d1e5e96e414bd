package com.velbeno.gifshow.message.presenter;

import com.kwai.imsdk.message.BaseMessage;
import com.kwai.imsdk.message.UnknownMessage;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.utility.StringUtils;

/**
 * UnknownMessage shows its display name, falling back to msg_content_unknow when it is empty.
 * Other types (plain text) show their content.
 */
public final class PlainTextMessagePresenter extends RecyclerPresenter {
    @Override
    protected final void onBind(Object obj, Object caller) {
        BaseMessage baseMessage = (BaseMessage) obj;
        if (baseMessage instanceof UnknownMessage) {
            ((EmojiTextView) findViewById(R.id.message)).setText(StringUtils.isEmpty((CharSequence) baseMessage.getDisplayName()) ? getResources().getString(R.string.msg_content_unknow) : baseMessage.getDisplayName());
        } else {
            ((EmojiTextView) findViewById(R.id.message)).setText(baseMessage.getContent());
        }
    }
}
