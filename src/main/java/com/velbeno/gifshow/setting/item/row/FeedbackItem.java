/*
 * Settings row that opens the feedback web page and reflects whether a NEW_FEEDBACK notification
 * is pending. createPresenter builds one composite Presenter on its first call, combining the
 * shared TextItemPresenter with FeedbackPresenter. On each bind, FeedbackPresenter sets the row's
 * click listener and a drawable state on one text view. While registered on the default EventBus,
 * between onCreate and onDestroy, it updates that state from matching NotifyEvents. A click
 * launches WebViewActivity, dismisses the pending notification and logs "feedback".
 */
package com.velbeno.gifshow.setting.item.row;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.retrofit.tools.WebUrls;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.util.TextDrawableHelper;
import com.velbeno.gifshow.webview.WebUrlHelper;
import com.velbeno.gifshow.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FeedbackItem implements SettingItem {
   protected ItemModel model = new ItemModel();
   protected Presenter<ItemModel> presenter;

   @Override
   public final Object getModel() {
      return this.model;
   }

   /**
    * The model carries the icon, title and view id that TextItemPresenter renders.
    */
   public FeedbackItem(GifshowActivity activity) {
      this.model.iconId = 2131297691;
      this.model.title = activity.getString(2131166624);
      this.model.viewId = 2131297129;
   }

   @Override
   public final Presenter<ItemModel> createPresenter(BaseRecyclerFragment fragment) {
      // Created once; later calls reuse it, and FeedbackPresenter keeps the fragment from the
      // first call.
      if(this.presenter == null) {
         this.presenter = new Presenter<>();
         this.presenter.add(0, new TextItemPresenter());
         this.presenter.add(0, new FeedbackItem.FeedbackPresenter(fragment));
      }

      return this.presenter;
   }

   @Override
   public final int getLayoutId() {
      return 2131690009;
   }

   public class FeedbackPresenter extends Presenter {
      /**
       * The fragment must be attached when the row is clicked, since its activity is used without
       * a null check. The URL is WebUrlHelper.buildUrl applied to URL_FEEDBACK with argument 1.
       * pageUri is set on the builder before buildIntent so the intent is built with it.
       */
      private View.OnClickListener feedbackClickListener = new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            FeedbackPresenter.this.fragment.getActivity();
            FragmentActivity activity = FeedbackPresenter.this.fragment.getActivity();
            WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(FeedbackPresenter.this.fragment.getActivity(), WebUrlHelper.buildUrl(WebUrls.URL_FEEDBACK, 1));
            builder.pageUri = "ks://feedback";
            activity.startActivity(builder.buildIntent());
            // Dismissal comes after the page is started and before the click is logged.
            NotifyManager.getInstance().dismiss(NotifyType.NEW_FEEDBACK);
            FeedbackPresenter.this.fragment.logEvent("feedback");
         }
      };
      private BaseRecyclerFragment fragment;

      @Override
      protected final void onBind(Object model, Object extra) {
         super.onBind((ItemModel)model, extra);
         // The listener is set on every bind rather than once, so whatever view this presenter is
         // bound to gets it.
         this.view.setOnClickListener(this.feedbackClickListener);
         // State 1 is applied while NotifyManager holds a NEW_FEEDBACK message and state 2
         // otherwise.
         if(NotifyManager.getInstance().hasMessage(NotifyType.NEW_FEEDBACK)) {
            TextDrawableHelper.applyDrawableState((TextView)this.findViewById(2131495746), 1);
         } else {
            TextDrawableHelper.applyDrawableState((TextView)this.findViewById(2131495746), 2);
         }

      }

      public FeedbackPresenter(BaseRecyclerFragment fragment) {
         this.fragment = fragment;
      }

      @Override
      protected final void onCreate() {
         super.onCreate();
         // Guarded so a repeated onCreate does not register the presenter twice.
         if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
         }

      }

      @Override
      protected final void onDestroy() {
         super.onDestroy();
         // Pairs with the registration in onCreate so notification events stop reaching this
         // presenter.
         EventBus.getDefault().unregister(this);
      }

      @Subscribe(
         threadMode = ThreadMode.MAIN
      )
      public void onEvent(NotifyEvent event) {
         // A null event, a null message or another notification type is ignored. For a match, the
         // event's own state value is applied as is, so the view follows whatever state it carries
         // rather than the 1 or 2 chosen at bind time.
         if(event != null && event.message != null && event.message.type == NotifyType.NEW_FEEDBACK) {
            TextDrawableHelper.applyDrawableState((TextView)this.findViewById(2131495746), event.state);
         }

      }
   }
}
