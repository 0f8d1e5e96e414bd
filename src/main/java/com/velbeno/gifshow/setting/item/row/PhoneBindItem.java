/*
 * Builds the phone-binding settings row. The row toggles between a prompt to bind a phone and the
 * masked bound number. Tapping the row or its toggle starts the login plugin's bind-phone flow
 * when no phone is stored in AppPreferences, and the change-phone verification flow otherwise. The
 * presenter listens on EventBus for activity events and redraws from preferences when one arrives.
 * That redraw is the same one done on bind. The bind-phone tip flag for slot 2 controls the title
 * dot and the dot report, and it is cleared once the bind flow is opened.
 */
package com.velbeno.gifshow.setting.item.row;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.setting.item.SettingItemHolder;
import com.velbeno.gifshow.util.AppPreferences;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PhoneBindItem implements SettingItem<ItemModel> {
    protected ItemModel model;
    protected Presenter<ItemModel> presenter;

    @Override
    public final ItemModel getModel() {
        return model;
    }

    /**
     * The title starts as the unbound prompt. refreshPhoneState replaces it with the masked number
     * when a phone is stored.
     */
    public PhoneBindItem(GifshowActivity activity) {
        model = new ItemModel();
        model.title = activity.getString(R.string.phone_no_bind);
        model.background = 2131297129;
    }

    public class PhoneBindPresenter extends Presenter<ItemModel> {
        /**
         * Assigned in onBind before the click listener is attached, so it is set whenever the
         * listener can fire.
         */
        private ToggleButton toggle;
        private BaseRecyclerFragment fragment;
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A fragment detached from its activity returns null, and the tap is then ignored.
                GifshowActivity activity = (GifshowActivity) fragment.getActivity();
                if (activity != null) {
                    // An empty stored phone means unbound. Null counts as empty too.
                    if (TextUtils.isEmpty(AppPreferences.getBindPhone())) {
                        // The toggle is checked for the unbound state and unchecked for the bound
                        // state, matching refreshPhoneState.
                        toggle.setChecked(true);
                        Intent intent = PluginLoader.getPlugin(LoginPlugin.class)
                                .buildBindPhoneIntent(activity, true, false, null, null, 0);
                        // Read before the flag is cleared below, so the extra records whether the
                        // dot was showing when the row was tapped.
                        boolean hasIconNotification = AppPreferences.isBindPhoneTipsDrawerIconShown(2);
                        if (AppPreferences.isBindPhoneTipsDrawerIconShown(2)) {
                            GifshowApplication.getApiService().dotReport("bind_phone_tips").subscribe(Functions.emptyConsumer());
                        }
                        intent.putExtra("hasIconNotification", hasIconNotification);
                        activity.startActivity(intent);
                        // Clears the tip flag after the bind screen is launched, so the dot is
                        // gone the next time the row is drawn.
                        AppPreferences.setBindPhoneTipsDrawerIconShown(2, false);
                    } else {
                        toggle.setChecked(false);
                        activity.startActivity(PluginLoader.getPlugin(LoginPlugin.class).buildChangePhoneVerifyIntent(activity));
                    }
                }
            }
        };

        public PhoneBindPresenter(BaseRecyclerFragment f) {
            fragment = f;
        }

        /**
         * The row view and the toggle both get the same listener, so a tap on either does the same
         * thing.
         */
        @Override
        protected final void onBind(ItemModel itemModel, Object o) {
            super.onBind(itemModel, o);
            ((TextView) findViewById(R.id.title)).setText(itemModel.getTitle());

            toggle = (ToggleButton) findViewById(R.id.toggle);
            toggle.setOnClickListener(clickListener);
            rootView.setOnClickListener(clickListener);

            // The extra bind argument must be a SettingItemHolder. The divider is hidden when
            // there is no background or the row is last in its section.
            SettingItemHolder holder = (SettingItemHolder) o;
            boolean isLastSection = holder.item.isLastSection(itemModel);
            if (itemModel.background == 0 || isLastSection) {
                findViewById(R.id.bottom_divider).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bottom_divider).setBackgroundResource(itemModel.background);
                findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
            }
            // Runs last so that the phone-based title overrides the model title set at the start
            // of this method.
            refreshPhoneState();
        }

        @Override
        protected final void onCreate() {
            super.onCreate();
            // Guards against EventBus throwing on a second registration of the same subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        /**
         * Delivered on the main thread, so the row redraws from preferences after an activity
         * event, such as returning from the bind flow.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(GifshowActivity.ActivityEvent event) {
            refreshPhoneState();
            if (AppPreferences.isBindPhoneTipsDrawerIconShown(2)) {
                GifshowApplication.getApiService().dotReport("bind_phone_tips").subscribe(Functions.emptyConsumer());
            }
        }

        /**
         * Balances the registration made in onCreate.
         */
        @Override
        protected final void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        /**
         * Reads the stored phone and redraws the title, dot, tips and switch state from
         * preferences.
         */
        private void refreshPhoneState() {
            String phone = AppPreferences.getBindPhone();
            if (TextUtils.isEmpty(phone)) {
                ((TextView) findViewById(R.id.title)).setText(R.string.phone_no_bind);
                if (AppPreferences.isBindPhoneTipsDrawerIconShown(2)) {
                    ((TextView) findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_hongdian_newversion_small), null);
                } else {
                    ((TextView) findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // The tips block is made visible only when tip text is stored. This branch never
                // hides it.
                if (!TextUtils.isEmpty(AppPreferences.getBindPhoneTips())) {
                    ((LinearLayout) findViewById(R.id.bind_phone_tips)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tips_detail)).setText(AppPreferences.getBindPhoneTips());
                }
                // Unbound is drawn as not selected and as a checked toggle. The bound branch below
                // draws the reverse.
                findViewById(R.id.phone_bind_state_switch).setSelected(false);
                ((ToggleButton) findViewById(R.id.toggle)).setChecked(true);
            } else {
                // Numbers shorter than 8 characters are shown unmasked.
                TextView phoneNumberText = (TextView) findViewById(R.id.title);
                // Mask four digits of the bound phone number
                if (phone.length() >= 8) {
                    StringBuilder sb = new StringBuilder(phone);
                    // The four characters before the last four are masked. "12345678901" becomes
                    // "123****8901", and an 8-character value such as "12345678" becomes
                    // "****5678".
                    sb.replace(sb.length() - 8, sb.length() - 4, "****");
                    phone = sb.toString();
                }
                phoneNumberText.setText(phone);
                ((TextView) findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                findViewById(R.id.bind_phone_tips).setVisibility(View.GONE);
                findViewById(R.id.phone_bind_state_switch).setSelected(true);
                ((ToggleButton) findViewById(R.id.toggle)).setChecked(false);
            }
        }
    }

    @Override
    public final Presenter<ItemModel> createPresenter(BaseRecyclerFragment fragment) {
        if (presenter == null) {
            presenter = new PhoneBindPresenter(fragment);
        }
        return presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.settings_phone_bind_row;
    }
}
