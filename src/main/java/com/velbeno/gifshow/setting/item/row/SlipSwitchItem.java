/*
 * A settings row with a title, an optional description and a slip switch. The nested builder sets
 * the model, the switch-change listener and an initial switch state. createPresenter hands these
 * to a SlipSwitchPresenter.
 */
package com.velbeno.gifshow.setting.item.row;

import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.widget.SlipSwitchButton;

public final class SlipSwitchItem implements SettingItem<ItemModel> {
    protected ItemModel model;
    protected Presenter<ItemModel> presenter;
    /**
     * Passed to the presenter. It may be null, and then the presenter attaches no listener.
     */
    SlipSwitchButton.OnSwitchChangeListener listener;
    /**
     * A boxed Boolean so that null can mean no initial state was given.
     */
    Boolean switchOn;

    @Override
    public final ItemModel getModel() {
        return model;
    }

    @Override
    public final Presenter<ItemModel> createPresenter(BaseRecyclerFragment recyclerFragment) {
        // Listener and switch state are captured at the first call. Builder changes made
        // afterwards do not reach the existing presenter.
        if (presenter == null) {
            presenter = new SlipSwitchPresenter(listener, switchOn);
        }
        return presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.settings_item_slip_switch;
    }

    public static final class SlipSwitchItemBuilder {
        public SlipSwitchItem item;
        public SlipSwitchItemBuilder() {
            item = new SlipSwitchItem();
        }

        public final SlipSwitchItemBuilder setTitleAndDescription(String title, String desc) {
            item.model = new ItemModel();
            item.model.iconRes = 0;
            item.model.title = title;
            item.model.subtitle = null;
            item.model.description = desc;
            // Icon 0 and background 0 mean the presenter hides the icon and the bottom divider.
            item.model.background = 0;
            return this;
        }

        public final SlipSwitchItemBuilder setListener(SlipSwitchButton.OnSwitchChangeListener listener) {
            item.listener = listener;
            return this;
        }

        public final SlipSwitchItemBuilder setSwitchOn(boolean switchOn) {
            item.switchOn = switchOn;
            return this;
        }
    }
}
