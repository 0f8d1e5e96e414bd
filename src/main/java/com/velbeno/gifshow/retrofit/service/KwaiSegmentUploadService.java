/*
 * Declares Retrofit calls for uploads sent in pieces. segmentUploadFile and atlasUpload each post
 * one multipart file plus metadata from a part map and return only an ActionResponse.
 * segmentPublish and atlasPublish hit the matching publish paths and return UploadResult.
 * segmentPublish sends url-encoded fields, with the transaction id added as its own tranId field.
 */
package com.velbeno.gifshow.retrofit.service;

import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.upload.UploadResult;
import com.velbeno.networking.request.model.ApiResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface KwaiSegmentUploadService {

    @Multipart
    @POST("o/upload/part/upload")
    io.reactivex.Observable<ApiResponse<ActionResponse>> segmentUploadFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("o/upload/part/publish")
    io.reactivex.Observable<ApiResponse<UploadResult>> segmentPublish(@FieldMap Map<String, String> params, @Field("tranId") String tranId);


    @Multipart
    @POST("o/upload/atlas/photo")
    io.reactivex.Observable<ApiResponse<ActionResponse>> atlasUpload(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);


    @Multipart
    @POST("o/upload/atlas/publish")
    io.reactivex.Observable<ApiResponse<UploadResult>> atlasPublish(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);
}
