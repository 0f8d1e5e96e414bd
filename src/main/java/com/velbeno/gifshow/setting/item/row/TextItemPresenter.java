/*
 * Binds a basic settings row from an ItemModel: an optional icon, the title, an optional subtitle
 * and description, and a bottom divider. It can also attach a click listener. The row items pair
 * it with presenters that add their own behavior, or pass it a listener directly.
 */
package com.velbeno.gifshow.setting.item.row;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.setting.item.SettingItemHolder;

public final class TextItemPresenter extends Presenter<ItemModel> {
    private View.OnClickListener clickListener;

    /**
     * Used next to another presenter that sets the row's click handler itself, so this one leaves
     * the handler alone.
     */
    public TextItemPresenter() {}

    public TextItemPresenter(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected final void onBind(ItemModel itemModel, Object o) {
        super.onBind(itemModel, o);

        TextView itemTitle = (TextView)findViewById(R.id.title);
        ImageView icon = (ImageView)findViewById(R.id.icon);

        // An icon resource of 0 hides the icon view.
        int icon_bg = itemModel.getIconRes();
        if (icon_bg != 0) {
            icon.setImageResource(icon_bg);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        itemTitle.setText(itemModel.getTitle());

        // An empty or null subtitle hides the subtitle view.
        String subtitle = itemModel.getSubtitle();
        if (TextUtils.isEmpty(subtitle)) {
            findViewById(R.id.subtitle).setVisibility(View.GONE);
        } else {
            findViewById(R.id.subtitle).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.subtitle)).setText(subtitle);
        }

        // The description block is shown only when there is description text.
        if (TextUtils.isEmpty(itemModel.description)) {
            findViewById(R.id.desc).setVisibility(View.GONE);
        } else {
            findViewById(R.id.desc).setVisibility(View.VISIBLE);
            ((TextView) findViewById(2131495749)).setText(itemModel.description);
        }

        // The extra bind argument must be a SettingItemHolder, or the cast fails.
        SettingItemHolder setting = (SettingItemHolder)o;
        boolean islastSection = setting.item.isLastSection(itemModel);
        // The divider shows only when the model has a background and the row is not last in its
        // section.
        if (itemModel.background == 0 || islastSection) {
            findViewById(R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom_divider).setBackgroundResource(itemModel.background);
            findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
        }

        // A null listener leaves any click handler set by a sibling presenter in place.
        if (clickListener != null) {
            rootView.setOnClickListener(clickListener);
        }
    }
}
