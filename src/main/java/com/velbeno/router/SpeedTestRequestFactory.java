/*
 * Gives SpeedTester requests that post to a fixed speed path on one host through TestSpeedService.
 * Each request blocks until the service emits its first response or fails. It then reports a
 * response code and the server's speed code, and on failure it also reports a stack trace.
 */
package com.velbeno.router;

import com.kuaishou.godzilla.SpeedTestRequest;
import com.kuaishou.godzilla.SpeedTestRequestGenerator;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.router.model.TestSpeedResponse;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.net.HttpURLConnection;

public final class SpeedTestRequestFactory implements SpeedTestRequestGenerator {
  private final TestSpeedService testSpeedService;

  public SpeedTestRequestFactory(TestSpeedService testSpeedService) {
    this.testSpeedService = testSpeedService;
  }

  @Override
  public final SpeedTestRequest createTestRequest(String host, String apiType, boolean isHttps) {
    // Each request depends only on the host, the scheme and the service.
    return new TestSpeedRequest(host, isHttps, testSpeedService);
  }

  public static final class TestSpeedRequest implements SpeedTestRequest {
    private final String host;
    private final boolean https;
    private final TestSpeedService testSpeedService;

    public TestSpeedRequest(String host, boolean https, TestSpeedService testSpeedService) {
      this.host = host;
      this.https = https;
      this.testSpeedService = testSpeedService;
    }

    @Override
    public final SpeedTestRequestResult request() {
      SpeedTestRequestResult result = new SpeedTestRequestResult();
      try {
        //noinspection ConstantConditions
        String url = (https ? "https://" : "http://") + host + "/rest/o/system/speed";
        TestSpeedResponse response = testSpeedService.testSpeed(url, "test").blockingFirst();

        // Success is reported as 200 without reading the real HTTP status.
        result.responseCode = HttpURLConnection.HTTP_OK;
        result.tspCode = response.mTestSpeedCode;
      } catch (Throwable throwable) {
        // Looks one level into the cause. A KwaiException there gives the server's error code and
        // the speed code from its response data; any other failure leaves both codes unset.
        Throwable cause = throwable.getCause() != null ? throwable.getCause() : throwable;
        if (cause instanceof KwaiException) {
          //noinspection ConstantConditions
          result.responseCode = ((KwaiException) cause).mErrorCode;
          //noinspection ConstantConditions
          result.tspCode = ((TestSpeedResponse)((KwaiException) cause).mResponse.data).mTestSpeedCode;
        }
        // The cause's stack trace (or the exception's own when it has no cause) is recorded for every failure.
        result.exception = StringUtils.emptyIfNull(Log.getStackTraceString(cause));
      }
      return result;
    }
  }
}
