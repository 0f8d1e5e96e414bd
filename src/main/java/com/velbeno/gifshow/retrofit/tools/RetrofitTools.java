package com.velbeno.gifshow.retrofit.tools;

import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.model.RetrofitException;

import java.net.InetAddress;

import okhttp3.HttpUrl;
import okhttp3.Request;
import retrofit2.HttpException;

/**
 * Reads the request behind a failed call (a server error, an HTTP error or a failed connection)
 * for the error logs: its url, its host and the address that host resolves to. Each gives "" when
 * the throwable carries no request.
 */
public final class RetrofitTools {
    private RetrofitTools() {
    }

    static HttpUrl requestUrl(Throwable throwable) {
        Request request = null;
        if (throwable instanceof KwaiException && ((KwaiException) throwable).mResponse != null
                && ((KwaiException) throwable).mResponse.rawResponse != null) {
            request = ((KwaiException) throwable).mResponse.rawResponse.request();
        } else if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
            request = ((HttpException) throwable).response().raw().request();
        } else if (throwable instanceof RetrofitException) {
            request = ((RetrofitException) throwable).mRequest;
        }
        return request == null ? null : request.url();
    }

    public static String getUrl(Throwable throwable) {
        HttpUrl url = requestUrl(throwable);
        return url == null ? "" : url.toString();
    }

    public static String getHost(Throwable throwable) {
        HttpUrl url = requestUrl(throwable);
        return url == null ? "" : url.host();
    }

    public static String getIp(Throwable throwable) {
        String host = getHost(throwable);
        if (host.isEmpty()) {
            return "";
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
