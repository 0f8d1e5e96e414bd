package com.velbeno.networking.request.callback;

import com.velbeno.networking.request.model.ResponseWrapper;

import io.reactivex.b.h;

public final class ModelDataMapper<T> implements h {

  @Override
  public final Object apply(Object wrapper) {
    // Throws ClassCastException if the input is not a ResponseWrapper. T is never checked.
    return ((ResponseWrapper) wrapper).data;
  }
}
