/*
 * Turns a contacts string into an observable of users. A non-empty string is encoded to UTF-8
 * bytes, then to Base64, and sent to userContacts with "0"; the response is mapped through
 * ModelDataMapper. A string that StringUtils counts as empty gives a single empty UsersResponse
 * and sends no request.
 */
package com.velbeno.gifshow.login.pymk;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

final class ContactsLoader implements Function {
  @Override
  public final Object apply(Object obj) throws UnsupportedEncodingException {
    Observable observable;
    String contacts = (String) obj;
    if (!StringUtils.isEmpty((CharSequence) contacts)) {
      // getBytes with a charset name declares UnsupportedEncodingException, which is why apply has
      // a throws clause.
      observable = GifshowApplication.getHttpsService().userContacts(new Base64().encodeToString(contacts.getBytes("UTF-8")), "0").map(new ModelDataMapper());
    } else {
      observable = Observable.just(new UsersResponse());
    }
    return observable;
  }
}
