/*
 * Ignores its input and maps it to an observable that emits one new, empty UsersResponse, standing
 * in for a user list.
 */
package com.velbeno.gifshow.login.pymk;

import com.velbeno.gifshow.model.response.UsersResponse;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class EmptyUsersMapper implements Function {
  @Override
  public final Object apply(Object obj) {
    return Observable.just(new UsersResponse());
  }
}
