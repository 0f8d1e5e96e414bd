/*
 * Turns an error response wrapper into a checked IOException, copying its code and error message
 * at construction so the exception reports the response's failure.
 */
package com.velbeno.networking.request.model;

import java.io.IOException;

public class KwaiException
  extends IOException
{
  public final int mErrorCode;
  public final String mErrorMessage;
  /**
   * Transient, so it is left out of serialization and is null after deserialization.
   */
  public final transient ResponseWrapper<?> mResponse;
  
  /**
   * The response must be non-null because its fields are read here.
   */
  public KwaiException(ResponseWrapper<?> response)
  {
    this.mResponse = response;
    this.mErrorCode = response.code;
    this.mErrorMessage = response.errorMessage;
  }
  
  public String getMessage()
  {
    return this.mErrorMessage;
  }
  
  public int getErrorCode()
  {
    return this.mErrorCode;
  }
  
  public String toString()
  {
    String name = getClass().getName();
    String localizedMessage = getLocalizedMessage();
    if (localizedMessage != null) {
      return name + ": " + localizedMessage;
    }
    // Reached when the message is null; the numeric code is shown instead.
    return name + ": " + this.mErrorCode;
  }
}
