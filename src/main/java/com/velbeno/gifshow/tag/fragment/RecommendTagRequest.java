/*
 * Loads recommended tags through the paging base class, and createRequest builds the JSON call to
 * the tag recommendation endpoint.
 */
package com.velbeno.gifshow.tag.fragment;

import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.tag.model.RecommendTagResponse;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.networking.ApiRequest;

final class RecommendTagRequest extends PagedRequest<RecommendTagResponse, TagItem> {
  @Override
  public final ApiRequest<RecommendTagResponse> createRequest() {
    // No parameters are sent, and this loader is passed as both trailing arguments of the request.
    return new JsonRequest<RecommendTagResponse>(ApiEndpoints.tagRecommendV2, null, this, this) {
    };
  }
}
