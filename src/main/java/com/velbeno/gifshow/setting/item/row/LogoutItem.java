/*
 * Settings row with a logout button that asks for confirmation before signing the user out. The
 * item has no model and creates a single LogoutPresenter on its first createPresenter call, bound
 * to that call's fragment. The presenter wires the button in onCreate. A click shows a one-item
 * dialog only when a token exists and the fragment has an activity. Choosing that item clears and
 * persists the WifiRetryUploadManager requests, logs entityInfo out, logs "logout", starts
 * NewHomeActivity and posts a NewEvent on the default EventBus.
 */
package com.velbeno.gifshow.setting.item.row;

import android.content.DialogInterface;
import android.view.View;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.events.NewEvent;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.upload.WifiRetryUploadManager;
import com.velbeno.gifshow.util.OptionDialogBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public final class LogoutItem implements SettingItem<Object> {
   private Presenter<Object> presenter;

   @Override
   public final Object getModel() {
      // The row has no model; the presenter reads nothing from it.
      return null;
   }

   @Override
   public final Presenter<Object> createPresenter(BaseRecyclerFragment fragment) {
      // Created once, so the fragment from the first call is the one used for every later click.
      if(this.presenter == null) {
         this.presenter = new LogoutItem.LogoutPresenter(fragment);
      }

      return this.presenter;
   }

   @Override
   public final int getLayoutId() {
      return 2131690006;
   }

   public final class LogoutPresenter extends Presenter<Object> {
      BaseRecyclerFragment fragment;

      public LogoutPresenter(BaseRecyclerFragment fragment) {
         this.fragment = fragment;
      }

      @Override
      protected final void onCreate() {
         super.onCreate();
         // Wired once in onCreate rather than on each bind.
         this.findViewById(2131495364).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               GifshowActivity activity = (GifshowActivity)LogoutPresenter.this.fragment.getActivity();
               // Without a token or without an attached activity the click is ignored, and no
               // dialog appears.
               if(GifshowApplication.entityInfo.hasToken() && activity != null) {
                  ArrayList<OptionDialogBuilder.OptionItem> items = new ArrayList<>();
                  items.add(new OptionDialogBuilder.OptionItem(2131166236));
                  OptionDialogBuilder builder = new OptionDialogBuilder(activity);
                  builder.addItems(items);
                  builder.setTitle(2131166012);
                  builder.itemClickListener = new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(DialogInterface dialog, int which) {
                        // which is compared with the item's string resource id; dismissing the
                        // dialog any other way leaves the user signed in.
                        if(which == 2131166236) {
                           // drop pending uploads before signing out
                           WifiRetryUploadManager manager = WifiRetryUploadManager.getInstance();
                           manager.requests.clear();
                           // persistRequests runs right after the clear, so it acts on the emptied
                           // list.
                           manager.persistRequests();
                           // Sign-out happens only after the upload list has been cleared.
                           GifshowApplication.entityInfo.logout();
                           LogoutPresenter.this.fragment.logEvent("logout");
                           // The activity is looked up from the fragment again here, after the
                           // sign-out.
                           NewHomeActivity.start(LogoutPresenter.this.fragment.getActivity());
                           // Posted last, once the account state and navigation have both changed.
                           EventBus.getDefault().post(new NewEvent());
                        }

                     }
                  };
                  builder.create();
               }

            }
         });
      }
   }
}
