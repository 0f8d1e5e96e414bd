/*
 * Backs the bubble strip with the editor's TextBubbleConfig list, which it reads through
 * AdvEditorHost. The activity field records which editor it serves. Under the banner editor the
 * count is capped at BANNER_COUNT until expanded is set, and getView dims the entry drawn with
 * ic_text_collab_label unless the current frame's layer has elements.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;

import java.util.List;

/**
 * The text bubble strip of the adv editors. Under AdvEditorWithBannerActivity it shows only the
 * five banner entries until "banner_more" expands it, and the "banner_cp" entry is enabled only
 * while the current frame holds text.
 */
public final class BubbleAdapter extends BaseAdapter {
    /**
     * Entries shown under the banner editor while the strip is collapsed.
     */
    static final int BANNER_COUNT = 5;
    final Context context;
    final List<TextBubbleConfig> configs;
    /** The banner editor this adapter serves, or null under AdvEditorActivity. */
    public final AdvEditorWithBannerActivity activity;
    public boolean expanded;

    public BubbleAdapter(Context context) {
        this.context = context;
        this.configs = AdvEditorHost.bubbles(context);
        this.activity = context instanceof AdvEditorWithBannerActivity ? (AdvEditorWithBannerActivity) context : null;
        // The plain editor has no banner, so it starts expanded and shows every config.
        this.expanded = activity == null;
    }

    @Override
    public int getCount() {
        // With 12 configs, a collapsed strip shows 5 and an expanded one shows 12; with 3 configs,
        // both show 3.
        return expanded ? configs.size() : Math.min(BANNER_COUNT, configs.size());
    }

    @Override
    public Object getItem(int position) {
        return configs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adv_bubble_item, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.qn);
        TextBubbleConfig config = configs.get(position);
        // A config whose image resource is 0 shows the text_color_switch drawable instead.
        icon.setImageResource(config.imageResId != 0 ? config.imageResId : R.drawable.text_color_switch);
        boolean enabled = true;
        // Only the banner editor checks this entry; under AdvEditorActivity every entry stays
        // enabled.
        if (activity != null && config.imageResId == R.drawable.ic_text_collab_label) {
            ImageEditor.Snapshot[] layers = activity.frameElements;
            int frame = activity.currentFrame;
            // Disabled when there are no layers, the frame index is negative, or the current
            // frame's layer is null or has no elements.
            enabled = layers != null && frame >= 0 && layers[frame] != null
                    && AdvEditorWithBannerActivity.hasElements(layers[frame].elements);
        }
        icon.setEnabled(enabled);
        // Disabled entries are also drawn at 40% opacity, and a recycled view gets full opacity
        // back when its entry is enabled.
        icon.setAlpha(enabled ? 1.0F : 0.4F);
        return view;
    }
}
