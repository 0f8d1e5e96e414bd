package com.velbeno.gifshow.homepage;

import com.velbeno.gifshow.entity.Photo;

/** The feed tab whose items a cover presenter shows: its tab number and its freshly posted works. */
public interface HomeFragmentHost {
    int getHomeTab();

    Photo findPostById(String id);
}
