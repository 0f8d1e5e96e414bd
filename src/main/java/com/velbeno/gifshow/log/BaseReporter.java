package com.velbeno.gifshow.log;

import com.google.protobuf.nano.MessageNano;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.router.RouteType;

import org.greenrobot.greendao.AbstractDao;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A reporter of items that must reach the server soon (real-time reporting): each reported item
 * is stored as a record first, then every stored record goes out in one request to the reporter's
 * path on the API host; sent records are deleted, the others stay for the next report. All work
 * runs on one background thread, in order.
 */
public abstract class BaseReporter {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
    private static OkHttpClient client;

    protected abstract MessageNano createRequest(List records);

    /** The record to store for the item; null drops the item. */
    protected abstract Object createRecord(BaseEntity entity);

    /** The request's path on the API host. */
    protected abstract String getUrl();

    protected abstract AbstractDao getDao();

    public void report(final BaseEntity entity) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object record = createRecord(entity);
                if (record != null) {
                    getDao().insert(record);
                }
                send();
            }
        });
    }

    final void send() {
        List records = getDao().loadAll();
        if (records.isEmpty()) {
            return;
        }
        String host = GifshowApplication.getRouterManager().getHost(RouteType.API);
        Request request = new Request.Builder()
            .url((host.contains("://") ? host : "http://" + host) + "/" + getUrl())
            .post(RequestBody.create(PROTOBUF, MessageNano.toByteArray(createRequest(records))))
            .build();
        try (Response response = client().newCall(request).execute()) {
            if (response.isSuccessful()) {
                getDao().deleteInTx(records);
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
