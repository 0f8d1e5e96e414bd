package com.velbeno.gifshow.retrofit.service;

import com.velbeno.gifshow.upload.AtlasResponse;
import com.velbeno.gifshow.upload.SegmentResponse;
import com.velbeno.gifshow.upload.UploadCoverResult;
import com.velbeno.gifshow.upload.UploadResult;
import com.velbeno.networking.request.model.ApiResponse;

import io.reactivex.l;

import java.util.Map;

import okhttp3.u;
import okhttp3.y;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.r;

public interface KwaiUploadService {

    /**
     * fileSize and crc32 are longs, so a 32-bit CRC above 2^31-1 is sent as a positive number.
     */
    @e
    @o(a = "o/upload/part/key")
    l<ApiResponse<SegmentResponse>> partKey(@c(a = "fileSize") long fileSize, @c(a = "crc32") long crc32);

    @retrofit2.b.l
    @o(a = "o/upload/video")
    l<ApiResponse<UploadResult>> uploadPhotoFile(@r Map<String, y> map, @q u.b file, @q(a = "tranId") String tranId);

    @retrofit2.b.l
    @o(a = "o/upload/cover")
    l<ApiResponse<UploadCoverResult>> uploadCover(@q u.b file);

    /**
     * Returns AtlasResponse like atlasKey, not UploadResult.
     */
    @retrofit2.b.l
    @o(a = "o/upload/atlas/music")
    l<ApiResponse<AtlasResponse>> uploadMusic(@r Map<String, y> map, @q u.b file);

    /**
     * Shares its path with KwaiSegmentUploadService.atlasPublish.
     */
    @retrofit2.b.l
    @o(a = "o/upload/atlas/publish")
    l<ApiResponse<UploadResult>> uploadPhoto(@r Map<String, y> map, @q u.b file);

    @e
    @o(a = "o/upload/atlas/key")
    l<ApiResponse<AtlasResponse>> atlasKey(@c(a = "count") int count);
}
