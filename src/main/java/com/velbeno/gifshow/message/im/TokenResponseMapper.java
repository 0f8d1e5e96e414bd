/*
 * Rx mapping step in MessageManager.login() that saves the fetched service token and security to
 * AppPreferences and passes them on as a pair, with the token first. The error path in login()
 * later reads the saved values back.
 */
package com.velbeno.gifshow.message.im;

import android.util.Pair;

import com.velbeno.gifshow.model.response.MessageLoginTokenResponse;
import com.velbeno.gifshow.util.AppPreferences;

import io.reactivex.functions.Function;

final class TokenResponseMapper implements Function<MessageLoginTokenResponse, Pair<String, String>> {
  final MessageManager messageManager;

  TokenResponseMapper(final MessageManager messageManager) {
    this.messageManager = messageManager;
  }

  @Override
  public final Pair<String, String> apply(MessageLoginTokenResponse response) {
    // Saved before the pair is returned, so the values persist even if the subscriber that
    // receives the pair then fails.
    AppPreferences.setOverseaMessageLoginServiceToken(response.mServiceToken);
    AppPreferences.setOverseaMessageLoginSecurity(response.mSecurity);
    return new Pair<>(response.mServiceToken, response.mSecurity);
  }
}
