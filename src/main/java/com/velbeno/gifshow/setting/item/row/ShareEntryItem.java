/*
 * Settings row whose click calls RatingPrompt.openAppStore with the fragment's activity.
 * createPresenter builds one composite Presenter on its first call, combining TextItemPresenter
 * with ShareEntryPresenter. That presenter sets the click listener on each bind and decides the
 * row's visibility once in onCreate, from whether the app is in the foreground.
 */
package com.velbeno.gifshow.setting.item.row;

import android.view.View;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.RatingPrompt;

public final class ShareEntryItem implements SettingItem {
   protected ItemModel model = new ItemModel();
   protected Presenter<ItemModel> presenter;

   @Override
   public final Object getModel() {
      return this.model;
   }

   public ShareEntryItem(GifshowActivity activity) {
      this.model.title = activity.getString(2131166436);
      this.model.viewId = 2131297130;
   }

   @Override
   public final Presenter<ItemModel> createPresenter(BaseRecyclerFragment fragment) {
      if(this.presenter == null) {
         // Created once; the fragment from the first call is the one the click handler uses
         // afterwards.
         this.presenter = new Presenter<>();
         this.presenter.add(0, new TextItemPresenter());
         this.presenter.add(0, new ShareEntryItem.ShareEntryPresenter(fragment));
      }

      return this.presenter;
   }

   @Override
   public final int getLayoutId() {
      return 2131690009;
   }

   private final class ShareEntryPresenter extends Presenter {
      /**
       * Needs the fragment to be attached at click time, since its activity is passed straight on.
       */
      private View.OnClickListener clickListener = new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            RatingPrompt.openAppStore(ShareEntryPresenter.this.fragment.getActivity());
         }
      };
      BaseRecyclerFragment fragment;

      @Override
      protected final void onBind(Object model, Object extra) {
         super.onBind((ItemModel)model, extra);
         // The listener is set on every bind, so whatever view this presenter is bound to gets it.
         this.view.setOnClickListener(this.clickListener);
      }

      public ShareEntryPresenter(BaseRecyclerFragment fragment) {
         this.fragment = fragment;
      }

      @Override
      protected final void onCreate() {
         super.onCreate();
         // A byte is enough here because View.VISIBLE and View.GONE are small int constants that
         // widen back to int in setVisibility.
         byte visibility;
         // Visibility is decided once at create and not checked again on bind: VISIBLE in the
         // foreground, GONE otherwise.
         if(GifshowApplication.isActivityInForeground()) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.GONE;
         }

         this.view.setVisibility(visibility);
      }
   }
}
