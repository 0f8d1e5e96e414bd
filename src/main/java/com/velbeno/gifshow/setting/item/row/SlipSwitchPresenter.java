/*
 * Binds a slip-switch settings row. It sets the optional icon, the title and an optional
 * description from the ItemModel, and it applies an initial switch state once. It toggles the
 * bottom divider depending on the item's background and on whether the item ends its section. It
 * also attaches the switch-change listener passed in at construction.
 */
package com.velbeno.gifshow.setting.item.row;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.setting.item.SettingItemHolder;
import com.velbeno.gifshow.widget.SlipSwitchButton;

public final class SlipSwitchPresenter extends Presenter<ItemModel> {
    private SlipSwitchButton.OnSwitchChangeListener listener;
    private Boolean switchOn;

    /**
     * Built with no listener and no initial state, it binds only the texts, the icon and the
     * divider.
     */
    public SlipSwitchPresenter() {}

    public SlipSwitchPresenter(SlipSwitchButton.OnSwitchChangeListener listener, Boolean switchOn) {
        this.listener = listener;
        this.switchOn = switchOn;
    }

    @Override
    protected final void onBind(ItemModel itemModel, Object o) {
        super.onBind(itemModel, o);

        TextView title = (TextView) findViewById(2131495312);
        ImageView icon = (ImageView) findViewById(2131495739);

        // An icon resource of 0 hides the icon view.
        int icon_bg = itemModel.getIconRes();
        if (icon_bg != 0) {
            icon.setImageResource(icon_bg);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(itemModel.getTitle());

        // An empty or null description hides the whole description block.
        if (TextUtils.isEmpty(itemModel.description)) {
            findViewById(R.id.desc).setVisibility(View.GONE);
        } else {
            findViewById(R.id.desc).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.desc_txt)).setText(itemModel.description);
        }

        // The initial switch state is applied only once
        if (switchOn != null) {
            ((SlipSwitchButton) findViewById(R.id.slipBtn)).setSwitch(switchOn);
            // Cleared after first use, so a later rebind leaves the switch in whatever position
            // the user set.
            switchOn = null;
        }

        // The extra bind argument must be a SettingItemHolder, whose fragment decides whether this
        // row ends its section.
        SettingItemHolder settings = (SettingItemHolder) o;
        boolean moveToSection = settings.item.isLastSection(itemModel);
        // With background 0, as SlipSwitchItem's builder sets, the divider is always hidden.
        if (itemModel.background == 0 || moveToSection) {
            findViewById(R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom_divider).setBackgroundResource(itemModel.background);
            findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
        }

        // With a null listener, the listener already on the switch is left in place.
        if (listener != null) {
            ((SlipSwitchButton) findViewById(R.id.slipBtn)).setOnSwitchChangeListener(null);
            ((SlipSwitchButton) findViewById(R.id.slipBtn)).setOnSwitchChangeListener(listener);
        }
    }
}
