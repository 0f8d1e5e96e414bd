/*
 * Holds two values of any types, fixed once the pair is built.
 */
package com.kwai.camerasdk.utils;

/**
 * Two values.
 */
public class Pair<F, S> {
  public final F first;
  public final S second;

  public Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }
}
