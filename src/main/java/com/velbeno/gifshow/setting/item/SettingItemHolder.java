/*
 * Carries the list fragment whose isLastSection check the row presenters use.
 */
package com.velbeno.gifshow.setting.item;

import com.velbeno.gifshow.settings.ItemListFragment;

public final class SettingItemHolder {
    public ItemListFragment item;
}
