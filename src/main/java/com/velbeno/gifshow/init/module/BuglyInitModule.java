package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.InitModule;

public class BuglyInitModule extends InitModule {

  @Override
  public final void onAppCreate(App application) {
  }

  @Override
  public final void onHomeCreate(NewHomeActivity homeActivity, Bundle saveInstanceState) {
    super.onHomeCreate(homeActivity, saveInstanceState);
    // App.entityInfo must be set by this point, or this throws a NullPointerException.
    App.entityInfo.hasToken();
  }
}
