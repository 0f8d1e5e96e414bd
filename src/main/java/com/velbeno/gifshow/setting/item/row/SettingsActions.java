/*
 * Declares an empty final class with no members.
 */
package com.velbeno.gifshow.setting.item.row;

public final class SettingsActions {
}
