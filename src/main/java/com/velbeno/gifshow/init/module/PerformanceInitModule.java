/*
 * Sets up the performance monitors at application start on API 17 and above. It first decides by
 * random sampling whether block and thread monitoring run on this launch, then builds a
 * PerformanceConfig from anonymous callbacks. It then initialises PerformanceManager and
 * MonitorSettings by writing their fields directly. The environment callbacks read this module's
 * flags, the activity and block callbacks turn library models into StatEventPacket messages sent
 * through the app log manager, and errors go to ActionLogger. Block reports are throttled by
 * launchTime, lastReportTime and reportCount, which onBlock reads and updates.
 */
package com.velbeno.gifshow.init.module;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.kuaishou.client.log.stat.packages.nano.ClientStat.ActivityItemStat;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ActivitySwitchItem;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ActivitySwitchMessage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.BlockMonitorMessage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.BlockStackItem;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.BlockThreadItem;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.MetricItem;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatEventPacket;
import com.kuaishou.performance.PerformanceManager;
import com.kuaishou.performance.activity.ActivityLifecycleRecorder;
import com.kuaishou.performance.activity.ActivityTracker;
import com.kuaishou.performance.activity.hook.ActivityHook;
import com.kuaishou.performance.activity.hook.ActivityHookInstaller;
import com.kuaishou.performance.activity.hook.ActivityManagerProxyHandler;
import com.kuaishou.performance.activity.hook.ActivityThreadHandlerCallback;
import com.kuaishou.performance.activity.model.ActivityModel;
import com.kuaishou.performance.block.BlockMonitor;
import com.kuaishou.performance.block.BlockSnapshot;
import com.kuaishou.performance.block.check.BlockCheckTask;
import com.kuaishou.performance.block.check.BlockStack;
import com.kuaishou.performance.block.looper.MessageLoggingHook;
import com.kuaishou.performance.block.systrace.data.model.SystraceEvent;
import com.kuaishou.performance.config.ActivityMonitorConfig;
import com.kuaishou.performance.config.BlockMonitorConfig;
import com.kuaishou.performance.config.MonitorEnvironment;
import com.kuaishou.performance.config.PerformanceConfig;
import com.kuaishou.performance.config.ThreadMonitorConfig;
import com.kuaishou.performance.cpp.ClassHack;
import com.kuaishou.performance.error.PerformanceErrorCallback;
import com.kuaishou.performance.error.StackSampler;
import com.kuaishou.performance.general.GeneralMonitor;
import com.kuaishou.performance.reflect.ReflectHelper;
import com.kuaishou.performance.settings.MonitorSettings;
import com.kuaishou.performance.stack.StackRecorder;
import com.kuaishou.performance.stack.StackRecorderWrapper;
import com.kuaishou.performance.thread.ThreadMonitor;
import com.kuaishou.performance.util.PerformanceUtils;
import com.kuaishou.performance.util.StackTraceUtils;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.utility.DebugFlags;
import com.velbeno.utility.utils.NetworkUtils;
import com.velbeno.utility.utils.SystemInfoUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PerformanceInitModule extends InitModule {
  /**
   * Cap used by onBlock; reportCount is compared with <= before it is incremented, so up to 201
   * block reports can be sent by one module instance.
   */
  private static int maxReportCount = 200;
  boolean activitySwitchMonitorOpen;
  boolean blockMonitorActive;
  /**
   * Time of the last sent block report; starting at 0 lets the first report pass the 30 s gap
   * check.
   */
  private long lastReportTime = 0L;
  private long launchTime = 0L;
  private int reportCount = 0;
  /**
   * Handed to the activity monitor and the stack sampler through getErrorCallback; each known
   * event id becomes a performance error event with its own message prefix, and unknown ids are
   * dropped.
   */
  private PerformanceErrorCallback errorCallback =
      new PerformanceErrorCallback() {
        @Override
        public final void onError(int eventId, String msg, int errorNumber, Throwable throwable) {
          switch (eventId) {
            case 4:
              ActionLogger.logEvent("ks://performance_error", "hack_hook_crashed:" + errorNumber);
              return;
            case 3:
              ActionLogger.logEvent("ks://performance_error", "window_map_activity_too_many:" + msg);
              return;
            case 1:
              // Only this case reads the throwable, appending its formatted stack trace to the
              // message.
              ActionLogger.logEvent(
                  "ks://performance_error",
                  "hook_add_view_fail:throwable"
                      + StackTraceUtils.formatStackTrace(throwable.getStackTrace()));
              return;
            case 2:
              ActionLogger.logEvent(
                  "ks://performance_error", "get_activity_name_fail:activity_name:" + msg);
              return;
            case 0:
              ActionLogger.logEvent(
                  "ks://performance_error", "pending_start_activity_call:activity_name:" + msg);
              return;
            default:
              return;
          }
        }
      };
  boolean threadMonitorEnabled;

  /**
   * True for the "huidu" or "debug" environments, compared case-insensitively; both sampling
   * decisions below depend on it.
   */
  private static boolean isDebugEnvironment() {
    return ((DebugFlags.environment.equalsIgnoreCase("huidu"))
        || (DebugFlags.environment.equalsIgnoreCase("debug")));
  }

  /**
   * The monitors need API 17 or higher (the activity switch monitor checks the same level).
   */
  private static boolean isSupported() {
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
  }

  @Override
  public final void onApplicationCreate(final GifshowApplication app) {
    super.onApplicationCreate(app);
    if (isSupported()) {
      // Start of the 3 s grace period that onBlock checks; block reports arriving earlier are
      // discarded.
      this.launchTime = System.currentTimeMillis();
      PerformanceConfig.Builder builder = new PerformanceConfig.Builder();
      // Set before the config is built; the environment callback returns this value and
      // MonitorSettings copies it once during init, so the activity hooks below follow it.
      this.activitySwitchMonitorOpen = false;
      float blockSampleRate;
      if (isDebugEnvironment()) {
        blockSampleRate = 0.95f;
      } else {
        blockSampleRate = UserPrefs.getBlockSampleRate();
      }
      // Clamps the rate to [0, 1]; e.g. a stored 1.5 becomes 1.0 and a stored -0.2 becomes 0.0.
      if (blockSampleRate > 1.0f) {
        blockSampleRate = 1.0f;
      } else if (blockSampleRate < 0.0f) {
        blockSampleRate = 0.0f;
      }
      // nextFloat is in [0, 1), so a rate of 0 never enables block monitoring and 1 always does;
      // with the debug rate 0.95 about 95 of 100 launches are sampled in.
      this.blockMonitorActive = new Random().nextFloat() < blockSampleRate;
      if (isDebugEnvironment()) {
        // Debug environments always enable it, ignoring the stored rate.
        this.threadMonitorEnabled = true;
      } else {
        float threadSampleRate = UserPrefs.getThreadSampleRate();
        if (threadSampleRate > 1.0f) {
          threadSampleRate = 1.0f;
        } else if (threadSampleRate < 0.0f) {
          threadSampleRate = 0.0f;
        }
        this.threadMonitorEnabled = new Random().nextFloat() < threadSampleRate;
      }
      // Each getter reads the module field at call time, but MonitorSettings reads them only once,
      // so changing the fields after init does not reach the filled settings.
      builder.environment =
          new MonitorEnvironment() {
            @Override
            public final Application getApplication() {
              return app;
            }

            @Override
            public final int getVersionCode() {
              return GifshowApplication.appVersionCode;
            }

            @Override
            public final boolean isActivitySwitchMonitorOpen() {
              new StringBuilder("isActivitySwitchMonitorOpen:")
                  .append(PerformanceInitModule.this.activitySwitchMonitorOpen);
              return PerformanceInitModule.this.activitySwitchMonitorOpen;
            }

            @Override
            public final boolean isBlockMonitorActive() {
              return PerformanceInitModule.this.blockMonitorActive;
            }

            @Override
            public final boolean isThreadMonitorEnabled() {
              return PerformanceInitModule.this.threadMonitorEnabled;
            }

            @Override
            public final void reportError(String message, Throwable error) {
              ActionLogger.logEvent(
                  "ks://performance_error",
                  message + ": " + StackTraceUtils.formatStackTrace(error.getStackTrace()));
            }
          };
      builder.activityConfig =
          new ActivityMonitorConfig() {
            @Override
            public final String getPackagePrefix() {
              return "com.velbeno";
            }

            // Converts each ActivityModel into an ActivitySwitchItem in list order, copying its
            // ten stage timings and its counters, and sends one packet for the whole list; a null
            // or empty list sends nothing.
            @Override
            public final void onActivitySwitch(List<ActivityModel> activities) {
              ActivitySwitchMessage activitySwitchMessage = null;
              if (activities != null && activities.size() != 0) {
                activitySwitchMessage = new ActivitySwitchMessage();
                activitySwitchMessage.items = new ActivitySwitchItem[activities.size()];
                int index = 0;
                for (ActivityModel activityModel : activities) {
                  ActivitySwitchItem item = new ActivitySwitchItem();
                  item.name = activityModel.name;
                  item.className = activityModel.className;
                  item.startTime = activityModel.startTime;
                  item.endTime = activityModel.endTime;
                  item.flag = activityModel.flag;
                  // A null extra is sent as an empty string; otherwise its toString() is used.
                  item.extra = activityModel.extra == null ? "" : activityModel.extra.toString();
                  item.stat = new ActivityItemStat();
                  item.stat.firstStage = activityModel.stats.firstStage;
                  item.stat.secondStage = activityModel.stats.secondStage;
                  item.stat.thirdStage = activityModel.stats.thirdStage;
                  item.stat.fourthStage = activityModel.stats.fourthStage;
                  item.stat.fifthStage = activityModel.stats.fifthStage;
                  item.stat.sixthStage = activityModel.stats.sixthStage;
                  item.stat.seventhStage = activityModel.stats.seventhStage;
                  item.stat.eighthStage = activityModel.stats.eighthStage;
                  item.stat.ninthStage = activityModel.stats.ninthStage;
                  item.stat.tenthStage = activityModel.stats.tenthStage;
                  HashMap<String, Long> counters = activityModel.counters;
                  ActivitySwitchItem.ActivityItemCounter[] counterArray = null;
                  // Counters become an array in the HashMap's iteration order; a null or empty map
                  // leaves item.counters null.
                  if (counters != null && counters.size() > 0) {
                    counterArray = new ActivitySwitchItem.ActivityItemCounter[counters.size()];
                    int i = 0;
                    for (Map.Entry<String, Long> entry : counters.entrySet()) {
                      counterArray[i] = new ActivitySwitchItem.ActivityItemCounter();
                      counterArray[i].key = entry.getKey();
                      counterArray[i].value = entry.getValue().longValue();
                      i++;
                    }
                  }
                  item.counters = counterArray;
                  activitySwitchMessage.items[index] = item;
                  index++;
                }
              }
              if (activitySwitchMessage != null) {
                StatEventPacket packet = new StatEventPacket();
                packet.activitySwitch = activitySwitchMessage;
                GifshowApplication.getLogManager().logStatEvent(packet);
                activitySwitchMessage.toString();
              }
            }

            @Override
            public final PerformanceErrorCallback getErrorCallback() {
              return PerformanceInitModule.this.errorCallback;
            }
          };
      builder.blockConfig =
          new BlockMonitorConfig() {
            @Override
            public final void onBlock(BlockSnapshot blockSnapshot) {
              StatEventPacket packet;
              long now = System.currentTimeMillis();
              // Builds a report only if at least 3000 ms passed since launch, 30000 ms since the
              // last report, and reportCount is at most maxReportCount; e.g. a block 2 s after
              // launch, or 10 s after the previous report, is dropped without touching the
              // throttle state.
              if (now - PerformanceInitModule.this.launchTime >= 3000L
                  && now - PerformanceInitModule.this.lastReportTime >= 30000L
                  && PerformanceInitModule.this.reportCount <= PerformanceInitModule.maxReportCount) {
                BlockMonitorMessage blockItem = new BlockMonitorMessage();
                blockItem.processName = blockSnapshot.processName;
                blockItem.threadName = blockSnapshot.threadName;
                blockItem.deviceName =
                    blockSnapshot.deviceName == null ? "" : blockSnapshot.deviceName;
                blockItem.timestamp = blockSnapshot.timestamp;
                BlockStackItem[] blockStackItems;
                int stackCount = 0;
                int countHash = -1;
                // First pass counts runs of consecutive equal frame hashes to size the array; e.g.
                // hashes A, A, B, A give 3 runs.
                for (int i = 0; i < blockSnapshot.stacks.size(); i++) {
                  int frameHash = Arrays.hashCode(blockSnapshot.stacks.get(i).frames);
                  if (frameHash != countHash) {
                    stackCount++;
                  }
                  countHash = frameHash;
                }
                blockStackItems = new BlockStackItem[stackCount];
                // consecutive identical stacks are merged into one item with a counter
                int previousHash = -1;
                int itemIndex = -1;
                for (int i = 0; i < blockSnapshot.stacks.size(); i++) {
                  BlockStack blockStack = blockSnapshot.stacks.get(i);
                  int hash = Arrays.hashCode(blockStack.frames);
                  if (hash == previousHash) {
                    // A repeat of the previous stack extends the current item: count grows and
                    // time takes the newest label while label keeps the first; for A, A, B, A the
                    // counts are 2, 1, 1.
                    blockStackItems[itemIndex].time = blockStack.label;
                    blockStackItems[itemIndex].count++;
                  } else {
                    itemIndex++;
                    BlockStackItem item = new BlockStackItem();
                    item.count = 1;
                    item.label = blockStack.label;
                    item.time = blockStack.label;
                    // Marks stacks whose top frame is MessageQueue.nativePollOnce, meaning the
                    // thread was waiting for its next message when sampled.
                    item.isMessageQueueWait =
                        (blockStack.frames != null)
                            && "android.os.MessageQueue"
                                .equalsIgnoreCase(blockStack.frames[0].getClassName())
                            && "nativePollOnce"
                                .equalsIgnoreCase(blockStack.frames[0].getMethodName());
                    item.stackTrace = StackTraceUtils.formatStackTrace(blockStack.frames);
                    blockStackItems[itemIndex] = item;
                  }
                  previousHash = hash;
                }
                blockItem.stacks = blockStackItems;
                BlockThreadItem[] blockThreadItems;
                // Each systrace event becomes one thread item; type 1 maps to 0 and type 2 to 1,
                // and any other type keeps the item's default.
                blockThreadItems = new BlockThreadItem[blockSnapshot.systraceEvents.size()];
                for (int i = 0; i < blockSnapshot.systraceEvents.size(); i++) {
                  SystraceEvent systraceEvent = blockSnapshot.systraceEvents.get(i);
                  BlockThreadItem blockThreadItem = new BlockThreadItem();
                  blockThreadItem.name = systraceEvent.getName();
                  if (systraceEvent.getType() == 1) {
                    blockThreadItem.type = 0;
                  } else if (systraceEvent.getType() == 2) {
                    blockThreadItem.type = 1;
                  }
                  blockThreadItem.name = systraceEvent.getName();
                  blockThreadItem.target = systraceEvent.getTarget();
                  blockThreadItem.timestamp = systraceEvent.getTimestamp();
                  blockThreadItem.detail = systraceEvent.toString();
                  blockThreadItems[i] = blockThreadItem;
                }
                blockItem.threads = blockThreadItems;
                if (DebugFlags.environment.equalsIgnoreCase("debug")) {
                  new StringBuilder("size: ").append(blockItem.getSerializedSize());
                  blockItem.toString();
                }
                // Throttle state changes only when a report is actually built and sent.
                PerformanceInitModule.this.lastReportTime = now;
                PerformanceInitModule.this.reportCount++;
                packet = new StatEventPacket();
                packet.blockMonitor = blockItem;
                GifshowApplication.getLogManager().logStatEvent(packet);
              }
            }

            // Sends the ratio as a metric named block_overhead_ratio whose value is the double's
            // decimal string.
            @Override
            public final void onOverheadRatio(double value) {
              String ratioText = String.valueOf(value);
              StatEventPacket packet = new StatEventPacket();
              packet.metric = new MetricItem();
              packet.metric.name = "block_overhead_ratio";
              packet.metric.value = ratioText;
              GifshowApplication.getLogManager().logStatEvent(packet);
            }

            @Override
            public final long getMinBlockThresholdMs() {
              // The stored threshold is floored at 1000 ms; e.g. a stored 500 gives 1000, while
              // 2000 stays 2000.
              return Math.max(1000L, UserPrefs.getBlockThresholdMs());
            }

            @Override
            public final long getBlockIntervalMs() {
              // The stored interval is floored at 30 ms the same way; e.g. 10 gives 30.
              return Math.max(30L, UserPrefs.getBlockIntervalMs());
            }

            @Override
            public final void onHookError(Exception e) {
              ActionLogger.logError("error_performance_block_hook_fail", e);
            }
          };
      builder.threadConfig =
          new ThreadMonitorConfig() {
            @Override
            public final void onThreadCountOverThreshold(String format) {
              ActionLogger.logInfo("thread_count_over_threshold", format);
            }
          };
      // The manager's init steps are done here by setting its fields directly; the catch at the
      // end swallows any throwable, so a duplicate init, a process-name mismatch or any failed
      // step ends the remaining setup with nothing logged.
      try {
        PerformanceManager manager = PerformanceManager.getInstance();
        PerformanceConfig config = new PerformanceConfig(builder, (byte) 0);
        // A second init throws, which the outer catch turns into a silent skip of everything
        // below.
        if (manager.initialized) {
          throw new RuntimeException("Duplicated init method call");
        }
        manager.initialized = true;
        manager.config = config;
        // Shared preferences named performance_pref, private to the app, are stored in
        // PerformanceUtils for the library's use.
        PerformanceUtils.preferences =
            config.environment.getApplication().getSharedPreferences("performance_pref", Context.MODE_PRIVATE);
        manager.context = manager.config.environment.getApplication();
        // The sampler gets the same error callback that the activity config returns, i.e.
        // errorCallback above.
        manager.stackSampler =
            new StackSampler(manager.context, manager.config.activityConfig.getErrorCallback());
        MonitorSettings settings = MonitorSettings.getInstance();
        MonitorEnvironment environment = config.environment;
        // Settings are filled only once; the monitor flags are copied from the environment here,
        // and every later check reads them from MonitorSettings, not from this module.
        if (!settings.initialized) {
          settings.initialized = true;
          settings.debug = "release".equalsIgnoreCase("debug");
          settings.initTime = System.currentTimeMillis();
          settings.context = environment.getApplication();
          settings.versionCode = String.valueOf(environment.getVersionCode());
          settings.versionName = SystemInfoUtils.getVersionName(settings.context);
          settings.processName = NetworkUtils.getProcessName(settings.context);
          settings.isMainProcess = NetworkUtils.isMainProcess(settings.context);
          settings.activitySwitchMonitorOpen = environment.isActivitySwitchMonitorOpen();
          settings.blockMonitorActive = environment.isBlockMonitorActive();
          settings.threadMonitorEnabled = environment.isThreadMonitorEnabled();
          boolean hookEnabled = PerformanceUtils.isHookEnabled();
          // Activity switch monitoring also needs hooking enabled and API 17 or higher; otherwise
          // the copied flag is turned off.
          settings.activitySwitchMonitorOpen =
              settings.activitySwitchMonitorOpen && hookEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
          boolean isPackageProcess = settings.context.getPackageName().equals(settings.processName);
          // The main process must be named after the package and any other process must not; a
          // mismatch throws, which the outer catch swallows.
          if (settings.isMainProcess && !isPackageProcess) {
            throw new IllegalArgumentException(
                "package name should be equal to current process name, while env is main process!!");
          }
          if (!settings.isMainProcess && isPackageProcess) {
            throw new IllegalArgumentException(
                "package name should NOT be equal to current process name, while env is NOT main process!!");
          }
        }
        // Hooks and monitors are set up only in the process whose name equals the package name.
        if (manager.context.getPackageName().equals(MonitorSettings.getInstance().getProcessName())) {
          StackSampler sampler = manager.stackSampler;
          ArrayList<Integer> crashedFeatures = new ArrayList<>();
          // Feature ids 1, 2, 4 and 3 are checked in that order; the sampler adds each one it
          // finds crashed to the list.
          sampler.collectCrashedFeature(1, crashedFeatures);
          sampler.collectCrashedFeature(2, crashedFeatures);
          sampler.collectCrashedFeature(4, crashedFeatures);
          sampler.collectCrashedFeature(3, crashedFeatures);
          // If any feature is listed, only that list is reported and no hook, recorder or monitor
          // is set up on this launch.
          if (crashedFeatures.size() > 0) {
            manager.stackSampler.reportCrashedFeatures(crashedFeatures);
          } else {
            // ClassHack setup and ReflectHelper init run only if not already done, and before the
            // hooks that read ReflectHelper's fields.
            if (MonitorSettings.getInstance().activitySwitchMonitorOpen
                && !ClassHack.isSetupSuccessed()) {
              ClassHack.setup();
            }
            if (MonitorSettings.getInstance().activitySwitchMonitorOpen
                && !ReflectHelper.isInitialized()) {
              ReflectHelper.init();
            }
            if (MonitorSettings.getInstance().activitySwitchMonitorOpen) {
              // The tracker is passed to the lifecycle recorder, the activity hook and the hook
              // installer, whose tracker the two hooks below use.
              manager.activityTracker = new ActivityTracker(manager.stackSampler);
              manager.lifecycleRecorder = new ActivityLifecycleRecorder(manager.activityTracker);
              ((Application) manager.context)
                  .registerActivityLifecycleCallbacks(manager.lifecycleRecorder);
              manager.activityHook =
                  new ActivityHook(manager.context, manager.activityTracker, manager.stackSampler);
              manager.activityHook.install();
              manager.hookInstaller =
                  new ActivityHookInstaller(
                      manager.context, manager.activityTracker, manager.activityHook);
              ActivityHookInstaller managerHook = manager.hookInstaller;
              // replace the system activity manager with a proxy
              try {
                Object singleton;
                Object activityManager;
                // Above N_MR1 (API 26+) the activity manager singleton is read from a different
                // static field than on older releases; in both cases the instance comes from the
                // singleton's instance field.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                  singleton = ReflectHelper.activityManagerSingletonField.get(null);
                  activityManager = ReflectHelper.singletonInstanceField.get(singleton);
                } else {
                  singleton = ReflectHelper.defaultActivityManagerField.get(null);
                  activityManager = ReflectHelper.singletonInstanceField.get(singleton);
                }
                // The proxy implements the activity manager interface and routes its calls through
                // ActivityManagerProxyHandler, which is given the original instance.
                Object proxy =
                    Proxy.newProxyInstance(
                        Thread.currentThread().getContextClassLoader(),
                        new Class[] {ReflectHelper.activityManagerInterface},
                        new ActivityManagerProxyHandler(
                            managerHook.context,
                            activityManager,
                            managerHook.activityTracker,
                            managerHook.activityHook));
                // Writing the proxy into the singleton makes later reads of its instance field
                // return the proxy instead of the original.
                ReflectHelper.singletonInstanceField.set(singleton, proxy);
              } catch (Throwable e) {
                // A failure is reported through the environment's reportError and setup continues
                // with the next hook.
                PerformanceManager.getInstance()
                    .config
                    .environment
                    .reportError("hook_activity_manager_error", e);
              }
              ActivityHookInstaller threadHook = manager.hookInstaller;
              // wrap the callback of the activity thread's handler
              try {
                Object activityThread = ReflectHelper.currentActivityThreadField.get(null);
                Handler handler =
                    (Handler) ReflectHelper.activityThreadHandlerField.get(activityThread);
                // Sets the activity thread handler's callback field to an
                // ActivityThreadHandlerCallback holding the handler and the tracker; a failure is
                // reported like the hook above.
                ReflectHelper.handlerCallbackField.set(
                    handler, new ActivityThreadHandlerCallback(handler, threadHook.activityTracker));
              } catch (Exception e) {
                PerformanceManager.getInstance()
                    .config
                    .environment
                    .reportError("hook_activity_thread_h_error", e);
              }
            }
            // The stack recorders are created whenever no crashed feature was found, regardless of
            // the sampling flags.
            manager.stackRecorder = new StackRecorder();
            manager.stackRecorderWrapper = new StackRecorderWrapper(manager.stackRecorder);
            if (MonitorSettings.getInstance().blockMonitorActive) {
              manager.blockMonitor = new BlockMonitor();
              BlockMonitor blockMonitor = manager.blockMonitor;
              MessageLoggingHook loggingHook = blockMonitor.messageLoggingHook;
              // The installed flag keeps the main looper's message logging from being set twice;
              // the hook then receives the looper's message log lines.
              if (!loggingHook.installed) {
                loggingHook.installed = true;
                Looper.getMainLooper().setMessageLogging(loggingHook);
              }
              BlockCheckTask checkTask = blockMonitor.checkTask;
              if (!checkTask.started) {
                checkTask.started = true;
                // Removing any pending check before posting leaves exactly one check queued, first
                // run after intervalMs.
                checkTask.handler.removeCallbacks(checkTask.checkRunnable);
                checkTask.handler.postDelayed(checkTask.checkRunnable, checkTask.intervalMs);
              }
              PerformanceManager.getInstance();
            }
            // ThreadMonitor runs only when DebugFlags.debug is set, independent of sampling.
            if (DebugFlags.debug) {
              manager.threadMonitor = new ThreadMonitor();
              manager.threadMonitor.start();
            }
            // The sampled thread flag starts GeneralMonitor, not ThreadMonitor.
            if (MonitorSettings.getInstance().threadMonitorEnabled) {
              manager.generalMonitor = new GeneralMonitor();
              manager.generalMonitor.start();
            }
          }
        }
      } catch (Throwable unused) {
      }
      // Runs after the try block, so a sampled-in device is logged with its device id even if
      // monitor setup failed.
      if (this.blockMonitorActive) {
        ActionLogger.logInfo("block_active_device", GifshowApplication.deviceId);
      }
    }
  }
}
