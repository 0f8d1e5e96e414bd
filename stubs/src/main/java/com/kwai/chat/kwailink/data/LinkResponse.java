// Stand-in for the KwaiLink response (com.kwai.chat.kwailink.data.LinkResponse).
package com.kwai.chat.kwailink.data;

public class LinkResponse {
    private final int errorCode;
    private final String errorMessage;
    private final byte[] data;
    private final byte[] extra;

    public LinkResponse(int errorCode, String errorMessage, byte[] data, byte[] extra) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
        this.extra = extra;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public byte[] getData() { return data; }
    public byte[] getExtra() { return extra; }
}
