package com.velbeno.plugin.magicemoji.filter.lookup;

public class LutFilter {
}
