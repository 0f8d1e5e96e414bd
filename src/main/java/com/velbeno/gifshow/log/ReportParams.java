package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;

/**
 * One task report for LogReporter.postReport: its two event types (as LogManager.ElementRequest
 * takes them) and the task's detail and result.
 */
public class ReportParams {
  public final int pressType;
  public final int releaseType;
  public TaskDetailPackage taskDetailPackage;
  public ResultPackage resultPackage;

  public ReportParams(int pressType, int releaseType) {
    this.pressType = pressType;
    this.releaseType = releaseType;
  }
}
