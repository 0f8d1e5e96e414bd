/*
 * Builds the security-center settings row, whose subtitle shows whether the current device is
 * trusted. On create, the presenter registers with EventBus and, if the account-security feature
 * is enabled, requests the device-verify status from the API. It stores the result through
 * AccountSecurityHelper and redraws the subtitle. If the feature is off, it hides the whole row.
 * Bind, the network callbacks, the activity-result listener and NotifyEvent delivery all go back
 * through refreshStatus or the title drawable state. Destroy unregisters from EventBus and drops
 * the pending request.
 */
package com.velbeno.gifshow.setting.item.row;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.AccountSecurityHelper;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.response.AccountSecurityStatusResponse;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.util.TextDrawableHelper;
import com.velbeno.gifshow.widget.DrawableSpanBase;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AccountSecurityItem implements SettingItem<ItemModel> {
    protected ItemModel model;
    protected Presenter<ItemModel> presenter;

    @Override
    public final ItemModel getModel() {
        return model;
    }

    /**
     * The model has an icon, a localized title and a divider background. There is no subtitle,
     * because refreshStatus fills the subtitle from stored status.
     */
    public AccountSecurityItem(GifshowActivity activity) {
        model = new ItemModel();
        model.iconRes = 2131297702;
        model.title = activity.getString(R.string.security_center);
        model.background = 2131297129;
    }

    /**
     * Public, with refreshStatus package-visible, so that AccountSecurityClickListener and
     * AccountSecurityResultListener can reach this presenter and redraw it after the user returns.
     */
    public class AccountSecurityPresenter extends Presenter<ItemModel> {
        private View.OnClickListener clickListener = new AccountSecurityClickListener(this);
        private Disposable statusDisposable;

        @Override
        protected final void onBind(ItemModel itemModel, Object o) {
            super.onBind(itemModel, o);
            rootView.setOnClickListener(clickListener);
            // Shows the last stored trust status right away, before the network response in
            // onCreate arrives.
            refreshStatus();
            // Title drawable state 1 is applied while a NEW_ACCOUNT_PROTECT message is pending,
            // and state 2 otherwise. Later changes arrive through onEvent.
            if (NotifyManager.getInstance().hasMessage(NotifyType.NEW_ACCOUNT_PROTECT)) {
                TextDrawableHelper.applyDrawableState((TextView) findViewById(R.id.title), 1);
            } else {
                TextDrawableHelper.applyDrawableState((TextView) findViewById(R.id.title), 2);
            }
        }

        @Override
        protected final void onCreate() {
            super.onCreate();
            // EventBus throws if the same subscriber registers twice, so the check keeps a
            // repeated onCreate from failing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (AccountSecurityHelper.isAccountSecurityEnabled()) {
                // The disposable is kept so that onDestroy can cancel a request that is still in
                // flight.
                statusDisposable = GifshowApplication.getApiService().deviceVerifyStatus().map(new ModelDataMapper()).subscribe(new Consumer<AccountSecurityStatusResponse>() {
                    @Override
                    public final void accept(AccountSecurityStatusResponse accountSecurityStatusResponse) throws Exception {
                        // The response is stored as 1 for trusted and -1 for not trusted, which
                        // are the two values refreshStatus draws with an icon.
                        AccountSecurityHelper.setTrustDeviceStatus(accountSecurityStatusResponse.mTrustDeviceOn ? 1 : -1);
                        refreshStatus();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) throws Exception {
                        // A failed request is logged, and the subtitle is still refreshed from
                        // whatever status was stored before.
                        ErrorLogger.logError("fetchAccountSecurityStatus", throwable);
                        refreshStatus();
                    }
                });
            } else {
                // With the feature disabled, no request is made and the row is hidden.
                rootView.setVisibility(View.GONE);
            }
        }

        @Override
        protected final void onDestroy() {
            super.onDestroy();
            // Balances the registration in onCreate, so the bus no longer holds this presenter
            // after it is destroyed.
            EventBus.getDefault().unregister(this);
            if (statusDisposable != null) {
                statusDisposable.dispose();
                statusDisposable = null;
            }
        }

        /**
         * Delivered on the main thread because the handler changes a view. Events of other notify
         * types, and events with no message, are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(NotifyEvent event) {
            if (event != null && event.message != null && event.message.type == NotifyType.NEW_ACCOUNT_PROTECT) {
                TextDrawableHelper.applyDrawableState((TextView) findViewById(R.id.title), event.state);
            }
        }

        /**
         * Reads the stored trust status and redraws the subtitle from it.
         */
        final void refreshStatus() {
            if (AccountSecurityHelper.getTrustDeviceStatus() == 1) {
                Context context = rootView.getContext();
                // The first of the two leading spaces carries the icon span set below. The second
                // space keeps a gap between the icon and the text.
                SpannableString s = new SpannableString("  " + context.getString(R.string.security_center_trust_device_state_true));
                DrawableSpanBase span = new DrawableSpanBase(context.getResources().getDrawable(R.drawable.ic_check_small), "i");
                // The span covers only index 0, so the drawable takes the place of the first
                // space.
                s.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.subtitle)).setText(s);
                findViewById(R.id.subtitle).setVisibility(View.VISIBLE);
            } else if (AccountSecurityHelper.getTrustDeviceStatus() == -1) {
                Context context = rootView.getContext();
                SpannableString s = new SpannableString("  " + context.getString(R.string.security_center_trust_device_state_false));
                DrawableSpanBase span = new DrawableSpanBase(context.getResources().getDrawable(R.drawable.ic_error_small), "i");
                s.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.subtitle)).setText(s);
                findViewById(R.id.subtitle).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.subtitle)).setText(null);
                ((TextView) findViewById(R.id.subtitle)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Any status other than 1 or -1, such as one never fetched, clears the subtitle's
                // text and drawables and removes it from the layout.
                findViewById(R.id.subtitle).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final Presenter<ItemModel> createPresenter(BaseRecyclerFragment fragment) {
        // Built once per item. Every later call returns the same combined presenter.
        if (presenter == null) {
            presenter = new Presenter<>();
            presenter.add(0, new TextItemPresenter());
            presenter.add(0, new AccountSecurityPresenter());
        }
        return presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.settings_item_row;
    }
}
