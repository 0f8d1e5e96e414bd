package com.velbeno.plugin.magicemoji.filter.chain;

public interface ChainAwareFilter {
}
