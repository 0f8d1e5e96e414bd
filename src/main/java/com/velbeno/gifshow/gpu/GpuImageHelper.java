/*
 * Interface with no methods, so implementing it adds no obligations.
 */
package com.velbeno.gifshow.gpu;

public interface GpuImageHelper {
}
