/*
 * Plain mutable holder for a location's region names, address text, provider and coordinates.
 */
package com.velbeno.gifshow.log.model;

public final class LocationInfo {

  public String province;
  public String city;
  public String district;
  public String street;
  public String country;

  public String address;
  public String provider;
  public double latitude;
  public double longitude;
}
