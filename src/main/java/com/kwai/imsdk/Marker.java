/*
 * Marker interface with no members.
 */
package com.kwai.imsdk;

public interface Marker {
}
