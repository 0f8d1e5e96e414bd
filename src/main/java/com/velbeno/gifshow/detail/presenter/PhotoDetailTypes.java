/*
 * Groups small holder types used by detail presenters, several of them empty.
 */
package com.velbeno.gifshow.detail.presenter;

import android.graphics.drawable.Drawable;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.PhotoInfo;

public interface PhotoDetailTypes {

  public class Placeholder {
  }

  public class Token {
  }

  /**
   * Name, label and checked flag, fixed at construction.
   */
  public class NameInfo {
    String name;
    String label;
    boolean checked;

    public NameInfo(String name, String label, boolean checked) {
      this.name = name;
      this.label = label;
      this.checked = checked;
    }
  }

  public class IconInfo{
    Drawable icon;
    int badgeCount;
  }

  public class Flag {
  }

  public class Marker {
  }

  /**
   * VideoProgressPresenter subscribes to this type and rebinds its download progress on each one
   * it receives.
   */
  public class PhotoModelHolder {
    public PhotoInfo model;

    public PhotoModelHolder(PhotoInfo model) {
      this.model = model;
    }
  }

  public class TimedPhoto {
    long startTime;
    long endTime;
    Photo photo;
  }
}
