package com.velbeno.gifshow.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city (or province) of the area picker: its code and its name. Two entries are equal when
 * their codes are, so a list can be searched by code alone.
 */
public class CityCodeResponse implements Serializable {
  @SerializedName("city_code")
  public String mCityCode;
  @SerializedName("city_name")
  public String mCityName;

  public CityCodeResponse(String cityCode) {
    this.mCityCode = cityCode;
  }

  public CityCodeResponse(String cityCode, String cityName) {
    this.mCityCode = cityCode;
    this.mCityName = cityName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CityCodeResponse && TextUtils.equals(mCityCode, ((CityCodeResponse) o).mCityCode);
  }

  @Override
  public int hashCode() {
    return mCityCode == null ? 0 : mCityCode.hashCode();
  }
}
