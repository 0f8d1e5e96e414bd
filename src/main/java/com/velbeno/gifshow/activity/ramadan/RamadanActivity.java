/*
 * Shows a list of Ramadan tasks loaded by two chained API calls. Tapping an item asks for location
 * permission, starts login, opens the contact picker, or claims the task, in that order of
 * precedence. One loading overlay is shown by showLoading and hidden by each network callback. A
 * successful claim shows a koin banner and, once the server reports all tasks finished, posts a
 * delayed reward dialog through the handler. The reward dialog, shown from either the load or the
 * claim path, is gated by the same UserPrefs flag, so it appears at most once while that flag
 * stays set.
 */
package com.velbeno.gifshow.activity.ramadan;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.ContactsListActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.model.ramadan.RamadanNewResponse;
import com.velbeno.gifshow.model.ramadan.RamadanResponse;
import com.velbeno.gifshow.model.ramadan.RamadanResultResponse;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.networking.request.model.ApiResponse;
import com.velbeno.networking.request.model.KwaiException;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public class RamadanActivity extends GifshowActivity {
  /**
   * Server error codes that acquireRamadan's error path maps to their own toasts; any other code
   * gets the generic error.
   */
  private static final int ERROR_CODE_FRESHCONTACT_HAS_INVITED = 1016003009;
  private static final int ERROR_CODE_KOIN_OVERFLOW = 1016003010;
  /**
   * Its listener is set in onCreate; isPreRamadan and guideFinished are set from this activity
   * before the data is rebound.
   */
  RamadanAdapter adapter;
  /**
   * Stays null until the first showLoading, so every callback checks for null before hiding it.
   */
  View loadingView;
  @BindView(R.id.left_btn) ImageButton mLeftBtn;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.ramadan_success_stub) ViewStub mSuccessStub;
  @BindView(R.id.title_tv) TextView mTitleText;
  /**
   * Created on first use and then reused by both the handler and loadData.
   */
  RamadanRewardDialog rewardDialog;
  TextView koinText;
  /**
   * This and koinText stay null until showKoin first inflates the stub, which is why the handler
   * null-checks koinLayout.
   */
  ViewGroup koinLayout;
  // Message 1 hides the koin banner, message 2 shows the reward dialog.
  Handler handler = new Handler() {
    @Override
    public final void handleMessage(Message message) {
      super.handleMessage(message);
      // A handled message returns early; if the activity is finishing, the case breaks and nothing
      // is touched.
      switch (message.what)
      {
        default: 
          return;
        case 1: 
          if (!RamadanActivity.this.isFinishing())
          {
            if (RamadanActivity.this.koinLayout != null) {
              RamadanActivity.this.koinLayout.setVisibility(View.GONE);
            }
            RamadanActivity.this.handler.removeMessages(1);
            return;
          }
          break;
        case 2: 
          if (!RamadanActivity.this.isFinishing())
          {
            // The flag is set before showing, so a dialog already shown from loadData is not shown
            // again here.
            if (!UserPrefs.hasShownRamadanReward())
            {
              UserPrefs.setShownRamadanReward();
              if (RamadanActivity.this.rewardDialog == null) {
                RamadanActivity.this.rewardDialog = new RamadanRewardDialog(RamadanActivity.this);
              }
              RamadanActivity.this.rewardDialog.showRewardState(1);
            }
            RamadanActivity.this.handler.removeMessages(2);
            return;
          }
          break;
        }
      }
    };
  
  /**
   * FLAG_ACTIVITY_NEW_TASK is added only for an Application context, because Android requires it
   * when starting an activity from outside an activity.
   */
  public static Intent createIntent(Context context)
  {
    Intent intent = new Intent(context, RamadanActivity.class);
    if ((context instanceof Application)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
  
  @Override
  public final String getUrl()
  {
    return "ks://ramadan";
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.ramadan_activity);
    ButterKnife.bind(this);
    this.mTitleText.setText(Html.fromHtml(getString(R.string.ramadan_title)));
    this.mLeftBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        RamadanActivity.this.finish();
      }
    });
    this.adapter = new RamadanAdapter(getApplicationContext());
    this.adapter.listener = new RamadanAdapter.ClickListener()
    {
      @Override
      public final void onClick(View view, Object... args)
      {
        // Argument layout: [0] task tag, [1] needs location permission, [2] task enabled, [3]
        // needs login. Index 1 is checked first, then 3, then 2.
        final String tag = (String)args[0];
        if (((Boolean)args[1]).booleanValue())
        {
          PermissionUtil.request(RamadanActivity.this, "android.permission.ACCESS_FINE_LOCATION").subscribe(new Consumer<Object>()
          {
            @Override
            public void accept(Object object)
            {
              // Only a grant rebinds the list; a denial is ignored, and errors go to the empty
              // consumer.
              if (((com.tbruyelle.rxpermissions2.Permission) object).granted) {
                RamadanActivity.this.adapter.notifyDataSetChanged();
              }
            }
          }, Functions.emptyConsumer());
        }
        else if (((Boolean)args[3]).booleanValue())
        {
          CurrentUser.startLogin(69, RamadanActivity.this, new GifshowActivity.ActivityResultListener()
          {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data)
            {
              // Once the login has gone through, the adapter is marked finished and the data is
              // reloaded as a retry, which suppresses the reward dialog.
              if (GifshowApplication.entityInfo.hasToken())
              {
                RamadanAdapter ramadanAdapter = RamadanActivity.this.adapter;
                ramadanAdapter.guideFinished = true;
                ramadanAdapter.notifyDataSetChanged();
                RamadanActivity.this.loadData(true);
              }
            }
          });
        }
        else
        {
          boolean enabled = ((Boolean)args[2]).booleanValue();
          // The contact task opens the contact list first and claims only if READ_CONTACTS is
          // granted on return. If the user comes back without granting it, nothing is claimed.
          if ("contact".equals(tag) && enabled)
          {
            Intent intent = new Intent(RamadanActivity.this, ContactsListActivity.class);
            intent.putExtra("isFromGuide", false);
            RamadanActivity.this.startActivityForCallback(intent, 1000, new GifshowActivity.ActivityResultListener()
            {
              @Override
              public void onActivityResult(int requestCode, int resultCode, Intent data)
              {
                if ((requestCode == 1000) && PermissionUtil.hasPermission(RamadanActivity.this.getApplicationContext(), "android.permission.READ_CONTACTS")) {
                  RamadanActivity.this.acquireRamadan(tag);
                }
              }
            });
          }
          else if (enabled)
          {
            // Other enabled tasks are claimed at once; taps on disabled tasks do nothing.
            RamadanActivity.this.acquireRamadan(tag);
          }
        }
      }
    };
    // Items change without animation when the adapter is rebound.
    this.mRecyclerView.setItemAnimator(null);
    this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    this.mRecyclerView.setAdapter(this.adapter);
    // The first load is not a retry, so failures toast immediately and the reward dialog may
    // appear.
    loadData(false);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Cancels a pending banner hide and a pending reward dialog so neither runs after destroy.
    this.handler.removeMessages(1);
    this.handler.removeMessages(2);
  }
  
  /**
   * Calls isRamadanNewBie, then getRamadan only if the first result is 1. Any null data, result
   * other than 1, or error hides the overlay and shows the generic error. When isFailedRetry is
   * true (the reload after login), the error toast is posted 150 ms later and rechecks
   * isFinishing, and the reward dialog is skipped.
   */
  @SuppressLint({"CheckResult"})
  final void loadData(final boolean isFailedRetry)
  {
    showLoading();
    GifshowApplication.getApiService().isRamadanNewBie().subscribe(new Consumer<Object>()
    {
      @Override
      public void accept(Object object)
      {
        ApiResponse response = (ApiResponse) object;
        // Returns without touching views once the activity is finishing.
        if (RamadanActivity.this.isFinishing()) {
          return;
        }
        if ((response.data != null) && (((RamadanNewResponse) response.data).mResult == 1))
        {
          // mNewBie of 1 marks the adapter as pre-Ramadan before the task list arrives.
          RamadanActivity.this.adapter.isPreRamadan = (((RamadanNewResponse) response.data).mNewBie == 1);
          GifshowApplication.getApiService().getRamadan().subscribe(new Consumer<Object>()
          {
            @Override
            public void accept(Object object)
            {
              ApiResponse ramadanResponse = (ApiResponse) object;
              if (RamadanActivity.this.isFinishing()) {
                return;
              }
              if (RamadanActivity.this.loadingView != null) {
                RamadanActivity.this.loadingView.setVisibility(View.GONE);
              }
              if ((ramadanResponse.data != null) && (((RamadanResponse) ramadanResponse.data).mResult == 1))
              {
                RamadanResponse data = (RamadanResponse) ramadanResponse.data;
                RamadanActivity.this.adapter.setResponse(data);
                // Example: after a login retry with mFinish 1, isFailedRetry is true, so no dialog
                // shows even if the flag is unset.
                if ((!isFailedRetry) && (data.mFinish == 1) && (!UserPrefs.hasShownRamadanReward()))
                {
                  UserPrefs.setShownRamadanReward();
                  if (RamadanActivity.this.rewardDialog == null) {
                    RamadanActivity.this.rewardDialog = new RamadanRewardDialog(RamadanActivity.this);
                  }
                  RamadanActivity.this.rewardDialog.showRewardState(1);
                }
                return;
              }
              if (!isFailedRetry)
              {
                ToastUtil.alert(R.string.common_error, new Object[0]);
                return;
              }
              // Retry path: the toast is delayed 150 ms, and the Runnable rechecks isFinishing,
              // since the activity may close meanwhile.
              RamadanActivity.this.handler.postDelayed(new Runnable()
              {
                @Override
                public final void run()
                {
                  if (!RamadanActivity.this.isFinishing()) {
                    ToastUtil.alert(R.string.common_error, new Object[0]);
                  }
                }
              }, 150L);
            }
          }, new Consumer<Throwable>()
          {
            @Override
            public void accept(Throwable throwable)
            {
              if (!RamadanActivity.this.isFinishing())
              {
                if (RamadanActivity.this.loadingView != null) {
                  RamadanActivity.this.loadingView.setVisibility(View.GONE);
                }
                if (!isFailedRetry)
                {
                  ToastUtil.alert(R.string.common_error, new Object[0]);
                  return;
                }
                RamadanActivity.this.handler.postDelayed(new Runnable()
                {
                  @Override
                  public final void run()
                  {
                    if (!RamadanActivity.this.isFinishing()) {
                      ToastUtil.alert(R.string.common_error, new Object[0]);
                    }
                  }
                }, 150L);
              }
            }
          });
          // Stops the outer callback here; the failure handling below is only for a bad first
          // response.
          return;
        }
        // Reached when the first response has null data or a result other than 1.
        if (RamadanActivity.this.loadingView != null) {
          RamadanActivity.this.loadingView.setVisibility(View.GONE);
        }
        if (!isFailedRetry)
        {
          ToastUtil.alert(R.string.common_error, new Object[0]);
          return;
        }
        RamadanActivity.this.handler.postDelayed(new Runnable()
        {
          @Override
          public final void run()
          {
            if (!RamadanActivity.this.isFinishing()) {
              ToastUtil.alert(R.string.common_error, new Object[0]);
            }
          }
        }, 150L);
      }
    }, new Consumer<Throwable>()
    {
      @Override
      public void accept(Throwable throwable)
      {
        if (!RamadanActivity.this.isFinishing())
        {
          if (RamadanActivity.this.loadingView != null) {
            RamadanActivity.this.loadingView.setVisibility(View.GONE);
          }
          if (!isFailedRetry)
          {
            ToastUtil.alert(R.string.common_error, new Object[0]);
            return;
          }
          RamadanActivity.this.handler.postDelayed(new Runnable()
          {
            @Override
            public final void run()
            {
              if (!RamadanActivity.this.isFinishing()) {
                ToastUtil.alert(R.string.common_error, new Object[0]);
              }
            }
          }, 150L);
        }
      }
    });
  }
  
  /**
   * Claims the task of the given type. On result 1 it rebinds the adapter with the returned data
   * and shows the gained koin. If that data reports mFinish 1, the reward dialog is scheduled 1500
   * ms later.
   */
  @SuppressLint({"CheckResult"})
  final void acquireRamadan(String type)
  {
    showLoading();
    GifshowApplication.getApiService().acquireRamadan(type).subscribe(new Consumer<Object>()
    {
      @Override
      public void accept(Object object)
      {
        ApiResponse response = (ApiResponse) object;
        if (RamadanActivity.this.isFinishing()) {
          return;
        }
        if (RamadanActivity.this.loadingView != null) {
          RamadanActivity.this.loadingView.setVisibility(View.GONE);
        }
        if ((response.data != null) && (((RamadanResultResponse) response.data).mResult == 1))
        {
          RamadanResultResponse result = (RamadanResultResponse) response.data;
          RamadanActivity.this.adapter.setResponse(result.mData);
          RamadanActivity.this.showKoin(result.mKoin);
          if ((result.mData != null) && (result.mData.mFinish == 1))
          {
            // Removing first keeps only one pending dialog message, so quick successive claims
            // show it once, 1500 ms after the last.
            RamadanActivity.this.handler.removeMessages(2);
            RamadanActivity.this.handler.sendEmptyMessageDelayed(2, 1500L);
          }
          return;
        }
        // Null data or a result other than 1 gets the generic error.
        ToastUtil.alert(R.string.common_error, new Object[0]);
      }
    }, new Consumer<Throwable>()
    {
      @Override
      public void accept(Throwable throwable)
      {
        if (RamadanActivity.this.isFinishing()) {
          return;
        }
        if (RamadanActivity.this.loadingView != null) {
          RamadanActivity.this.loadingView.setVisibility(View.GONE);
        }
        // Only errors carrying one of the two known codes get specific toasts; everything else
        // falls through to the generic error.
        if (throwable instanceof KwaiException)
        {
          switch (((KwaiException) throwable).mErrorCode)
          {
            case ERROR_CODE_FRESHCONTACT_HAS_INVITED:
              ToastUtil.alert(R.string.ramadan_invited, new Object[0]);
              return;
            case ERROR_CODE_KOIN_OVERFLOW:
              ToastUtil.alert(R.string.ramadan_koin_limit, new Object[0]);
              return;
            default:
              break;
          }
        }
        ToastUtil.alert(R.string.common_error, new Object[0]);
      }
    });
  }
  
  /**
   * Shows the banner with the formatted koin amount and hides it 1500 ms later via handler message
   * 1.
   */
  final void showKoin(double koin)
  {
    if (this.koinLayout == null)
    {
      // A ViewStub can be inflated only once; the null check on koinLayout guards repeat calls.
      this.mSuccessStub.inflate();
      this.koinLayout = (ViewGroup)findViewById(R.id.ramadan_koin_layout);
      this.koinText = (TextView)findViewById(R.id.ramadan_koin_text);
    }
    this.koinLayout.setVisibility(View.VISIBLE);
    this.koinText.setText(String.format(getString(R.string.ramadan_koin_gained), TextMeasureUtil.formatNumber(koin)));
    // Restarts the hide timer, so the banner stays 1500 ms after the latest claim rather than the
    // first.
    this.handler.removeMessages(1);
    this.handler.sendEmptyMessageDelayed(1, 1500L);
  }
  
  final void showLoading()
  {
    if (this.loadingView == null) {
      this.loadingView = findViewById(R.id.ramadan_loading);
    }
    ((TextView)findViewById(R.id.ramadan_loading_text)).setText(getString(R.string.ramadan_loading));
    this.loadingView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void finish()
  {
    super.finish();
    // Applies the exit animation on every finish, including the back button and the title-bar
    // button.
    overridePendingTransition(R.anim.photo_pick_stay, R.anim.activity_out_short);
  }
}
