package com.velbeno.gifshow.magicemoji.filter.feature;

import com.velbeno.plugin.magicemoji.filter.effect.EffectFilter;

public interface FootballGameController extends EffectFilter {
}
