/*
 * Interface declaring no methods, so implementing it adds no obligations.
 */
package com.velbeno.gifshow.gpu.marker;

public interface Marker {
}
