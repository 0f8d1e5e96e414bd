/*
 * A plain tappable settings row. The nested builder sets an icon, a title, a divider background
 * and a click listener, with no subtitle or description. createPresenter wraps the listener in a
 * TextItemPresenter, which draws the row and attaches the listener.
 */
package com.velbeno.gifshow.setting.item.row;

import android.view.View;

import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;

public final class ButtonItem implements SettingItem<ItemModel> {
    protected ItemModel model;
    View.OnClickListener clickListener;
    protected Presenter<ItemModel> presenter;

    @Override
    public final ItemModel getModel() {
        return model;
    }

    @Override
    public final Presenter<ItemModel> createPresenter(BaseRecyclerFragment fragment) {
        // The listener is captured when the presenter is first built, so setClickListener calls
        // after that point do not reach the row.
        if (presenter == null) {
            presenter = new TextItemPresenter(clickListener);
        }
        return presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.settings_item_row;
    }

    public static final class ButtonItemBuilder {
        public ButtonItem item;
        public ButtonItemBuilder() {
            item = new ButtonItem();
        }

        public final ButtonItemBuilder setIconTitleBackground(int iconRes, String title, int bg) {
            item.model = new ItemModel();
            item.model.iconRes = iconRes;
            item.model.title = title;
            // Subtitle and description are null, so TextItemPresenter hides both views.
            item.model.subtitle = null;
            item.model.description = null;
            item.model.background = bg;
            return this;
        }

        public final ButtonItemBuilder setClickListener(View.OnClickListener listener) {
            item.clickListener = listener;
            return this;
        }
    }
}
