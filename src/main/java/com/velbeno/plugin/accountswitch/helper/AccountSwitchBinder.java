/*
 * Supplies a settings-list row that opens AccountSwitchActivity when tapped. createPresenter
 * builds one presenter on first call and returns that same instance afterwards, and the presenter
 * attaches the click listener when bound. The row carries no model, so getModel returns null.
 */
package com.velbeno.plugin.accountswitch.helper;

import com.kwai.mercury.R;
import android.content.Intent;
import android.view.View;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.plugin.accountswitch.activity.AccountSwitchActivity;

public final class AccountSwitchBinder implements SettingItem<Object> {
    /**
     * 模型
     */
    @Override
    public final Object getModel() {
        return null;
    }

    /**
     * 绑定事件
     */
    private Presenter<Object> presenter;

    @Override
    public final Presenter<Object> createPresenter(BaseRecyclerFragment fragment) {
        // Cached after the first call; a different fragment passed later is ignored because the
        // presenter keeps the first one.
        if (presenter == null) {
            presenter = new AccountSwitchPresenter(fragment);
        }
        return presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.setting_account_switch_item;
    }

    public final class AccountSwitchPresenter extends Presenter<Object> {

        BaseRecyclerFragment fragment;

        public AccountSwitchPresenter(BaseRecyclerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected final void onBind() {
            super.onBind();
            findViewById(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // getActivity is null when the fragment is detached, and the check below then
                    // makes the tap do nothing.
                    GifshowActivity giftActivity = (GifshowActivity) fragment.getActivity();

                    // Opens the switcher only when a user is logged in and the host activity
                    // exists.
                    if (GifshowApplication.entityInfo.isLoggedIn() && giftActivity != null) {
                        Intent intent = new Intent(giftActivity, AccountSwitchActivity.class);
                        giftActivity.startActivity(intent);
                    }
                }
            });
        }
    }
}
