package com.velbeno.gifshow.core;

import com.velbeno.gifshow.GifshowApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One blocking POST to "rest/" + path of the API server: form params, or a multipart body once a
 * file is added. host, when set, replaces the current host of the ApiType; useToken sends the
 * call over TLS, as the HTTPS type, since it carries the user's token.
 */
public final class ApiRequest {
    private final ApiManager manager;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();
    public ApiManager.ApiType apiType = ApiManager.ApiType.API;
    public String host;
    public boolean useToken;
    public String tag;

    ApiRequest(ApiManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    /** Adds keys[i] = values[i]; a null value is left out. */
    public ApiRequest addParams(String[] keys, String[] values) {
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                params.put(keys[i], values[i]);
            }
        }
        return this;
    }

    public ApiRequest putParams(String[] keys, String[] values) {
        return addParams(keys, values);
    }

    /** Sends the file as the part name; a null mimeType sends it as application/octet-stream. */
    public ApiRequest addFile(String name, File file, String mimeType) {
        files.add(new Object[] {name, file, mimeType != null ? mimeType : "application/octet-stream"});
        return this;
    }

    /** The answer of the server whatever its result; throws ApiException when there is none. */
    public JSONObject fetchJson() {
        ApiManager.ApiType type = useToken ? ApiManager.ApiType.HTTPS : apiType;
        String target = host != null ? host : IdcManager.getInstance().getCurrentHost(type);
        String url = (type.isHttps() ? "https://" : "http://") + target + "/rest/" + path;
        Request request = new Request.Builder().url(url).post(buildBody()).tag(tag).build();
        try (Response response = manager.client.newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                manager.markFailure();
                throw new ApiManager.ApiException(response.code(), "HTTP " + response.code() + " for " + path, null);
            }
            manager.markSuccess();
            return new JSONObject(body);
        } catch (IOException e) {
            manager.markFailure();
            throw new ApiManager.ApiException(-1, e.toString(), e);
        } catch (JSONException e) {
            throw new ApiManager.ApiException(-1, "unreadable answer for " + path, e);
        }
    }

    /** The answer of the server; throws ApiException unless its result is 1. */
    public JSONObject execute() {
        JSONObject json = fetchJson();
        int result = json.optInt("result", 0);
        if (result != 1) {
            throw new ApiManager.ApiException(result, json.optString("error_msg", "result " + result + " for " + path), null);
        }
        return json;
    }

    private RequestBody buildBody() {
        // The signed-in user's token goes with each call, as the retrofit calls' user params send it.
        if (GifshowApplication.entityInfo != null && GifshowApplication.entityInfo.hasToken() && !params.containsKey("token")) {
            params.put("token", GifshowApplication.entityInfo.getToken());
        }
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Object[] part : files) {
            File file = (File) part[1];
            multipart.addFormDataPart((String) part[0], file.getName(),
                RequestBody.create(MediaType.parse((String) part[2]), file));
        }
        return multipart.build();
    }
}
