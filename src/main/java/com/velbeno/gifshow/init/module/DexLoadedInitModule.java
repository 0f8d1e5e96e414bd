package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.AppInitTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups six feature modules behind one task: they are created on the first onFirstFrame and from
 * then on receive every first-frame, home-create and logout event this task gets, in the order
 * they were added.
 */
public class DexLoadedInitModule extends AppInitTask {
  private List<AppInitTask> modules;

  @Override public final void onHomeCreate(NewHomeActivity act, Bundle saved) {
    super.onHomeCreate(act, saved);
    // Before the first onFirstFrame the list is null, so earlier home-create and logout events are
    // not passed on and are not replayed later.
    if (modules != null) {
      for (AppInitTask module : modules) {
        module.onHomeCreate(act, saved);
      }
    }
  }

  @Override public final void onLogout() {
    super.onLogout();
    if (modules != null) {
      for (AppInitTask module : modules) {
        module.onLogout();
      }
    }
  }

  @Override public final void onFirstFrame() {
    super.onFirstFrame();
    if (modules == null) {
      modules = new ArrayList<>();
      modules.add(new PaymentInitModule());
      modules.add(new GiftStoreInitModule());
      modules.add(new MagicEmojiInitModule());
      modules.add(new CheckMagicFaceTrackDataModule());
      modules.add(new PushInitModule());
      modules.add(new FacebookInitModule());
    }
    // The instances are kept, so a repeated onFirstFrame reaches the same modules again rather
    // than new ones.
    for (AppInitTask module : modules) {
      module.onFirstFrame();
    }
  }
}
