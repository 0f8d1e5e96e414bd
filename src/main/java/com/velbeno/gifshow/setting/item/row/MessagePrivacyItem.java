/*
 * Settings row for the message privacy switch. The switch shows the inverse of
 * GifshowApplication.entityInfo.isShowLike(), and user changes go to PrivacySwitchHandler under
 * the "message_deny" key. createPresenter builds one composite Presenter on its first call,
 * pairing SlipSwitchPresenter with MessageSwitchPresenter. MessageSwitchPresenter listens on the
 * default EventBus between onCreate and onDestroy. It re-applies the switch on bind, and both
 * visibility and the switch on each CurrentUser event. The row is hidden whenever
 * AppPreferences.isAllowAdvPrivateOption() returns false.
 */
package com.velbeno.gifshow.setting.item.row;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.settings.PrivacySwitchHandler;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.SlipSwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.View;

public final class MessagePrivacyItem implements SettingItem {
   protected ItemModel model = new ItemModel();
   protected Presenter<ItemModel> presenter;
   /**
    * Shared by every change of this row's switch; created from the activity passed to the
    * constructor.
    */
   PrivacySwitchHandler helper;

   @Override
   public final Object getModel() {
      return this.model;
   }

   public MessagePrivacyItem(GifshowActivity activity) {
      this.model.title = activity.getString(2131165493);
      this.model.viewId = 2131297130;
      this.helper = new PrivacySwitchHandler(activity);
   }

   @Override
   public final Presenter<ItemModel> createPresenter(BaseRecyclerFragment fragment) {
      // Built only on the first call; the fragment from that call is the one
      // MessageSwitchPresenter logs through afterwards.
      if(this.presenter == null) {
         this.presenter = new Presenter<>();
         this.presenter.add(0, new SlipSwitchPresenter());
         this.presenter.add(0, new MessageSwitchPresenter(fragment));
      }

      return this.presenter;
   }

   @Override
   public final int getLayoutId() {
      return 2131690000;
   }

   public class MessageSwitchPresenter extends Presenter {
      private BaseRecyclerFragment fragment;
      /**
       * switchOff is the negation of the new switch state, and a log entry is written only when it
       * differs from isShowLike(). Example: the switch is turned off, so switchOff is true; if
       * isShowLike() is false they differ and "message_false" is logged, because true ^ true is
       * false. The handler call below runs in either case.
       */
      private SlipSwitchButton.OnSwitchChangeListener switchListener = new SlipSwitchButton.OnSwitchChangeListener() {
         @Override
         public final void onSwitchChanged(SlipSwitchButton button, boolean isOn) {
            boolean switchOff;
            if(!button.getSwitch()) {
               switchOff = true;
            } else {
               switchOff = false;
            }

            if(switchOff != GifshowApplication.entityInfo.isShowLike()) {
               MessageSwitchPresenter.this.fragment.logEvent("message_" + Boolean.toString(switchOff ^ true));
            }

            // The handler gets the button and its current state, not the negated value used for
            // logging.
            MessagePrivacyItem.this.helper.changePrivateOption(button, "message_deny", button.getSwitch());
         }
      };

      @Override
      protected final void onBind(Object model, Object extra) {
         super.onBind((ItemModel)model, extra);
         this.refreshSwitch();
      }

      public MessageSwitchPresenter(BaseRecyclerFragment fragment) {
         this.fragment = fragment;
      }

      @Override
      protected final void onCreate() {
         super.onCreate();
         // The check stops a repeated onCreate from registering twice, which EventBus rejects with
         // an exception.
         if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
         }

         // Visibility is set here and on CurrentUser events, never on bind.
         this.refreshVisibility();
      }

      /**
       * This hides the row (8 is GONE) when the option is not allowed and shows it (0 is VISIBLE) otherwise.
       */
      private void refreshVisibility() {
         if(!AppPreferences.isAllowAdvPrivateOption()) {
            this.view.setVisibility(View.GONE);
         } else {
            this.view.setVisibility(View.VISIBLE);
         }

      }

      /**
       * The switch is shown on when isShowLike() is false and off when it is true; each call looks
       * the button up again by id.
       */
      private void refreshSwitch() {
         // detach the listener so that restoring the state does not fire it
         ((SlipSwitchButton)this.findViewById(2131495313)).setOnSwitchChangeListener(null);
         ((SlipSwitchButton)this.findViewById(2131495313)).setSwitch(GifshowApplication.entityInfo.isShowLike() ^ true);
         ((SlipSwitchButton)this.findViewById(2131495313)).setOnSwitchChangeListener(this.switchListener);
      }

      @Subscribe(
         threadMode = ThreadMode.MAIN
      )
      public void onEvent(CurrentUser user) {
         this.refreshVisibility();
         this.refreshSwitch();
      }

      @Override
      protected final void onDestroy() {
         // Balances the registration in onCreate so the bus stops calling this presenter once it
         // is destroyed.
         super.onDestroy();
         EventBus.getDefault().unregister(this);
      }
   }
}
