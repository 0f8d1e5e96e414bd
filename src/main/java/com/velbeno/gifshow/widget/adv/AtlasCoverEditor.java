package com.velbeno.gifshow.widget.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.utility.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cover editor of an atlas (photo movie): the rendered cover is the editing bitmap, sized to
 * the cover, and it carries one text element in the first bubble style until the user picks
 * another.
 */
public class AtlasCoverEditor extends ImageEditor {
    private boolean atlasCover;

    public AtlasCoverEditor(Context context) {
        super(context);
    }

    public AtlasCoverEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtlasCoverEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsAtlasCover(boolean atlasCover) {
        this.atlasCover = atlasCover;
    }

    public void setSourceBitmap(Bitmap bitmap, List<TextBubbleConfig> bubbles) {
        if (atlasCover && bitmap != null) {
            setPreferWidth(bitmap.getWidth());
            setPreferHeight(bitmap.getHeight());
        }
        setEditingBitmap(bitmap);
        if (bitmap != null && getElements().isEmpty() && bubbles != null && !bubbles.isEmpty()) {
            addTextElement(StringUtils.getString(getContext(), 2131165465), bubbles.get(0), false, false);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextInputFragment.TextChangeEvent textChangeEvent) {
        super.onEvent(textChangeEvent);
    }
}
