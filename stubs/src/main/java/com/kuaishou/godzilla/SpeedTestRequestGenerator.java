// Stand-in for com.kuaishou.godzilla.SpeedTestRequestGenerator of the maker's native speed-test
// library (godzilla), which no registry serves: makes the probe of one host.
package com.kuaishou.godzilla;

public interface SpeedTestRequestGenerator {

    SpeedTestRequest createTestRequest(String host, String apiType, boolean isHttps);
}
