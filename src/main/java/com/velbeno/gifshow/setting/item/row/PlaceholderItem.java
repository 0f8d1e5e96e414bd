/*
 * Settings row with no model and an empty presenter; it contributes only its layout.
 */
package com.velbeno.gifshow.setting.item.row;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;

public final class PlaceholderItem implements SettingItem<Object> {
   /**
    * One empty Presenter is created with the item and returned for every fragment.
    */
   private Presenter<Object> presenter = new Presenter<>();

   @Override
   public final Object getModel() {
      return null;
   }

   @Override
   public final Presenter<Object> createPresenter(BaseRecyclerFragment fragment) {
      return this.presenter;
   }

   @Override
   public final int getLayoutId() {
      return 2131690010;
   }
}
