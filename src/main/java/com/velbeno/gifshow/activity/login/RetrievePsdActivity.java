/*
 * Hosts password retrieval with a phone tab and an email tab, showing one fragment at a time in
 * the same container. A single LoginStateListener enables or disables the action text. It is
 * attached only to the visible fragment and detached from the other on each switch, so the hidden
 * form cannot toggle the button. Tapping the action text calls submit on the current fragment and
 * shows any exception as a toast.
 */
package com.velbeno.gifshow.activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.login.fragment.LoginFragment;
import com.velbeno.gifshow.activity.login.fragment.RetrievePsdByEmailFragment;
import com.velbeno.gifshow.activity.login.fragment.RetrievePsdByPhoneFragment;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class RetrievePsdActivity extends BaseActivity
  implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
  TextView actionText;
  private RetrievePsdByEmailFragment emailFragment;
  private View emailTab;
  private RetrievePsdByPhoneFragment phoneFragment;
  private View phoneTab;
  /**
   * The fragment the action text submits; always the one last placed in the container.
   */
  private LoginFragment currentFragment;
  private LoginStateListener switchListener;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActivityThemeUtil.apply(this);
    setContentView(R.layout.ha);
    enableStatusBarTint();
    KwaiActionBar actionBar = (KwaiActionBar)findViewById(R.id.bm);
    actionBar.setBarResources(R.drawable.pz, -1, R.string.qf);
    this.actionText = ((TextView)findViewById(R.id.hh));
    // Stays disabled until the visible fragment reports a valid form through switchListener.
    this.actionText.setEnabled(false);
    this.actionText.setOnClickListener(this);
    this.phoneTab = findViewById(R.id.a32);
    this.emailTab = findViewById(R.id.a33);
    // The phone tab starts selected; the email fragment is only created on the first switch to it.
    this.phoneFragment = new RetrievePsdByPhoneFragment();
    this.switchListener = new LoginStateListener()
    {
      @Override
      public final void onValid()
      {
        RetrievePsdActivity.this.actionText.setEnabled(true);
      }

      @Override
      public final void onInvalid()
      {
        RetrievePsdActivity.this.actionText.setEnabled(false);
      }
    };
    this.phoneFragment.loginStateListener = this.switchListener;
    this.currentFragment = this.phoneFragment;
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fm, this.currentFragment, "retrive");
    transaction.commit();
    // Runs the replace right away instead of on a later main-thread pass, so the fragment is
    // attached before setup goes on.
    getSupportFragmentManager().executePendingTransactions();
    ((RadioGroup)findViewById(R.id.a2z)).setOnCheckedChangeListener(this);
  }

  @Override
  public String getUrl()
  {
    return "ks://retrivepsd";
  }

  @Override
  @Instrumented
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    VdsAgent.onCheckedChanged(this, group, checkedId);
    switch (checkedId)
    {
    case R.id.a30:
      // 0 is VISIBLE and 4 is INVISIBLE, so the hidden tab indicator keeps its space in the
      // layout.
      this.phoneTab.setVisibility(0);
      this.emailTab.setVisibility(4);
      if (this.phoneFragment == null)
        this.phoneFragment = new RetrievePsdByPhoneFragment();
      if (this.emailFragment != null)
        this.emailFragment.loginStateListener = null;
      this.phoneFragment.loginStateListener = this.switchListener;
      // The listener only reports changes, so the button is set from the fragment's state now;
      // phone checks isFormValid, email checks hasEmailInput.
      this.actionText.setEnabled(this.phoneFragment.isFormValid());
      this.currentFragment = this.phoneFragment;
      this.actionText.setText(R.string.qd);
      break;
    case R.id.a31:
      this.phoneTab.setVisibility(4);
      this.emailTab.setVisibility(0);
      if (this.emailFragment == null)
        this.emailFragment = new RetrievePsdByEmailFragment();
      if (this.phoneFragment != null)
        this.phoneFragment.loginStateListener = null;
      this.emailFragment.loginStateListener = this.switchListener;
      this.actionText.setEnabled(this.emailFragment.hasEmailInput());
      this.currentFragment = this.emailFragment;
      this.actionText.setText(R.string.ri);
      break;
    default:
      // Unknown ids return before the transaction, leaving the current fragment in place.
      return;
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Both fragments use the same tag, and replace swaps out whatever the container holds.
    transaction.replace(R.id.fm, this.currentFragment, "retrive");
    transaction.commit();
    getSupportFragmentManager().executePendingTransactions();
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    switch (view.getId())
    {
    case R.id.hh:
      if (this.currentFragment != null)
      {
        try
        {
          // Exceptions from submit are shown to the user, leaving the screen as it was.
          this.currentFragment.submit();
        }
        catch (Exception e)
        {
          // Shows the message when there is one, otherwise toString, e.g. an exception without a
          // message shows its class name.
          Toast.makeText(this, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
        }
      }
      break;
    default:
      break;
    }
  }
}
