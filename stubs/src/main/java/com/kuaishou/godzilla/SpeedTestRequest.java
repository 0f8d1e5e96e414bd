// Stand-in for com.kuaishou.godzilla.SpeedTestRequest of the maker's native speed-test library
// (godzilla), which no registry serves: one probe of one host, and what it found.
package com.kuaishou.godzilla;

public interface SpeedTestRequest {

    SpeedTestRequestResult request();

    class SpeedTestRequestResult {
        public int responseCode;
        public int tspCode;
        public String exception = "";
    }
}
