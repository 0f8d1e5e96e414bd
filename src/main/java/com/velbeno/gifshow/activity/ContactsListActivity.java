/*
 * Shows the user's phone contacts in a ContactsListFragment, gated on the READ_CONTACTS
 * permission, and lets the user follow all of them or leave. refreshPermissionState decides what
 * is visible. It runs after a granted permission request from onCreate or the permission button,
 * and on every onResume. It may prompt once to bind a phone number before triggering the
 * fragment's first load. When the screen is opened from the guide, or once updateFollowState runs,
 * skip and follow-all buttons appear; leaving through them or after a successful follow sets
 * resultCode as the activity result.
 */
package com.velbeno.gifshow.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.fragment.ContactsListFragment;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.SwipeLayout;
import com.velbeno.gifshow.widget.alert.AlertDialog.AlertDialogBuilder;
import com.velbeno.utility.UiUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.List;

public class ContactsListActivity extends GifshowActivity implements View.OnClickListener {
   /**
    * Activity result sent on skip, on the done button and after a successful follow-all;
    * FriendsGuideActivity treats this value as completion of its contacts step.
    */
   public static int resultCode = 17;
   View bindPhoneTip;
   View contactsContainer;
   private ContactsListFragment contactsFragment;
   private TextView followAllButton;
   public TextView hintView;
   public boolean isFromGuide;
   KwaiActionBar mActionBar;
   private RxPermissions permissionRequester;
   View recommendTipView;
   SwipeLayout swipeLayout;
   private TextView skipView;


   public final void followAll() {
      // Without a login token no follow is sent; login starts instead, with ContactsResultListener
      // handling its outcome.
      if(!GifshowApplication.entityInfo.hasToken()) {
         CurrentUser.startLogin(63, this, new ContactsResultListener(this));
      } else {
         // Targets the models held by the fragment's page list, tagging the request with this
         // page's URL and a source parameter computed with no view.
         FollowController followController = new FollowController(this.contactsFragment.pageList.getModels(), "", "ks://contactslist", this.getSourceParam((View)null));
         FollowController.FollowCallback callback = new FollowController.FollowCallback() {
            public final void onResult(int result) {
               // Only a result of 0 closes the screen with resultCode; any other result keeps it
               // open.
               if(result == 0) {
                  ContactsListActivity.this.setResult(ContactsListActivity.resultCode);
                  ContactsListActivity.this.finish();
               }
            }
         };
         followController.followUsers(this, callback);
         this.logEvent("followAll");
      }

   }

   public final String getUrl() {
      return "ks://contactslist";
   }

   public final int getPageId() {
      return 10;
   }

