/*
 * Wires FriendsGuideActivity to its layout. The constructor fills the activity's three view fields
 * from the source view. It attaches debounced click listeners that forward the Facebook, contacts
 * and skip buttons to onClickFacebook, onClickContract and onSkip. The clicked views are kept in
 * fields only so unbind can detach their listeners. unbind also nulls the activity's fields and
 * may succeed only once.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class FriendsGuideActivity_ViewBinding implements Unbinder {
   private FriendsGuideActivity target;
   private View view2131494542;
   private View view2131494547;
   private View view2131495056;

   public FriendsGuideActivity_ViewBinding(final FriendsGuideActivity target, View source) {
      this.target = target;
      target.mFacebookLayout = Utils.findRequiredView(source, R.id.friends_guide_facebook_layout, "field 'mFacebookLayout'");
      target.mContractLayout = Utils.findRequiredView(source, R.id.friends_guide_contacts_layout, "field 'mContractLayout'");
      // Unlike findRequiredView, this also casts the found view to KwaiActionBar and fails if the
      // view has another type.
      target.mActionBar = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mActionBar'", KwaiActionBar.class);
      View view = Utils.findRequiredView(source, R.id.friends_guide_facebook_btn, "method 'onClickFacebook'");
      this.view2131494542 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onClickFacebook();
         }
      });
      view = Utils.findRequiredView(source, R.id.friends_guide_contacts_btn, "method 'onClickContract'");
      this.view2131494547 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onClickContract();
         }
      });
      view = Utils.findRequiredView(source, R.id.guide_skip, "method 'onSkip'");
      this.view2131495056 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onSkip();
         }
      });
   }

   public void unbind() {
      // The local copy lets the activity's fields be cleared after this.target is set to null.
      FriendsGuideActivity target = this.target;
      if(target == null) {
         // A repeated unbind throws instead of touching fields already cleared.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mFacebookLayout = null;
         target.mContractLayout = null;
         target.mActionBar = null;
         this.view2131494542.setOnClickListener(null);
         this.view2131494542 = null;
         this.view2131494547.setOnClickListener(null);
         this.view2131494547 = null;
         this.view2131495056.setOnClickListener(null);
         this.view2131495056 = null;
      }
   }
}
