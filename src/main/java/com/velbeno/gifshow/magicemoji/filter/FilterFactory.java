/*
 * An interface with no methods, so implementing it adds no members.
 */
package com.velbeno.gifshow.magicemoji.filter;

public interface FilterFactory {
}
