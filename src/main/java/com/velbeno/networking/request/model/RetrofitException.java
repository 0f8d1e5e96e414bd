/*
 * Wraps an exception raised for an OkHttp request as an IOException, keeping the request and
 * sending getCause and every printStackTrace overload to the wrapped exception when one is
 * present.
 */
package com.velbeno.networking.request.model;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

import okhttp3.Request;

public class RetrofitException
  extends IOException
{
  public final Request mRequest;
  public final Exception mCause;
  
  /**
   * The cause is not passed to super, so the getCause override supplies it.
   */
  public RetrofitException(Exception cause, Request request)
  {
    this.mRequest = request;
    this.mCause = cause;
  }
  
  public synchronized Throwable getCause()
  {
    return this.mCause;
  }
  
  public void printStackTrace()
  {
    if (this.mCause != null)
    {
      // The no-argument form goes through the desugar runtime helper instead of calling the cause
      // directly.
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(this.mCause);
      return;
    }
    // With a null cause, the wrapper's own trace prints.
    super.printStackTrace();
  }
  
  public void printStackTrace(PrintStream stream)
  {
    if (this.mCause != null)
    {
      this.mCause.printStackTrace(stream);
      return;
    }
    super.printStackTrace(stream);
  }
  
  public void printStackTrace(PrintWriter writer)
  {
    if (this.mCause != null)
    {
      this.mCause.printStackTrace(writer);
      return;
    }
    super.printStackTrace(writer);
  }
}
