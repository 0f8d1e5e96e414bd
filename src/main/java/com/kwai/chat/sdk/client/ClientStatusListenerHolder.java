package com.kwai.chat.sdk.client;

/**
 * The app's session listener, as MessageSDKClient.setSessionListener keeps it.
 */
public class ClientStatusListenerHolder {
}
