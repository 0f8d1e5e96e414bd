/*
 * Binds the gender-choice screen's clickable views to ChooseGenderActivity. The constructor looks
 * up five required views in the source view and keeps each in a field. It gives each one a
 * debounced click listener that forwards to one of three handlers on the target. The male and
 * female choices each have two views, a label and an icon, that call the same handler. unbind
 * drops the target and detaches every listener, and may succeed only once after construction.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class ChooseGenderActivity_ViewBinding implements Unbinder {
   private ChooseGenderActivity target;
   private View view2131494709;
   private View view2131494711;
   private View view2131494710;
   private View view2131494713;
   private View view2131494712;

   public ChooseGenderActivity_ViewBinding(final ChooseGenderActivity target, View source) {
      this.target = target;
      // findRequiredView throws if the id is not found under source; the quoted text only names
      // the handler in that error message.
      View view = Utils.findRequiredView(source, R.id.choose_gender_skip, "method 'onClickSkip'");
      this.view2131494709 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onClickSkip();
         }
      });
      view = Utils.findRequiredView(source, R.id.choose_gender_male, "method 'onClickMale'");
      this.view2131494711 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onClickMale();
         }
      });
      // A second view for the male choice, so a tap on either the label or the icon reaches
      // onClickMale.
      view = Utils.findRequiredView(source, R.id.choose_gender_male_icon, "method 'onClickMale'");
      this.view2131494710 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onClickMale();
         }
      });
      view = Utils.findRequiredView(source, R.id.choose_gender_female, "method 'onClickFemale'");
      this.view2131494713 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onClickFemale();
         }
      });
      // The female choice is wired the same way as the male one, with an icon view that also calls
      // onClickFemale.
      view = Utils.findRequiredView(source, R.id.choose_gender_female_icon, "method 'onClickFemale'");
      this.view2131494712 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View v) {
            target.onClickFemale();
         }
      });
   }

   public void unbind() {
      // A second unbind call finds target already null and throws rather than clearing listeners
      // twice.
      if(this.target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         this.view2131494709.setOnClickListener(null);
         this.view2131494709 = null;
         this.view2131494711.setOnClickListener(null);
         this.view2131494711 = null;
         this.view2131494710.setOnClickListener(null);
         this.view2131494710 = null;
         this.view2131494713.setOnClickListener(null);
         this.view2131494713 = null;
         this.view2131494712.setOnClickListener(null);
         this.view2131494712 = null;
      }
   }
}
