package com.velbeno.router.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a host's o/system/speed probe: the test code the speed tester records for the
 * host.
 */
public class TestSpeedResponse {

  @SerializedName("tspCode")
  public int mTestSpeedCode;
}
