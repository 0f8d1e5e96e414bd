/*
 * Binds each saved account to a row showing its display name, name and avatar, with a remove
 * button and a tap-to-login handler. The list is the activity's own instance, so the remove
 * handler changes it in place, deletes the stored entry and asks the activity to refresh its empty
 * label before redrawing. The login handler picks a login call by account type, casts to the
 * matching model class, and on success shows a toast and opens the home screen.
 */
package com.velbeno.plugin.accountswitch.adapter;

import com.kwai.mercury.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchInfo;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.plugin.accountswitch.activity.AccountSwitchActivity;
import com.velbeno.plugin.accountswitch.model.EmailAccount;
import com.velbeno.plugin.accountswitch.model.PhoneAccount;
import com.velbeno.plugin.accountswitch.model.PlatformAccount;
import com.velbeno.plugin.accountswitch.helper.AccountStorage;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference from the constructor, shared with the activity.
     */
    List<AccountSwitchInfo> accounts;
    private AccountSwitchInfo currentAccount;
    AccountSwitchActivity activity;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the same layout; viewType is not consulted.
        View root = View.inflate(activity, R.layout.item_account_v2, null);
        AccountViewHolder holder = new AccountViewHolder(root);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        AccountViewHolder holder = (AccountViewHolder) vh;
        AccountSwitchInfo u = accounts.get(position);
        holder.titleView.setText(u.getDisplayName());
        // Listeners are replaced on every bind, so a recycled holder acts on the account it
        // currently shows, not the one it first showed.
        holder.removeButton.setOnClickListener(new RemoveClickListener(u));
        holder.subtitleView.setText(u.getName());
        holder.avatarView.setUserAvatar(u.getAccountInfo(), HeadImageSize.BIG);
        holder.itemView.setOnClickListener(new LoginClickListener(u));
    }

    @Override
    public final int getItemCount() {
        return accounts.size();
    }

    /**
     * Reads the stored current account once; the given list is stored as is.
     */
    public AccountListAdapter(AccountSwitchActivity context, List<AccountSwitchInfo> accountSwitchInfoList) {
        currentAccount = AccountStorage.loadCurrentAccount();
        activity = context;
        accounts = accountSwitchInfoList;
    }

    /**
     * Captures the account object at bind time instead of a position, so removal goes through
     * List.remove(Object) and object equality.
     */
    final class RemoveClickListener implements View.OnClickListener {
        AccountSwitchInfo account;

        public RemoveClickListener(AccountSwitchInfo u) {
            account = u;
        }

         @Override
        public final void onClick(View v) {
            AccountSwitchInfo u = account;
            // Memory first, then storage keyed by the account's getName, then the empty label;
            // notifyDataSetChanged redraws all rows because no position is tracked.
            accounts.remove(u);
            AccountStorage.removeAccount(u);
            activity.refreshEmptyView();
            notifyDataSetChanged();
        }
    }

    final class LoginClickListener implements View.OnClickListener {
        AccountSwitchInfo account;
        /**
         * Shared by all three login branches; the emitted value is ignored and only the toast and
         * home-screen start run.
         */
        Consumer loginCallback = new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                ToastUtil.alert("login success");
                NewHomeActivity.start(activity);
            }
        };

        public LoginClickListener(AccountSwitchInfo u) {
            account = u;
        }

        @Override
        public final void onClick(View v) {
            // Shown before the request starts, giving feedback while the login runs.
            ToastUtil.alert("please waiting");
            LoginManager manager;
            // Each cast relies on the model class setting its own type in its constructor, as all
            // three models here do.
            switch (account.accountType) {
                case EMAIL:
                    EmailAccount emailAccount = (EmailAccount) account;
                    manager = new LoginManager();
                    manager.loginWithEmail(emailAccount.remembered,
                                          emailAccount.getEmail(), emailAccount.password)
                            .subscribe(loginCallback);
                    break;
                // Phone login sends the number and the stored display name along with the
                // password.
                case PHONE:
                    PhoneAccount phoneAccount = (PhoneAccount) account;
                    manager = new LoginManager();
                    manager.loginWithPhone(phoneAccount.remembered,
                                           phoneAccount.phone,
                                           phoneAccount.getDisplayName2(),
                                           phoneAccount.password)
                            .subscribe(loginCallback);
                    break;
                // Third-party login sends the token fields captured when the account was saved
                // rather than a password.
                case PLAFORM:
                    PlatformAccount platformAccount = (PlatformAccount) account;
                    manager = new LoginManager();
                    manager.loginWithThirdPlatform(platformAccount.getOpenId()
                            , platformAccount.getAccessToken()
                            , platformAccount.expiresIn
                            , platformAccount.nickname,
                            platformAccount.avatarUrl)
                            .subscribe(loginCallback);
                    break;
            }
         }
    }

    /**
     * Looks up the four row views once per holder so binding only sets values.
     */
    final class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        KwaiImageView avatarView;
        TextView subtitleView;
        Button removeButton;

        public AccountViewHolder(View root) {
            super(root);
            titleView = (TextView) root.findViewById(R.id.title);
            avatarView = (KwaiImageView) root.findViewById(R.id.icon);
            subtitleView = (TextView) root.findViewById(R.id.subtitle);
            removeButton = (Button) root.findViewById(R.id.remove_account);
         }
    }
}
