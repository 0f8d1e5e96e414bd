package com.velbeno.gifshow.model.response;

/**
 * The places asked for by id (locationInfo), in the form of a page of places.
 */
public class LocationInfoResponse extends PoiResponse {
}
