/*
 * An Rx mapping function that unwraps a ResponseWrapper to its data field. Any other input fails
 * the cast.
 */
package com.velbeno.networking.request.callback;

import com.velbeno.networking.request.model.ResponseWrapper;

import io.reactivex.functions.Function;

public final class ModelDataMapper<T> implements Function {

  @Override
  public final Object apply(Object wrapper) {
    return ((ResponseWrapper) wrapper).data;
  }
}
