package com.velbeno.plugin.magicemoji.filter;

public class FilterWrapper {
}
