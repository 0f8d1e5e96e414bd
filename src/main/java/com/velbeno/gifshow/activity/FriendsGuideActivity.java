/*
 * Runs a stepwise friend-finding guide whose current step is stored in AppPreferences. Step 1
 * offers Facebook friends, step 2 offers phone contacts, and any other step opens SearchActivity.
 * showNextGuideStep reads the step. It launches the friends screen directly when Facebook is
 * logged in or the contacts permission is held, and otherwise shows the matching prompt layout.
 * Each launched screen reports back through startActivityForCallback. A result equal to that
 * screen's resultCode advances the step and calls showNextGuideStep again, so the guide walks on
 * until it reaches search.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class FriendsGuideActivity extends GifshowActivity {
   @BindView(2131494397)
   KwaiActionBar mActionBar;
   @BindView(2131492938)
   View mContractLayout;
   @BindView(2131492939)
   View mFacebookLayout;


   public final String getUrl() {
      return null;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131689507);
      ButterKnife.bind(this);
      this.showNextGuideStep();
   }

   @OnClick({2131493326})
   public void onClickFacebook() {
      // If Facebook is not available or not logged in, login runs first, and the friends list
      // opens only if the callback finds the login took effect.
      final FacebookPlatform loginHelper = new FacebookPlatform(GifshowApplication.getCurrentActivity());
      final StartupResponse.FriendSource source = StartupResponse.FriendSource.FACEBOOK;
      if(loginHelper.isAvailable() && loginHelper.isLogined()) {
         this.openPlatformFriends(source);
      } else {
         loginHelper.login(GifshowApplication.getCurrentActivity(), new ActivityResultCallback() {
            public final void onResult(int resultCode, Intent data) {
               if(loginHelper.isAvailable() && loginHelper.isLogined()) {
                  FriendsGuideActivity.this.openPlatformFriends(source);
               }
            }
         }, true);
      }
   }

   @OnClick({2131493162})
   public void onClickContract() {
      this.openContacts();
   }

   protected void onResume() {
      super.onResume();
   }

   @OnClick({2131494100})
   public void onSkip() {
      // Skipping moves one step forward: from 1 it reaches 2 and offers contacts; from 2 it
      // reaches 3 and, like any step other than 1 or 2, opens search.
      AppPreferences.setFriendsGuideStep(AppPreferences.getFriendsGuideStep() + 1);
      this.showNextGuideStep();
   }

   private void openContacts() {
      Intent intent = new Intent(this, ContactsListActivity.class);
      intent.putExtra("isFromGuide", true);
      this.startActivityForCallback(intent, 1, new ActivityResultListener() {
         public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Success on contacts sets step 3, which makes showNextGuideStep open search.
            if(resultCode == ContactsListActivity.resultCode) {
               AppPreferences.setFriendsGuideStep(3);
               FriendsGuideActivity.this.showNextGuideStep();
            } else {
               // For any other result, the guide closes if the permission is already held; without
               // it, the contacts prompt layout is shown.
               if(PermissionUtil.hasPermission(FriendsGuideActivity.this, "android.permission.READ_CONTACTS")) {
                  FriendsGuideActivity.this.finish();
                  return;
               }

               FriendsGuideActivity.this.showContractLayout();
            }

         }
      });
   }

   private void openPlatformFriends(StartupResponse.FriendSource source) {
      Intent intent = new Intent(this, PlatformFriendsActivity.class);
      intent.putExtra("type", source);
      intent.putExtra("isFromGuide", true);
      this.startActivityForCallback(intent, 1, new ActivityResultListener() {
         public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Success on Facebook friends sets step 2, so the guide moves on to contacts.
            if(resultCode == PlatformFriendsActivity.resultCode) {
               AppPreferences.setFriendsGuideStep(2);
               FriendsGuideActivity.this.showNextGuideStep();
            } else {
               // Same fallback as for contacts, tested on Facebook login state instead of the
               // permission.
               if((new FacebookPlatform(GifshowApplication.getCurrentActivity())).isLogined()) {
                  FriendsGuideActivity.this.finish();
                  return;
               }

               FriendsGuideActivity.this.showFacebookLayout();
            }

         }
      });
   }

   private void showContractLayout() {
      this.mFacebookLayout.setVisibility(View.GONE);
      this.mContractLayout.setVisibility(View.VISIBLE);
      this.mActionBar.setTitleRes(2131165438);
   }

   private void showFacebookLayout() {
      this.mContractLayout.setVisibility(View.GONE);
      this.mFacebookLayout.setVisibility(View.VISIBLE);
      this.mActionBar.setTitleRes(2131165595);
   }

   private void showNextGuideStep() {
      if(AppPreferences.getFriendsGuideStep() == 1) {
         if((new FacebookPlatform(GifshowApplication.getCurrentActivity())).isLogined()) {
            this.openPlatformFriends(StartupResponse.FriendSource.FACEBOOK);
         } else {
            this.showFacebookLayout();
         }
      } else if(AppPreferences.getFriendsGuideStep() == 2) {
         if(PermissionUtil.hasPermission(this, "android.permission.READ_CONTACTS")) {
            this.openContacts();
         } else {
            this.showContractLayout();
         }
      } else {
         // Reached once the step is neither 1 nor 2, for example after contacts succeed and set it
         // to 3.
         Intent intent = new Intent(this, SearchActivity.class);
         intent.putExtra("show_what", 0);
         this.startActivity(intent);
      }
   }
}
