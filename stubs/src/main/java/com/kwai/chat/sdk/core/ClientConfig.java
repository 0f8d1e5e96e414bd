// Stand-in for the IM SDK's session settings (com.kwai.chat.sdk.core.ClientConfig).
package com.kwai.chat.sdk.core;

public class ClientConfig {
    public volatile boolean loggedIn;
    public String userId = "";
    public String deviceId;
    public String clientKey;
    public String token;
    public boolean logReportEnabled;
}
