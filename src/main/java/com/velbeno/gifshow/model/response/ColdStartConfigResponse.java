package com.velbeno.gifshow.model.response;

import com.google.gson.JsonElement;
import java.io.Serializable;

/** The cold-start config (KwaiApiService.getColdStartConfig); its parts are kept in AppPreferences/UserPrefs. */
public class ColdStartConfigResponse implements Serializable {

  public static class PushConfig implements Serializable {
    public boolean enabled;
    public int maxPromptCount;
    public long promptIntervalSeconds;
  }

  public static class FeatureGuideConfig implements Serializable {
    public int mVersion;
    public String mIconUrl;
    public String mTitle;
    public String mMessage;
  }

  public static class PartUploadConfigNew implements Serializable {
    public long mThreshold;
    public boolean mPartFileUploadOn;
    public boolean mDataNetOn;
    public int mMaxThread;
    public boolean mPartFileUploadFirst;
    public int mPartFileUploadTimes;
    public int mPartFileUploadInterval;
  }

  public static class BeautifyConfigInfo implements Serializable {
    public JsonElement mConfigs;
    public int mDefaultSelected;
    public boolean mDefaultEnable;
  }

  public static class BeautyConfig extends BeautifyConfigInfo {
  }

  public static class FilterUpdateConfig implements Serializable {
  }

  public static class RecordPageDialogParams implements Serializable {
  }
}
