// Stand-in for the IM SDK's seq range of a conversation (com.kwai.chat.sdk.internal.data.PendingInfo).
package com.kwai.chat.sdk.internal.data;

public class PendingInfo {
}
