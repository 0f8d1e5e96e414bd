/*
 * A Retrofit interface that form-posts an op field to a full URL given with each call and emits
 * the parsed TestSpeedResponse.
 */
package com.velbeno.router;

import com.velbeno.router.model.TestSpeedResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TestSpeedService {
  @FormUrlEncoded
  @POST
  Observable<TestSpeedResponse> testSpeed(@Url String url, @Field("op") String op);
}
