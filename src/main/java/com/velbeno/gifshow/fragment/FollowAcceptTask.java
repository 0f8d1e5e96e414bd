/*
 * Accepts a pending follow request for one notice in the background, then redraws that notice's
 * row. execute passes the NewsState to doInBackground, which hands it to acceptInBackground off
 * the main thread. On success that method changes the notice in place, and onPostExecute asks the
 * owning fragment's adapter to redraw the row that holds the news field.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.NewsState;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.util.DialogUtil;

final class FollowAcceptTask extends DialogUtil.DialogTask {
   final NoticeFragment.FollowPresenter presenter;
   final NewsState news;

   FollowAcceptTask(NoticeFragment.FollowPresenter presenter, GifshowActivity activity, NewsState news) {
      super(activity);
      this.presenter = presenter;
      this.news = news;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.acceptInBackground((NewsState[])params);
   }

   @Override
   public final void onPostExecute(Object result) {
      // The cast cannot fail, because acceptInBackground returns a non-null Boolean on both of its
      // paths.
      final Boolean isSuccess = (Boolean)result;
      super.onPostExecute(result);
      // The row is redrawn only when the request succeeded and the presenter still has an activity
      // and bound params, so a presenter that was unbound while the request ran is left untouched.
      if(isSuccess.booleanValue() && this.presenter.getActivity() != null && this.presenter.getParams() != null) {
         BaseRecyclerFragment fragment = (BaseRecyclerFragment)this.presenter.getFragment();
         if(fragment != null) {
            RecyclerPresenterAdapter adapter = fragment.adapter;
            adapter.notifyItemChanged(adapter.indexOf(this.news));
         }
      }

   }

   /**
    * Only states[0] is read. blockingFirst makes the call synchronous on this background thread,
    * and any failure it throws goes to the catch, which logs it, shows the error and returns
    * false.
    */
   private Boolean acceptInBackground(NewsState... states) {
      Boolean isSuccess = Boolean.valueOf(true);

      try {
         GifshowApplication.getApiService().followAccept(states[0].header).blockingFirst();
         // For category 5 the count becomes 3, so TextPresenter.buildContent picks its other
         // template when the row is rebound; any other category is given status 1 instead.
         if(states[0].category == 5) {
            states[0].count = 3;
            states[0].updateMode();
         } else {
            states[0].status = 1;
         }

         return isSuccess;
      } catch (Throwable e) {
         ErrorLogger.logError("NoticeNewFollowAccept", e);
         this.showError(e);
         isSuccess = Boolean.valueOf(false);
         return isSuccess;
      }
   }
}