   public void onBackPressed() {
      super.onBackPressed();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.swipeLayout = SwipeBackHelper.attachSwipeBack(this);
      this.setContentView(R.layout.contacts_list);
      this.mActionBar = (KwaiActionBar)this.findViewById(R.id.title_root);
      this.skipView = (TextView)this.findViewById(R.id.guide_skip);
      this.contactsContainer = this.findViewById(R.id.contacts_container);
      this.bindPhoneTip = this.findViewById(R.id.contacts_bind_phone_tip);
      this.recommendTipView = this.findViewById(R.id.contacts_recommend_tip);
      this.hintView = (TextView)this.findViewById(R.id.friends_count);
      this.followAllButton = (TextView)this.findViewById(R.id.follow_all);
      // The guide flag decides whether skip and follow-all are offered here; for other callers the
      // skip view stays hidden.
      this.isFromGuide = this.getIntent().getBooleanExtra("isFromGuide", false);
      this.skipView.setVisibility(View.GONE);
      this.mActionBar.setBarResources(2131297312, -1, R.string.friends_guide_contacts_title);
      if(this.isFromGuide) {
         this.skipView.setVisibility(View.VISIBLE);
         this.skipView.setText(2131166679);
         this.followAllButton.setVisibility(View.VISIBLE);
         this.skipView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
               ContactsListActivity.this.setResult(ContactsListActivity.resultCode);
               ContactsListActivity.this.finish();
            }
         });
      }

      this.contactsFragment = new ContactsListFragment();
      // commitAllowingStateLoss lets the fragment be added even after the activity state was
      // saved, at the cost of that change not being restored.
      this.getSupportFragmentManager().beginTransaction().replace(2131494745, this.contactsFragment).commitAllowingStateLoss();
      this.followAllButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View v) {
            ContactsListActivity.this.followAll();
         }
      });
      this.permissionRequester = new RxPermissions(this);
      // Only a grant is acted on; denial and errors are ignored here, and onResume still hides the
      // contacts views while the permission is missing.
      PermissionUtil.requestPermission(this.permissionRequester, this, "android.permission.READ_CONTACTS", true).subscribe(new Consumer() {
         public final void accept(Object result) {
            if(((Permission)result).granted) {
               ContactsListActivity.this.refreshPermissionState(true);
            }

         }
      }, Functions.emptyConsumer());
   }

   protected void onResume() {
      super.onResume();
      this.refreshPermissionState(true);
   }

   protected void onStop() {
      super.onStop();
   }

   private void refreshPermissionState(boolean force) {
      // Without permission both the bind-phone tip and the list are hidden, and nothing is loaded.
      if(!PermissionUtil.hasPermission(this, "android.permission.READ_CONTACTS")) {
         this.bindPhoneTip.setVisibility(View.GONE);
         this.contactsContainer.setVisibility(View.GONE);
      } else {
         // With no bound phone the dialog shows only while the prompted flag is unset; the flag is
         // stored before showing, so later refreshes, including every onResume, fall back to the
         // inline tip.
         if(TextUtils.isEmpty(AppPreferences.getBindPhone())) {
            if(AppPreferences.hasPromptedBindPhone()) {
               this.bindPhoneTip.setVisibility(View.VISIBLE);
            } else {
               AppPreferences.markBindPhonePrompted();
               AlertDialogBuilder builder = DialogUtil.createBuilder(this);
               builder.setTitle(R.string.bind_phone_title).setMessage(R.string.bind_phone_contacts_message);
               // Not cancelable, so the dialog closes through one of its two buttons.
               builder.setCancelable(false);
               builder.setNegativeButton(2131166486, new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int which) {
                     UiUtils.setVisibilityWithAnimation(ContactsListActivity.this.bindPhoneTip, View.VISIBLE, true);
                  }
               });
               builder.setPositiveButton(R.string.bind_phone_confirm, new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int which) {
                     // Rechecked at click time, so the bind screen opens only if no phone is bound
                     // yet.
                     if(TextUtils.isEmpty(AppPreferences.getBindPhone())) {
                        ContactsListActivity.this.startActivity(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(ContactsListActivity.this, false, false, null, null, 0));
                     }

                  }
               });
               builder.show();
            }
         } else {
            this.bindPhoneTip.setVisibility(View.GONE);
         }

         this.contactsContainer.setVisibility(View.VISIBLE);
         CurrentUser currentUser = GifshowApplication.entityInfo;
         // The flag key is per user: the prefix followed by the current user's id, so id 42 gives
         // not_recommend_to_contacts42.
         StringBuilder key = new StringBuilder("not_recommend_to_contacts");
         key.append(currentUser.getId());
         if(currentUser.getBoolean(key.toString(), false)) {
            this.recommendTipView.setVisibility(View.VISIBLE);
         }

         // This method runs on every resume, so loading only when the list is empty avoids
         // refetching each time the screen returns.
         if(this.contactsFragment.pageList.isEmpty()) {
            this.contactsFragment.loadData();
         }

      }
   }

   public void onClick(View view) {
      int id = view.getId();
      // Repeats the permission request from onCreate for a later tap; a grant refreshes the view
      // state at once.
      if(id == R.id.contacts_permission_button) {
         PermissionUtil.requestPermission(this.permissionRequester, this, "android.permission.READ_CONTACTS", true).subscribe(new Consumer() {
            public final void accept(Object result) {
               if(((Permission)result).granted) {
                  ContactsListActivity.this.refreshPermissionState(true);
               }

            }
         }, Functions.emptyConsumer());
      } else if(id == R.id.contacts_bind_phone_tip && TextUtils.isEmpty(AppPreferences.getBindPhone())) {
         this.startActivity(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(this, false, false, null, null, 0));
      }

   }

   public final void updateFollowState(List<User> users) {
      // Starts at the list size and drops one per followed user, leaving the count not yet
      // followed; three users with two followed leave 1.
      int remaining = users.size();

      int i;
      for(i = 0; i < users.size(); ++i) {
         if(users.get(i).isFollowing()) {
            --remaining;
         }
      }

      // With everyone followed, or an empty list, the button becomes a done action that just
      // returns resultCode; otherwise it keeps calling followAll.
      if(remaining == 0) {
         this.followAllButton.setText(this.getString(2131166233));
         this.followAllButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
               ContactsListActivity.this.setResult(ContactsListActivity.resultCode);
               ContactsListActivity.this.finish();
            }
         });
      } else {
         this.followAllButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
               ContactsListActivity.this.followAll();
            }
         });
      }

      // Skip and follow-all are shown here whatever isFromGuide was, so a call outside the guide
      // also exposes them.
      this.skipView.setVisibility(View.VISIBLE);
      this.skipView.setText(2131166679);
      this.followAllButton.setVisibility(View.VISIBLE);
      this.skipView.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View v) {
            ContactsListActivity.this.setResult(ContactsListActivity.resultCode);
            ContactsListActivity.this.finish();
         }
      });
   }
}
