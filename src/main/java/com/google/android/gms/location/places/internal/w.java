package com.google.android.gms.location.places.internal;

/**
 * Implements places.b with no members of its own.
 */
public final class w implements com.google.android.gms.location.places.b {
}
