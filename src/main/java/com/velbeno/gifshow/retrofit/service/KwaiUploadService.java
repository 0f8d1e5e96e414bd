/*
 * Declares Retrofit calls for whole-file and album uploads, each returning an Observable of
 * ApiResponse. partKey and atlasKey are small form posts that return a SegmentResponse or
 * AtlasResponse, keyed by file size plus CRC-32 or by item count. The other calls post multipart
 * bodies with a file part. uploadPhoto shares its path with atlasPublish in
 * KwaiSegmentUploadService, so both reach the same endpoint with the same body shape.
 */
package com.velbeno.gifshow.retrofit.service;

import com.velbeno.gifshow.upload.AtlasResponse;
import com.velbeno.gifshow.upload.SegmentResponse;
import com.velbeno.gifshow.upload.UploadCoverResult;
import com.velbeno.gifshow.upload.UploadResult;
import com.velbeno.networking.request.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface KwaiUploadService {

    @FormUrlEncoded
    @POST("o/upload/part/key")
    Observable<ApiResponse<SegmentResponse>> partKey(@Field("fileSize") long fileSize, @Field("crc32") long crc32);

    @Multipart
    @POST("o/upload/video")
    Observable<ApiResponse<UploadResult>> uploadPhotoFile(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file, @Part("tranId") String tranId);

    @Multipart
    @POST("o/upload/cover")
    Observable<ApiResponse<UploadCoverResult>> uploadCover(@Part MultipartBody.Part file);

    @Multipart
    @POST("o/upload/atlas/music")
    Observable<ApiResponse<AtlasResponse>> uploadMusic(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @Multipart
    @POST("o/upload/atlas/publish")
    Observable<ApiResponse<UploadResult>> uploadPhoto(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("o/upload/atlas/key")
    Observable<ApiResponse<AtlasResponse>> atlasKey(@Field("count") int count);
}
