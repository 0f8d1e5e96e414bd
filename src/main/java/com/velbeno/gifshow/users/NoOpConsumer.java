/*
 * An RxJava consumer that accepts any value and ignores it, holding the user list fragment it was
 * built with.
 */
package com.velbeno.gifshow.users;

import io.reactivex.functions.Consumer;

final class NoOpConsumer implements Consumer<Object> {
  final UserListFragment fragment;
  
  NoOpConsumer(UserListFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void accept(Object value) {}
}
