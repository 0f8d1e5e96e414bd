package com.velbeno.plugin.magicemoji.filter.group;

public interface FilterGroup {
}
