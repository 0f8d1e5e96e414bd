/*
 * Gives AccountManager an authenticator for the app's account type. Every request gets null, so
 * adding, confirming, editing, token, label and feature calls do no work.
 */
package com.velbeno.gifshow.systemaccount;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class AccountsAuthenticatorService extends Service {
  private Authenticator authenticator;

  @Override
  public IBinder onBind(Intent intent) {
    // Only a bind carrying ACTION_AUTHENTICATOR_INTENT gets the authenticator's binder. Any other
    // action gets null.
    if (intent.getAction().equals(AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
      // Built on the first matching bind and kept while the service lives, so repeated binds share
      // one authenticator.
      if (authenticator == null) {
        authenticator = new Authenticator(this);
      }
      return authenticator.getIBinder();
    }
    return null;
  }

  public final class Authenticator extends AbstractAccountAuthenticator {

    public Authenticator(Context context) {
      super(context);
    }

    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                   String authTokenType, String[] requiredFeatures,
                                   Bundle options) {
      // addAccount never calls response and creates nothing, so adding an account through this
      // authenticator produces no account.
      return null;
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
                                           Bundle options) {
      return null;
    }

    @Override
    public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
      return null;
    }

    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                                     String authTokenType, Bundle options) {
      // No auth token is ever issued; the response object is left unused here as in every other
      // override.
      return null;
    }

    @Override
    public final String getAuthTokenLabel(String authTokenType) {
      // No label is given for any token type.
      return null;
    }

    @Override
    public final Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                          String authTokenType, Bundle options) {
      return null;
    }

    @Override
    public final Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
                                    String[] features) {
      // hasFeatures does not check the requested features.
      return null;
    }
  }

}
