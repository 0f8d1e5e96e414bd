package com.velbeno.gifshow.log;

import android.view.View;

import com.velbeno.gifshow.init.module.LogManagerInitModule;

/**
 * Static shortcuts to the app's LogManager for pages and tasks: tag a page view with its page
 * info, log the page's enter/leave, log a duration, post a task report.
 */
public final class LogReporter {
  private LogReporter() {}

  public static LogManager bindTagInfo(View view, String name, String id, int page, int pageType) {
    return LogManagerInitModule.getLogManager().setViewPageInfo(view, name, id, page, pageType, null);
  }

  /** status: 1 entered, 2 left, 3 shown again. */
  public static void logViewEvent(View view, long duration, int status) {
    LogManagerInitModule.getLogManager().logViewEvent(view, duration, 1, status, null, null);
  }

  /** A named duration in milliseconds, as a custom event. */
  public static void logDuration(String name, long duration, Object host) {
    LogManagerInitModule.getLogManager().logCustomEvent(name, String.valueOf(duration));
  }

  public static void postReport(ReportParams params) {
    LogManager.ElementRequest request = LogManager.ElementRequest.create(params.pressType, params.releaseType);
    request.extra = params.taskDetailPackage;
    LogManagerInitModule.getLogManager().logElementEvent(request);
  }
}
