/*
 * Offers a text-based emoji picker and EmojiCompat processing. On Marshmallow and later, list
 * items are TextViews showing EmojiHelper.decodeHexString of each entry. On older versions, the
 * adapter falls back to the image items of EmojiDrawableHelper. applyEmojiCompat runs EmojiCompat
 * over a CharSequence only once EmojiHelper reports emoji as loaded.
 */
package com.velbeno.gifshow.util.emoji;

import android.support.text.emoji.EmojiCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.utility.UiUtils;

final class EmojiTextHelper {
    private static final class EmojiTextHolder extends RecyclerPresenter<String> {

        @Override
        protected final void onBind(String s, Object l) {
            super.onBind(s, l);
            ((TextView)view).setText(EmojiHelper.decodeHexString(s));
        }
    }

    /**
     * Both overrides test the same version check, so the presenter type and the item layout always
     * agree.
     */
    public static class EmojiTextAdapter extends EmojiDrawableHelper.EmojiDrawableAdapter {
        @Override
        protected final RecyclerPresenter<String> createPresenter(int viewType) {
            return EmojiHelper.isAtLeastMarshmallow() ? new EmojiTextHolder() :
                    super.createPresenter(viewType);
        }

        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            if (EmojiHelper.isAtLeastMarshmallow()) {
                return UiUtils.inflateView(parent,R.layout.emoji_text_item);
            } else return super.createItemView(parent, viewType);
        }
    }
    public static CharSequence applyEmojiCompat(CharSequence text) {
        CharSequence result = text;
        int size = text.length();
        // The last argument to EmojiCompat.process caps replacement at two emoji. Before loading
        // finishes, the text is returned unchanged.
        if(text != null && text.length() != 0 && size > 0 && EmojiHelper.isEmojiLoaded()){
            result = EmojiCompat.get().process(text, 0, size, 2);
        }
        return result;
    }

}
