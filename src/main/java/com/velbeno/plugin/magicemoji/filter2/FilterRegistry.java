package com.velbeno.plugin.magicemoji.filter2;

public class FilterRegistry {
}
