// Stand-in for com.facebook.imagepipeline.backends.okhttp.OkHttpNetworkFetcher of Fresco's
// imagepipeline-okhttp module (for OkHttp 2), which no registry serves at Fresco 1.0.1: the image
// pipeline's network fetcher, which GETs the image URI through the given OkHttp 2 client and
// hands the body stream to the pipeline.
package com.facebook.imagepipeline.backends.okhttp;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Unlike Fresco's fetcher, this one keeps no per-request timing state and leaves getExtraMap to
 * BaseNetworkFetcher, so the pipeline gets no queue, fetch or total times.
 */
public class OkHttpNetworkFetcher extends BaseNetworkFetcher<FetchState> {
    private final OkHttpClient client;

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(FetchState fetchState, final com.facebook.imagepipeline.producers.NetworkFetcher.Callback callback) {
        final Call call = client.newCall(new Request.Builder().url(fetchState.getUri().toString()).get().build());
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                call.cancel();
            }
        });
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
                        return;
                    }
                    long length = response.body().contentLength();
                    callback.onResponse(response.body().byteStream(), length < 0 ? 0 : (int) length);
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    response.body().close();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (call.isCanceled()) {
                    callback.onCancellation();
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }
}
