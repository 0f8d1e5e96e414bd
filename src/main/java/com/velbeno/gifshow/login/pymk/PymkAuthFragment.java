/*
 * Authorization screen shown before the recommended-user list. It offers a contacts-permission
 * item and a platform-binding item, hides any item that is already settled, and moves on to
 * SignupPymkUserActivity once every shown item is settled, or on skip or back press. An item
 * counts as settled when it is hidden or disabled. markContactsDone and the bind callback disable
 * their item and then call checkAllDone. proceedToUserList starts the user list only once, and
 * this activity finishes when that list returns. Taps are logged through PymkLogger with 1,
 * success with 7 and failure with 8.
 */
package com.velbeno.gifshow.login.pymk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.login.BindableLoginPlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.fragment.listener.BackPressListener;
import com.velbeno.gifshow.login.config.LoginConfig;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.resource.ResourceHelper;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Consumer;

public final class PymkAuthFragment extends BaseRecyclerFragment {

    /**
     * Non-null once the user list has been started. Later calls to proceedToUserList then do
     * nothing.
     */
    private GifshowActivity.ActivityCallback activityCallback;
    /**
     * Created once, put at the front of the activity's listeners in onActivityCreated, and removed
     * in onDestroy.
     */
    private BackPressListener backPressListener;
    /**
     * Read from the "friend_source" argument in onCreate. It picks the login platform for both the
     * item's display and its tap.
     */
    StartupResponse.FriendSource friendSource;
    TextView contactsText;
    View contactsItem;
    TextView platformText;
    View platformItem;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments come from the hosting activity's intent extras, so getArguments is
        // expected to be non-null here.
        this.friendSource = (StartupResponse.FriendSource) getArguments().getSerializable("friend_source");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.pymk_auth_fragment, viewGroup, false);
        this.contactsItem = inflate.findViewById(R.id.pymk_contacts_item);
        this.platformItem = inflate.findViewById(R.id.pymk_platform_item);
        this.contactsText = (TextView) inflate.findViewById(R.id.pymk_contacts_text);
        this.platformText = (TextView) inflate.findViewById(R.id.pymk_platform_text);
        this.contactsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PymkLogger.logEvent("contacts", 1);
                // The request is subscribed on the io scheduler and observed on the main
                // scheduler, because markContactsDone changes views.
                PermissionUtil.requestPermission(new RxPermissions(PymkAuthFragment.this.getActivity()), (GifshowActivity) PymkAuthFragment.this.getActivity(), "android.permission.READ_CONTACTS", true)
                        .subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.mainScheduler)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public final void accept(Permission permission) {
                                // Permission granted: the item is marked done, which may move
                                // straight on to the user list through checkAllDone.
                                if (permission.granted) {
                                    PymkAuthFragment.this.markContactsDone();
                                    PymkLogger.logEvent("contacts", 7);
                                    return;
                                }
                                PymkLogger.logEvent("contacts", 8);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable th) {
                                // An error from the permission stream is logged the same way as a
                                // denial.
                                PymkLogger.logEvent("contacts", 8);
                            }
                        });
            }
        });
        this.platformItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Looked up again from friendSource on every tap. A null platform makes the tap do
                // nothing.
                final LoginPlatform loginPlatform = LoginConfig.getLoginPlatform(PymkAuthFragment.this.friendSource);
                if (loginPlatform != null) {
                    PymkLogger.logEvent(loginPlatform.getName(), 1);
                    // Only bindable platforms can be bound here. onViewCreated hides the item for
                    // other platforms, so with GONE visibility this throw is not reached by a tap.
                    if (!(loginPlatform instanceof BindableLoginPlatform)) {
                        StringBuilder sb = new StringBuilder("unSupport platform ");
                        sb.append(loginPlatform.getName());
                        throw new UnsupportedOperationException(sb.toString());
                    }
                    final BindableLoginPlatform bindablePlatform = (BindableLoginPlatform) loginPlatform;
                    bindablePlatform.login(PymkAuthFragment.this.getActivity(), new GifshowActivity.ActivityCallback() {
                        @Override
                        public final void onComplete() {
                            // Completion alone is not success. Only a platform that now reports
                            // itself bound disables the item and may move on.
                            if (bindablePlatform.isBound()) {
                                PymkAuthFragment.this.platformItem.setEnabled(false);
                                PymkAuthFragment.this.platformText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pymk_item_done_icon, 0, 0, 0);
                                PymkAuthFragment.this.checkAllDone();
                                PymkLogger.logEvent(loginPlatform.getName(), 7);
                                return;
                            }
                            PymkLogger.logEvent(loginPlatform.getName(), 8);
                        }

                        @Override
                        public final void onResult(Intent intent) {
                            // A result intent is logged as a failed bind and leaves the item
                            // enabled.
                            super.onResult(intent);
                            PymkLogger.logEvent(loginPlatform.getName(), 8);
                        }
                    }, true);
                }
            }
        });
        inflate.findViewById(R.id.pymk_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Skip moves on whatever the state of the items.
                PymkAuthFragment.this.proceedToUserList();
            }
        });
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A hidden contacts item counts as done in checkAllDone.
        if (PermissionUtil.hasPermission(GifshowApplication.getInstance(), "android.permission.READ_CONTACTS")) {
            this.contactsItem.setVisibility(View.GONE);
        } else {
            // Permission not yet held: the item stays visible and gets its background and
            // formatted text.
            this.contactsItem.setBackgroundDrawable(ResourceHelper.getDrawable(R.color.pymk_contacts_bg, R.dimen.pymk_item_radius));
            this.contactsText.setText(StringUtils.format(GifshowApplication.getInstance(), 2131166394, getString(2131165438)));
        }
        // The platform item is shown only for a bindable platform that is not yet bound. A null
        // platform or an already bound one falls through to the hiding below; for example, a bound
        // platform skips both branches and reaches the final GONE.
        LoginPlatform loginPlatform = LoginConfig.getLoginPlatform(this.friendSource);
        if (loginPlatform != null) {
            if (!(loginPlatform instanceof BindableLoginPlatform)) {
                this.platformItem.setVisibility(View.GONE);
                return;
            } else if (!((BindableLoginPlatform) loginPlatform).isBound()) {
                this.platformItem.setBackgroundDrawable(ResourceHelper.getDrawable(R.color.pymk_platform_bg, R.dimen.pymk_item_radius));
                this.platformText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pymk_platform_icon, 0, 0, 0);
                this.platformText.setText(StringUtils.format(GifshowApplication.getInstance(), 2131166394, loginPlatform.getDisplayName(getResources())));
                return;
            }
        }
        this.platformItem.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        GifshowActivity gifshowActivity = (GifshowActivity) getActivity();
        // Back press skips straight to the user list
        if (this.backPressListener == null) {
            this.backPressListener = new BackPressListener() {
                @Override
                public final boolean onBackPressed() {
                    PymkAuthFragment.this.proceedToUserList();
                    return true;
                }
            };
        }
        // Added at index 0 of the activity's listener list. The contains check stops a duplicate
        // when onActivityCreated runs again for the same fragment.
        if (!gifshowActivity.backPressListeners.contains(this.backPressListener)) {
            gifshowActivity.backPressListeners.add(0, this.backPressListener);
        }
    }

    @Override
    public void onDestroy() {
        // The activity may already be detached, in which case the removal is skipped.
        if (this.backPressListener != null && getActivity() != null) {
            ((GifshowActivity) getActivity()).backPressListeners.remove(this.backPressListener);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Catches a permission granted while the fragment was paused. The item is still visible
        // and enabled, so it is marked done when the fragment resumes; an item already hidden or
        // disabled is left alone.
        if (PermissionUtil.hasPermission(GifshowApplication.getInstance(), "android.permission.READ_CONTACTS") && this.contactsItem.getVisibility() == View.VISIBLE && this.contactsItem.isEnabled()) {
            markContactsDone();
        }
    }

    final void markContactsDone() {
        // Disabling is what checkAllDone reads as settled, so this must come before the check.
        this.contactsItem.setEnabled(false);
        this.contactsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pymk_item_done_icon, 0, 0, 0);
        checkAllDone();
    }

    final void checkAllDone() {
        // An item is settled when not VISIBLE or disabled. Example: contacts hidden because
        // already granted, plus platform just bound, means both are settled and the flow proceeds.
        if ((this.platformItem.getVisibility() != View.VISIBLE || !this.platformItem.isEnabled()) && (this.contactsItem.getVisibility() != View.VISIBLE || !this.contactsItem.isEnabled())) {
            proceedToUserList();
        }
    }

    /**
     * The callback doubles as a started flag. Skip, back press and both done paths can all reach
     * here, but only the first call starts the activity.
     */
    final void proceedToUserList() {
        if (this.activityCallback == null) {
            this.activityCallback = new GifshowActivity.ActivityCallback() {
                @Override
                public final void onComplete() {
                    // Completion and result both finish this screen, so it closes once the user
                    // list returns.
                    PymkAuthFragment.this.getActivity().finish();
                }

                @Override
                public final void onResult(Intent intent) {
                    super.onResult(intent);
                    PymkAuthFragment.this.getActivity().finish();
                }
            };
            ((GifshowActivity) getActivity()).startActivityWithCallback(SignupPymkUserActivity.newIntent(this.friendSource), 18, this.activityCallback);
        }
    }
}
