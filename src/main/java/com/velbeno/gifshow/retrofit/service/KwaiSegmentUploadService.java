package com.velbeno.gifshow.retrofit.service;

import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.upload.UploadResult;
import com.velbeno.networking.request.model.ApiResponse;

import java.util.Map;

import okhttp3.u;
import okhttp3.y;

import retrofit2.b.c;
import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.r;

/**
 * Segment and atlas upload calls. Part uploads return ActionResponse; the publish calls return
 * UploadResult.
 */
public interface KwaiSegmentUploadService {

    @l
    @o(a = "o/upload/part/upload")
    io.reactivex.l<ApiResponse<ActionResponse>> segmentUploadFile(@r Map<String, y> params, @q u.b file);

    @e
    @o(a = "o/upload/part/publish")
    io.reactivex.l<ApiResponse<UploadResult>> segmentPublish(@d Map<String, String> params, @c(a = "tranId") String tranId);


    @l
    @o(a = "o/upload/atlas/photo")
    io.reactivex.l<ApiResponse<ActionResponse>> atlasUpload(@r Map<String, y> params, @q u.b file);


    /**
     * This uses the same path and parameter shapes as KwaiUploadService.uploadPhoto, so both
     * depend on that one endpoint.
     */
    @l
    @o(a = "o/upload/atlas/publish")
    io.reactivex.l<ApiResponse<UploadResult>> atlasPublish(@r Map<String, y> params, @q u.b file);
}
