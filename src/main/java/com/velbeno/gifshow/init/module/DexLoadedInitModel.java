/*
 * Holds a list of child init modules, built with one BaiduMusicInitModule, and forwards each
 * home-activity resume to them.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.init.InitModule;

import java.util.ArrayList;
import java.util.List;

public class DexLoadedInitModel extends InitModule {
    private List<InitModule> modules;

    @Override
    public final void onHomeActivityResume() {
        super.onHomeActivityResume();
        // The list is built lazily on the first resume and then reused, so each child is created
        // once and receives every later resume.
        if(modules == null) {
            modules = new ArrayList<>();
            modules.add(new BaiduMusicInitModule());
        }
        for (InitModule module : modules) {
            module.onHomeActivityResume();
        }
    }
}
