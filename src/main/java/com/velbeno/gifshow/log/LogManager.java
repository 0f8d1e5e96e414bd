/*
 * Turns page, element, action, exposure, stat and custom events into protobuf LogEvents stamped
 * with app, device, network, location and time info, and hands them to a log service. The
 * constructor starts a "log-manager" HandlerThread and binds LogService. Most log methods read
 * page state on the caller's thread, then post a runnable to that handler that builds and sends
 * the event. sendLogEvent uses the bound binder, else a JobScheduler job or a started service.
 * Views carry logging data as tags that the log methods read back. currentContent, pendingContent,
 * currentAction and pendingAction hold the current and referring page and element across calls.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.base.packages.ClientBase.AppInfo;
import com.kuaishou.client.log.base.packages.ClientBase.ClientInfo;
import com.kuaishou.client.log.base.packages.ClientCommon.DevicePackage;
import com.kuaishou.client.log.base.packages.ClientCommon.ExtraEntry;
import com.kuaishou.client.log.base.packages.ClientCommon.IdentityPackage;
import com.kuaishou.client.log.base.packages.ClientCommon.LocationPackage;
import com.kuaishou.client.log.base.packages.ClientCommon.NetworkPackage;
import com.kuaishou.client.log.base.packages.ClientCommon.TimePackage;
import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage;
import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ActionEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPacket;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.CustomEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.EventPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ItemListEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.PagePackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.UrlPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.kwai.mercury.R;
import com.velbeno.bugly.Bugly;
import com.kuaishou.protobuf.log.stat.client.device.nano.DeviceInfo;
import com.velbeno.gifshow.log.device.DeviceInfoCollector;
import com.velbeno.gifshow.log.device.InfoSource;
import com.velbeno.gifshow.log.model.LocationInfo;
import com.velbeno.gifshow.log.model.NetworkInfo2;
import com.velbeno.gifshow.log.service.ILogBinder;
import com.velbeno.gifshow.log.service.LogJobService;
import com.velbeno.gifshow.log.service.LogManagerImpl;
import com.velbeno.gifshow.log.service.LogService;
import com.velbeno.utility.DebugFlags;
import com.velbeno.utility.utils.ConnectivityUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class LogManager {

    /**
     * Static, so each constructor call replaces it for every instance. sendLogEvent reads the
     * upload switch from it, and buildClientInfo reads identity, app, location, clock offset and
     * extra info from it.
     */
    public static LogConfig logConfig;
    /**
     * The most recently constructed LogManager, for the loggers that hold no reference to it.
     */
    static LogManager current;
    /**
     * Set when LogService connects and cleared on disconnect. While it is null, sendLogEvent takes
     * its fallback path.
     */
    public ILogBinder logService;
    /**
     * Bound to the "log-manager" thread's looper. Posting through it keeps event building and
     * sending off the caller's thread, and runs the events in post order.
     */
    public Handler handler;
    public DeviceInfoCollector logCollector;
    /**
     * Random UUID made in the constructor and copied into every sent LogEvent; sendLogEvent makes
     * a new one if it is null.
     */
    String sessionId;
    Context context;
    /**
     * Page set by logViewEvent, or filled from the view tree by logViewAction when null. It is the
     * page of actions and exposures, and the fallback page for elements and packets.
     */
    public PagePackage currentContent;
    /**
     * Referring page and element, stored by logViewEvent when status is 1 or 3. They are sent as
     * referPage and referElement of later view events, actions and exposures.
     */
    public PagePackage pendingContent;
    /**
     * Element of the last action; the action methods set it, logViewEvent clears it on status 1
     * and copies pendingAction into it on status 2.
     */
    public ClientEventStat currentAction;
    public ClientEventStat pendingAction;
    /** The launch the activity tracker follows (ActivityLifecycleTracker). */
    public LaunchLogger launchLogger = new LaunchLogger();
    /**
     * Cached operator name. buildClientInfo resolves it again each time it is still empty, so an
     * empty lookup result is retried on the next event.
     */
    private String operatorName = "";


    /**
     * Display name plus zone ID, built once by buildClientInfo and reused for every later event.
     */
    private String timeZoneName;
    /**
     * View tag keys: logInfoTagKey holds a NetworkInfo2 page, elementTagKey a ContentPackage of
     * params, and actionTagKey a ClientEventStat element.
     */
    private static final int logInfoTagKey = R.id.logInfoKey;
    private static final int elementTagKey = R.id.logElementKey;
    private static final int actionTagKey = R.id.logActionKey;

    /**
     * Sets the static config and current first, then builds the device collector, the handler
     * thread and the session id, and binds the service last. A failure while binding is printed
     * and reported but does not stop construction; logService then stays null and sendLogEvent
     * falls back.
     */
    public LogManager(Context context, LogConfig logConfig) {
        this.logConfig = logConfig;
        current = this;
        this.context = context;
        this.logCollector = new DeviceInfoCollector(context, logConfig);
        HandlerThread handlerThread = new HandlerThread("log-manager");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.sessionId = UUID.randomUUID().toString();
        try {
            // serviceConnection is a field initializer, so it has already been assigned here
            // although it is declared below the constructor.
            context.bindService(new Intent(context, LogService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable ex) {
            // Any Throwable, including a SecurityException from binding, lands here and is wrapped
            // in a RuntimeException before it is reported as a caught exception.
            ThrowableExtension.printStackTrace(ex);
            Bugly.postCatchedException(new RuntimeException("CustomException LogService", ex));
        }
    }

    /**
     * Connect stores the ILogBinder proxy made from the IBinder. Disconnect clears it, so later
     * sends rebind and use the job or service route until the service connects again.
     */
    final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logService = ILogBinder.LogBinderStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logService = null;
        }
    };

    /**
     * Stamps the session id and delivers one event. It drops the event when upload is disabled
     * outside debug builds. It first tries the binder's uploadLog with the force flag. If there is
     * no binder or the call throws, it rebinds and then either schedules a LogJobService job
     * holding the event as Base64, or starts LogService with the raw bytes, depending on
     * NetworkUtils.shouldUseJobScheduler. The force flag reaches only the binder route.
     */
    void sendLogEvent(LogEvent logEvent, boolean force) {
        if (DebugFlags.DEBUG && logEvent.eventPackage != null) {
            new StringBuilder("add log: ").append(logEvent.eventPackage.toString());
        }
        // Debug builds keep logging even when the config disables upload.
        if (!logConfig.isUploadEnabled() && !DebugFlags.DEBUG) {
            return;
        }
        // A cleared session id is replaced lazily by a fresh one, which the following events keep.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        logEvent.sessionId = sessionId;

        if (logService != null) {
            try {
                // The event is serialized on the calling thread. Success ends the call; any
                // Throwable from the binder falls through to the fallback below.
                logService.uploadLog(force, MessageNano.toByteArray(logEvent));
                return;
            } catch (Throwable ignore) {
            }
        }

        try {
            // Rebinds so that later events can use the binder again. Flag 1 is
            // Context.BIND_AUTO_CREATE, as in the constructor.
            context.bindService(new Intent(context, LogService.class), serviceConnection, 1);
            if (NetworkUtils.shouldUseJobScheduler()) {
                PersistableBundle persistableBundle = new PersistableBundle();
                // A PersistableBundle cannot hold a byte array, so the event goes in as a Base64
                // string under "log". The started-service route below sends the raw bytes under
                // the same key.
                persistableBundle.putString("log",
                        org.apache.commons.codec.binary.Base64.encodeBase64String(MessageNano.toByteArray(logEvent)));
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // With no JobScheduler service the event is dropped without an error.
                if (jobScheduler != null) {
                    // The job id comes from LogJobService.nextRequestCode, and JobScheduler
                    // replaces a pending job that has the same id. The job may run after at most 5
                    // ms and needs no network.
                    JobInfo jobInfo = new JobInfo.Builder(LogJobService.nextRequestCode(),
                            new ComponentName(context, LogJobService.class))
                            .setOverrideDeadline(5)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                            .setExtras(persistableBundle)
                            .build();
                    jobScheduler.schedule(jobInfo);
                }
            } else {
                Intent serviceIntent = new Intent(context, LogService.class);
                serviceIntent.putExtra("log", MessageNano.toByteArray(logEvent));
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
            Bugly.postCatchedException(e);
            if (DebugFlags.DEBUG) {
                logEvent.toString();
                throw e;
            }
        }
    }

    /**
     * Used by most senders. The timestamp is read when this runs, so for the posted runnables it
     * is the time the handler ran the task, not the time the log method was called.
     */
    LogEvent buildLogEvent(EventPackage wrapper) {
        LogEvent logEvent = new LogEvent();
        logEvent.clientTimestamp = System.currentTimeMillis();
        logEvent.clientInfo = buildClientInfo();
        logEvent.eventPackage = wrapper;
        return logEvent;
    }

    /**
     * Copies each map entry into an ExtraEntry in the map's iteration order. A null or empty map
     * gives an empty array, not null.
     */
    private static ExtraEntry[] mapToEntries(Map<String, String> map) {
        List<ExtraEntry> entries = new ArrayList<>();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ExtraEntry extraEntry = new ExtraEntry();
                extraEntry.key = entry.getKey();
                extraEntry.value = entry.getValue();
                entries.add(extraEntry);
            }
        }
        ExtraEntry[] result = new ExtraEntry[entries.size()];
        return entries.toArray(result);
    }

    /**
     * With JobScheduler, the in-process LogManagerImpl singleton is paused directly; otherwise
     * LogService is started with a "beforePageCreate" flag. Exceptions are swallowed, so the
     * caller never sees a failure.
     */
    public final void notifyBeforePageCreate() {
        try {
            if (NetworkUtils.shouldUseJobScheduler()) {
                LogManagerImpl.getInstance().paused = true;
            } else {
                Intent serviceIntent = new Intent(context, LogService.class);
                serviceIntent.putExtra("beforePageCreate", true);
                context.startService(serviceIntent);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Takes the same two routes as notifyBeforePageCreate: adds pageKey to the singleton directly,
     * or sends it to LogService under "keyPage".
     */
    public final void sendKeyPage(String pageKey) {
        try {
            if (NetworkUtils.shouldUseJobScheduler()) {
                LogManagerImpl.getInstance().addKeyPage(pageKey);
            } else {
                Intent serviceIntent = new Intent(context, LogService.class);
                serviceIntent.putExtra("keyPage", pageKey);
                context.startService(serviceIntent);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Counterpart of sendKeyPage that removes pageKey, through removeKeyPage or the
     * "destroyCreate" extra.
     */
    private void sendDestroyCreate(String pageKey) {
        try {
            if (NetworkUtils.shouldUseJobScheduler()) {
                LogManagerImpl.getInstance().removeKeyPage(pageKey);
            } else {
                Intent serviceIntent = new Intent(context, LogService.class);
                serviceIntent.putExtra("destroyCreate", pageKey);
                context.startService(serviceIntent);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The page key is the activity's hashCode as a decimal string, so removal matches only a key
     * that was added in that same form. The bound binder is used first; with no binder, or when
     * the binder call throws, the key goes through sendDestroyCreate instead.
     */
    public final void onPageDestroyed(Activity activity) {
        String pageKey = String.valueOf(activity.hashCode());
        try {
            if (logService != null) {
                logService.removeKeyPage(pageKey);
            } else {
                sendDestroyCreate(pageKey);
            }
        } catch (Exception e) {
            sendDestroyCreate(pageKey);
        }
    }

    /**
     * Adds pageUrl to the start pages through the singleton or a "startPage" extra. The binder is
     * not used here even when it is bound.
     */
    public final void sendStartPage(String pageUrl) {
        try {
            if (NetworkUtils.shouldUseJobScheduler()) {
                LogManagerImpl.getInstance().addStartPage(pageUrl);
            } else {
                Intent serviceIntent = new Intent(context, LogService.class);
                serviceIntent.putExtra("startPage", pageUrl);
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes pageUrl through the singleton or a "stopPage" extra, mirroring sendStartPage.
     */
    public final void sendStopPage(String pageUrl) {
        try {
            if (NetworkUtils.shouldUseJobScheduler()) {
                LogManagerImpl.getInstance().removeStartPage(pageUrl);
            } else {
                Intent serviceIntent = new Intent(context, LogService.class);
                serviceIntent.putExtra("stopPage", pageUrl);
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the binder's start page count, or -1 when no binder is bound or the remote call
     * throws RemoteException; a caller cannot tell these two cases apart.
     */
    public final int getLogServiceState() {
        try {
            if (logService != null) {
                return logService.getStartPageCount();
            }
        } catch (RemoteException e) {
        }
        return -1;
    }

    /**
     * Short (0 is TimeZone.SHORT), non-daylight display name in the default locale; returns "" if
     * the lookup throws.
     */
    private static String getTimeZoneName(TimeZone timeZone) {
        String displayName = "";
        try {
            displayName = timeZone.getDisplayName(false, 0);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return displayName;
    }

    /**
     * Builds a fresh ClientInfo for every event from the config and system state: identity, app,
     * device, network, location, extra info and time. Operator and time zone text are cached in
     * fields after they are first resolved. logConfig.getLocation() is read without a null check,
     * so the config must return a location.
     */
    final ClientInfo buildClientInfo() {
        ClientInfo clientInfo = new ClientInfo();
        IdentityPackage clientApp = new IdentityPackage();
        // A null user id is sent as 0, and a null patch version below as "".
        clientApp.userId = logConfig.getUserId() == null ? 0 : logConfig.getUserId();
        clientApp.deviceId = logConfig.getDeviceId();
        clientInfo.identity = clientApp;

        AppInfo systemInfo = new AppInfo();
        systemInfo.channel = logConfig.getChannel();
        systemInfo.packageName = logConfig.getPackageName();
        systemInfo.version = logConfig.getVersion();
        systemInfo.language = Locale.getDefault().getLanguage();
        systemInfo.platform = 1;
        systemInfo.product = 7;
        systemInfo.patchVersion = logConfig.getPatchVersion() == null ? "" : logConfig.getPatchVersion();
        clientInfo.appInfo = systemInfo;

        DevicePackage hardwareInfo = new DevicePackage();
        hardwareInfo.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Manufacturer followed by the model in parentheses; for example "Maker" and "M1" give
        // "Maker(M1)".
        hardwareInfo.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        clientInfo.device = hardwareInfo;

        NetworkPackage networkInfo = new NetworkPackage();
        networkInfo.detail = "";
        int networkType;
        // The type is chosen in this order: no usable network gives 1, no active network info
        // gives 0, Wi-Fi gives 2, and otherwise the mobile generation decides.
        if (!ConnectivityUtils.isNetworkAvailable(context)) {
            networkType = 1;
        } else if (NetworkUtils.getActiveNetworkInfo(context) == null) {
            networkType = 0;
        } else if (ConnectivityUtils.isWifiConnected(context)) {
            networkType = 2;
        } else {
            // map the telephony network type to a generation, then to the logged network type
            String generation;
            // Two steps map the telephony type to the logged type. For example, LTE gives "4g",
            // index 2 and type 3; HSPA gives "3g", index 1 and type 4; any unlisted type gives
            // "Notfound", index -1 and type 6.
            switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    generation = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    generation = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    generation = "4g";
                    break;
                default:
                    generation = "Notfound";
                    break;
            }
            int generationIndex;
            switch (generation) {
                case "2g":
                    generationIndex = 0;
                    break;
                case "3g":
                    generationIndex = 1;
                    break;
                case "4g":
                    generationIndex = 2;
                    break;
                default:
                    generationIndex = -1;
                    break;
            }
            switch (generationIndex) {
                case 0:
                    networkType = 5;
                    break;
                case 1:
                    networkType = 4;
                    break;
                case 2:
                    networkType = 3;
                    break;
                default:
                    networkType = 6;
                    break;
            }
        }
        networkInfo.type = networkType;
        // Resolved only while operatorName is empty. The SIM operator name wins. If it is empty, a
        // few known operator codes map to fixed display names, any other code is sent as the code
        // itself, and a null code gives "".
        if (TextUtils.isEmpty(operatorName)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager.getSimOperator();
            String simOperatorName = telephonyManager.getSimOperatorName();
            if (TextUtils.isEmpty(simOperatorName)) {
                if (simOperator != null) {
                    if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                        simOperatorName = "中国移动";
                    } else if (simOperator.equals("46001") || simOperator.equals("46009")) {
                        simOperatorName = "中国联通";
                    } else if (simOperator.equals("46003")) {
                        simOperatorName = "中国电信";
                    } else {
                        simOperatorName = simOperator;
                    }
                } else {
                    simOperatorName = "";
                }
            }
            operatorName = simOperatorName;
        }
        networkInfo.operator = operatorName;
        clientInfo.network = networkInfo;

        LocationPackage locationInfo = new LocationPackage();
        LocationInfo location = logConfig.getLocation();
        // The district goes into county. Every null text field becomes "", and latitude and
        // longitude are copied as they are.
        locationInfo.county = location.district == null ? "" : location.district;
        locationInfo.province = location.province == null ? "" : location.province;
        locationInfo.latitude = location.latitude;
        locationInfo.longitude = location.longitude;
        locationInfo.city = location.city == null ? "" : location.city;
        locationInfo.street = location.street == null ? "" : location.street;
        locationInfo.country = location.country == null ? "" : location.country;
        clientInfo.location = locationInfo;

        clientInfo.extraInfo = mapToEntries(logConfig.getExtraInfo());

        TimePackage timeInfo = new TimePackage();
        // offsetState is set to 1 and the offset copied only when the config has a clock offset;
        // otherwise both keep their defaults.
        Long clockOffset = logConfig.getClockOffset();
        if (clockOffset != null) {
            timeInfo.offsetState = 1;
            timeInfo.clockOffset = clockOffset;
        }
        // Built once as the display name, a space and the zone ID; for example, a short name "UTC"
        // with ID "UTC" gives "UTC UTC". A later change of the default zone is not picked up.
        if (TextUtils.isEmpty(timeZoneName)) {
            TimeZone timeZone = TimeZone.getDefault();
            timeZoneName = getTimeZoneName(timeZone) + " " + timeZone.getID();
        }
        timeInfo.timeZone = timeZoneName;
        clientInfo.time = timeInfo;
        return clientInfo;
    }

    /**
     * Sets currentContent from the view's own page tag or the first tagged view in its tree. It
     * then updates the referring and current element according to status, and posts a
     * ClientPacket. The page and referrer are read on the caller's thread, while status, params,
     * type and duration are filled on the handler thread. A packet is sent only when a page is
     * found whose page and category are both non-zero.
     */
    public final void logViewEvent(final View view, final long duration, final int type,
                                   final int status, PagePackage content, ClientEventStat elementInfo) {
        NetworkInfo2 page = getViewPageInfo(view);
        if (page != null) {
            currentContent = buildContentInfo(page);
        } else {
            currentContent = findBoundContent(view);
        }

        // currentContent has already been set to null here, so later actions see no current page.
        // Debug builds throw; release builds drop the event.
        if (currentContent == null) {
            if (DebugFlags.DEBUG) {
                throw new IllegalArgumentException("Please bind content to view first");
            }
            return;
        }

        // A page or category of 0 sends nothing, but currentContent keeps the new page.
        if (currentContent.page == 0
                || currentContent.category == 0) {
            return;
        }
        // Status 1 and 3 store the caller's page and element as the referrer for later events.
        // Status 1 also clears currentAction, and status 2 copies pendingAction into it. For
        // example, status 1 with element E followed by status 2 leaves currentAction equal to E.
        if (status == 1 || status == 3) {
            pendingContent = content;
            pendingAction = elementInfo;
        }
        if (status == 1) {
            currentAction = null;
        }
        if (status == 2) {
            currentAction = pendingAction;
        }

        final ContentPackage params = getViewParams(view);
        final ClientPacket packet = new ClientPacket();
        packet.page = currentContent;
        packet.referPage = pendingContent;
        packet.referElement = pendingAction;
        // subPageFlag is 1 when the page has no sub page, and 2 otherwise.
        packet.subPageFlag = currentContent != null && TextUtils.isEmpty(currentContent.subPage) ?
                1 : 2;
        handler.post(new Runnable() {
            @Override
            public void run() {
                packet.status = status;
                packet.contentPackage = params;
                packet.type = type;
                // Duration goes into enterDuration for status 1 and into leaveDuration for status
                // 2; any other status sends no duration.
                if (status == 1) {
                    packet.enterDuration = duration;
                } else if (status == 2) {
                    packet.leaveDuration = duration;
                }
                EventPackage wrapper = new EventPackage();
                wrapper.clientPacket = packet;
                sendLogEvent(buildLogEvent(wrapper), false);
            }
        });
    }

    /**
     * Breadth-first search from the view's root for the first view with a page info tag. It
     * returns a new PagePackage built from that tag, which unlike buildContentInfo carries no
     * extra. It returns null for a null view or when no view in the tree is tagged.
     */
    private static PagePackage findBoundContent(View view) {
        if (view != null) {
            View root = view.getRootView();
            // breadth-first search from the root view for the first view with bound page info
            List<View> queue = new LinkedList<>();
            queue.add(root);
            while (!queue.isEmpty()) {
                // remove(0) takes the head of the LinkedList in constant time. Children are queued
                // before the check, but views are still checked in level order, so the shallowest
                // tagged view wins.
                View child = queue.remove(0);
                collectChildViews(child, queue);
                NetworkInfo2 page = getViewPageInfo(child);
                if (page != null) {
                    PagePackage content = new PagePackage();
                    content.category = page.category;
                    content.subPage = page.subPage == null ? "" : page.subPage;
                    content.params = page.params == null ? "" : page.params;
                    content.page = page.page;
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * Queues a view's children for the search. Under the activity content FrameLayout
     * (android.R.id.content), only the last child, the one drawn on top, is queued. Elsewhere
     * every child without a logIgnoreKey tag is queued, which leaves ignored subtrees out of the
     * search.
     */
    private static void collectChildViews(View child, List<View> list) {
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            if (viewGroup instanceof FrameLayout && viewGroup.getId() == android.R.id.content) {
                if (viewGroup.getChildCount() > 0) {
                    list.add(viewGroup.getChildAt(viewGroup.getChildCount() - 1));
                }
            } else {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt.getTag(R.id.logIgnoreKey) == null) {
                        list.add(childAt);
                    }
                }
            }
        }
    }


    /**
     * Turns page info into a new PagePackage with extra included. Each null string becomes ""
     * before it is sent or appended to.
     */
    private static PagePackage buildContentInfo(NetworkInfo2 page) {
        PagePackage content = new PagePackage();
        content.params = page.params == null ? "" : page.params;
        content.subPage = page.subPage == null ? "" : page.subPage;
        content.page = page.page;
        content.category = page.category;
        content.extra = page.extra == null ? "" : page.extra;
        return content;
    }


    /**
     * Hands each device snapshot (battery broadcasts, DeviceInfoCollector) to the log as a custom
     * "device_info" event.
     */
    public static final class BatteryListener implements InfoSource.Listener<DeviceInfo> {
        private final LogManager manager;

        public BatteryListener(LogManager manager) {
            this.manager = manager;
        }

        @Override
        public void onInfoCollected(DeviceInfo deviceInfo) {
            // A null snapshot is skipped; otherwise its toString text becomes the event value.
            if (deviceInfo != null) {
                manager.logCustomEvent("device_info", deviceInfo.toString());
            }
        }
    }

    /**
     * Posts the stat package with force false. ClientLogRunnable adds client info and the time on
     * the handler thread.
     */
    public final void logGenericEvent(StatPackage statPackage) {
        handler.post(new ClientLogRunnable(this, statPackage, false));
    }

    /** A page's measured frame rate, sent as the metric "frame_rate". */
    public final void logGenericEvent(com.kuaishou.proto.log.monitor.client.nano.MonitorEvent.MonitorPackage monitorPackage) {
        // The value is query-style text; for example, page id 3 at 58 fps gives
        // "page_id=3&fps=58". frameRatePackage must be non-null.
        ClientStat.StatEventPacket packet = new ClientStat.StatEventPacket();
        packet.metric = new ClientStat.MetricItem();
        packet.metric.name = "frame_rate";
        packet.metric.value = "page_id=" + monitorPackage.frameRatePackage.pageId + "&fps=" + monitorPackage.frameRatePackage.fps;
        logStatEvent(packet);
    }

    /**
     * A stat event (downloads, activity switches, main-thread blocks, metrics), sent in a
     * StatPackage.
     */
    public final void logStatEvent(ClientStat.StatEventPacket packet) {
        StatPackage statPackage = new StatPackage();
        statPackage.statEventPacket = packet;
        logGenericEvent(statPackage);
    }

    /**
     * Mutable parameter holder for logElementEvent. Only the start and end types are fixed at
     * construction. The public fields are optional and are read when logElementEvent runs. value,
     * if set, is appended to the page params. hasBeenSent is package-private, defaults to false,
     * and becomes the force flag of the send.
     */
    public static final class ElementRequest {

        final int startType;
        final int endType;
        public ClientEventStat element;
        public String value;
        public String name;
        public PagePackage content;
        public ContentPackage params;
        public int index;
        public ClientEventTiming info;
        public com.kuaishou.client.log.event.proto.nano.ClientEvents.ClientPageInfo pageInfo;
        public TaskDetailPackage extra;
        public View view;
        boolean hasBeenSent;

        public ElementRequest(int pressType, int releaseType) {
            this.startType = pressType;
            this.endType = releaseType;
        }

        public static ElementRequest create(int pressType, int releaseType) {
            return new ElementRequest(pressType, releaseType);
        }
    }

    /**
     * Resolves the page in this order: the view's own page tag, the first tagged view in its tree,
     * request.content, currentContent, then an empty PagePackage. The view's element and params
     * tags override the request's, which are used when a tag is missing. request.value is joined
     * to the page params with "&"; for example, params "a=1" and value "b=2" give "a=1&b=2".
     * ElementLogRunnable fills in the rest and sends the event on the handler thread.
     */
    public final void logElementEvent(ElementRequest request) {
        View view = request.view;
        ClientEventStat elementAction = request.element;
        PagePackage elementContent = request.content;
        ContentPackage elementParams = null;
        if (view != null) {
            NetworkInfo2 pageInfo = getViewPageInfo(view);
            elementAction = getViewElement(view);
            elementParams = getViewParams(view);
            if (pageInfo != null) {
                elementContent = buildContentInfo(pageInfo);
            } else {
                elementContent = findBoundContent(view);
            }
        }
        // elementContent started as request.content, so this restores it when the view lookup
        // found nothing.
        if (elementContent == null) {
            elementContent = request.content;
        }

        if (elementContent == null) {
            elementContent = currentContent;
        }
        if (elementContent == null) {
            elementContent = new PagePackage();
            // clear() sets the new package's fields to their proto defaults before it is sent.
            elementContent.clear();
        }
        ElementEvent elementLog = new ElementEvent();
        elementLog.page = elementContent;

        if (!TextUtils.isEmpty(request.value)) {
            // The page may be the same object as currentContent or request.content, so this append
            // changes that shared PagePackage too.
            if (!TextUtils.isEmpty(elementLog.page.params)) {
                elementLog.page.params += "&" + request.value;
            } else {
                elementLog.page.params += request.value;
            }
        }
        // Arguments follow the runnable's constructor order, with endType before startType.
        final ElementLogRunnable runnable = new ElementLogRunnable(this,
                elementLog,
                request.endType,
                request.startType,
                request.info,
                elementParams == null ? request.params : elementParams,
                request.name,
                request.index,
                request.extra,
                elementAction == null ? request.element : elementAction,
                request.hasBeenSent
        );
        handler.post(runnable);
    }

    /**
     * Puts the content log's page into a new ItemListEvent and posts a TextLogTask, which adds the
     * text, position, count and items. clickable becomes the force flag of the send.
     */
    public final void logTaskEvent(ContentLog contentLog) {
        ItemListEvent packet = new ItemListEvent();
        packet.page = contentLog.content;
        final TextLogTask runnable = new TextLogTask(this,
                contentLog.position,
                contentLog.count,
                packet,
                contentLog.text,
                contentLog.events,
                contentLog.clickable);
        handler.post(runnable);
    }

    /** The id of the current log session, sent with the events that group by session. */
    public final String getSessionId() {
        return sessionId;
    }

    /** The launch ended on this activity (the activity tracker calls it when the first screen shows). */
    public final void finishLaunch(Activity activity) {
        // launchLogger is public and may have been replaced or set to null, so it is checked
        // first.
        if (launchLogger != null) {
            launchLogger.setActivityState(activity, LaunchLogger.LaunchState.FINISHED);
        }
    }

    /** A page's show event, written to the system log like the session events. */
    public final void log(com.velbeno.gifshow.log.event.ShowLogEvent event) {
        android.util.Log.i("LogManager", event.toString());
    }

    /** A client event of a session, written as the session logs it. */
    public final void log(LogSession.ClientLogEvent event) {
        // Goes to the application-wide log session and not through this manager's handler or
        // sendLogEvent.
        com.velbeno.gifshow.GifshowApplication.getLogSession().log(event);
    }

    /**
     * Builds the key/value CustomEvent on the handler thread and sends it with force false.
     */
    public final void logCustomEvent(final String name, final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventPackage dataEvent = new EventPackage();
                CustomEvent keyValue = new CustomEvent();
                keyValue.key = name;
                keyValue.value = value;
                dataEvent.customEvent = keyValue;
                sendLogEvent(buildLogEvent(dataEvent), false);
            }
        });
    }

    /**
     * A click with an empty-name fallback and status 0, sent through logClickEvent2.
     */
    public final void logClick(String name, ClientEventStat elementEvent, ContentPackage adParams) {
        logClickEvent2(name, 1, elementEvent, adParams, 0);
    }

    /**
     * An action with an empty name; logEvent with an int type is the same call.
     */
    public final void logAction(int type, ClientEventStat elementEvent, ContentPackage adParams) {
        logActionEvent("", type, elementEvent, adParams);
    }

    public final void logEvent(int type, ClientEventStat elementEvent, ContentPackage adParams) {
        logAction(type, elementEvent, adParams);
    }

    /** A stat packet's photo and user, logged as the content of an action of the given type. */
    public final void logStatPacket(int type, ClientEventStat elementEvent, StatPackets.StatPacket packet) {
        ContentPackage content = new ContentPackage();
        // The photo and the user are each copied only when present; the photo's position goes into
        // index.
        if (packet.photo != null) {
            content.photoPackage = new ClientContent.PhotoPackage();
            content.photoPackage.type = packet.photo.type;
            content.photoPackage.title = packet.photo.title;
            content.photoPackage.userId = packet.photo.userId;
            content.photoPackage.index = packet.photo.position;
        }
        if (packet.user != null) {
            content.userPackage = new ClientContent.UserPackage();
            content.userPackage.type = packet.user.type;
            content.userPackage.id = packet.user.userId;
        }
        logAction(type, elementEvent, content);
    }

    /** A stat content packet's photo as a ContentPackage, the form ClickParams.params takes. */
    public static ContentPackage toContent(StatPackets.ContentPacket packet) {
        ContentPackage content = new ContentPackage();
        // Only the photo packet is copied; without one, the result is an empty ContentPackage.
        if (packet.photoPacket != null) {
            content.photoPackage = new ClientContent.PhotoPackage();
            content.photoPackage.expTag = packet.photoPacket.expTag;
            content.photoPackage.photoId = packet.photoPacket.photoId;
            content.photoPackage.userId = packet.photoPacket.userId;
            content.photoPackage.type = packet.photoPacket.type;
            content.photoPackage.pending = packet.photoPacket.pending;
        }
        return content;
    }

    /** A click given as a client event and its packages: logged as an action of the given type. */
    public final void logClickEvent(int type, ClientEvent event, ClientPackage clientPackage) {
        // The photo and tag packages are shared by reference between the client package and the
        // logged content, not copied.
        ContentPackage content = new ContentPackage();
        content.photoPackage = clientPackage.photoPackage;
        content.tagPackage = clientPackage.tagPackage;
        logAction(type, toElement(event), content);
    }

    /** A show (exposure) of what the client package names, given as a client event. */
    public final void logShowEvent(ClientEvent event, ClientPackage clientPackage) {
        // Fills the content and element only; logExposure then sets the page and referrer from the
        // current state.
        ClientPacket packet = new ClientPacket();
        packet.contentPackage = new ContentPackage();
        packet.contentPackage.photoPackage = clientPackage.photoPackage;
        packet.contentPackage.tagPackage = clientPackage.tagPackage;
        packet.eventStat = toElement(event);
        logExposure(packet);
    }

    /** A click on the named page, given as a client event; the click packet's action value goes in the element's tag. */
    public final void logEvent(String name, ClientEvent event, StatPackets.ClickPacket packet) {
        ClientEventStat element = toElement(event);
        // A null packet or action leaves the tag unset. The click is always logged as action type
        // 1.
        if (packet != null && packet.action != null) {
            element.tag = packet.action.value;
        }
        logActionEvent(name, 1, element, null);
    }

    /** Tags the view with a client event as its element, as setViewElement does. */
    public final LogManager setElement(View view, ClientEvent event) {
        return setViewElement(view, toElement(event));
    }

    /** Tags the view with an element package as its element, as setViewElement does. */
    public final LogManager setElementPackage(View view, ElementPackage element) {
        return setViewElement(view, toElement(element));
    }

    /**
     * Copies the element package field by field: action becomes its String.valueOf text, and
     * eventId goes into eventName.
     */
    private static ClientEventStat toElement(ElementPackage element) {
        ClientEventStat stat = new ClientEventStat();
        stat.type = element.type;
        stat.name = element.name;
        stat.index = element.index;
        stat.value = element.value;
        stat.status = element.status;
        stat.action = String.valueOf(element.action);
        stat.eventName = element.eventId;
        stat.eventType = element.eventType;
        return stat;
    }

    /**
     * Uses event.name, or elementName when name is null or empty; action becomes its
     * String.valueOf text.
     */
    private static ClientEventStat toElement(ClientEvent event) {
        ClientEventStat element = new ClientEventStat();
        element.type = event.type;
        element.name = TextUtils.isEmpty(event.name) ? event.elementName : event.name;
        element.index = event.index;
        element.action = String.valueOf(event.action);
        return element;
    }

    /**
     * Sends a page packet the caller filled (what was shown); the current page stands in for a
     * missing one.
     */
    public final void logPacket(final ClientPacket packet) {
        // The page is read on the caller's thread, so a later change of currentContent does not
        // reach this packet. The packet and page objects are still shared with the caller.
        if (packet.page == null) {
            packet.page = currentContent;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventPackage wrapper = new EventPackage();
                wrapper.clientPacket = packet;
                sendLogEvent(buildLogEvent(wrapper), false);
            }
        });
    }

    /**
     * Reads the referrer and current page and records elementEvent as currentAction on the
     * caller's thread. Content, element, action type and name are filled on the handler thread. A
     * null or empty name is sent as "".
     */
    public final void logActionEvent(final String name, final int type, final ClientEventStat elementEvent,
                                     final ContentPackage adParams) {
        final ActionEvent actionEvent = new ActionEvent();
        actionEvent.referElement = pendingAction;
        actionEvent.referPage = pendingContent;
        actionEvent.page = currentContent;
        if (!TextUtils.isEmpty(null)) {
            if (actionEvent.page == null) {
                actionEvent.page = new PagePackage();
                actionEvent.page.clear();
            }
            if (!TextUtils.isEmpty(actionEvent.page.params)) {
                actionEvent.page.params += "&" + null;
            } else {
                actionEvent.page.params = null;
            }
        }
        currentAction = elementEvent;
        handler.post(new Runnable() {
            @Override
            public void run() {
                actionEvent.contentPackage = adParams;
                actionEvent.element = elementEvent;
                actionEvent.action = type;
                actionEvent.name = !TextUtils.isEmpty(name) ? name : "";
                EventPackage wrapper = new EventPackage();
                wrapper.actionEvent = actionEvent;
                sendLogEvent(buildLogEvent(wrapper), false);
            }
        });
    }

    /**
     * Like logActionEvent, but it stores index as the event status and sends action 1. It shares
     * the same caller-thread capture of referrer, page and currentAction.
     */
    public final void logClickEvent2(final String name, int type, final ClientEventStat elementEvent,
                                     final ContentPackage adParams, int index) {
        final ActionEvent actionEvent = new ActionEvent();
        actionEvent.referElement = pendingAction;
        actionEvent.referPage = pendingContent;
        actionEvent.page = currentContent;
        actionEvent.status = index;
        currentAction = elementEvent;
        if (elementEvent != null) {
            new StringBuilder("logClickEvent() name= [").append(elementEvent.name).append("], type = [1")
                    .append("], value = [").append(elementEvent.value).append("]");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                actionEvent.contentPackage = adParams;
                actionEvent.element = elementEvent;
                actionEvent.action = 1;
                actionEvent.name = !TextUtils.isEmpty(name) ? name : "";
                EventPackage wrapper = new EventPackage();
                wrapper.actionEvent = actionEvent;
                sendLogEvent(buildLogEvent(wrapper), false);
            }
        });
    }

    /**
     * Takes the page, in order, from params.content, from params.urlPackage (page, category and
     * params only), from the view's tag or tree, or else an empty package. Element, content,
     * action, status and name are filled on the handler thread.
     */
    public final void logContainerEvent(final ClickParams params) {
        final ActionEvent actionEvent = new ActionEvent();
        final View view = params.view;
        if (params.content != null) {
            actionEvent.page = params.content;
        } else if (params.urlPackage != null) {
            actionEvent.page = new PagePackage();
            actionEvent.page.page = params.urlPackage.page;
            actionEvent.page.category = params.urlPackage.category;
            actionEvent.page.params = params.urlPackage.params;
        } else if (params.view != null) {
            NetworkInfo2 page = getViewPageInfo(view);
            if (page != null) {
                actionEvent.page = buildContentInfo(page);
            } else {
                actionEvent.page = findBoundContent(view);
            }
            if (actionEvent.page == null) {
                actionEvent.page = new PagePackage();
                actionEvent.page.clear();
            }
        } else {
            actionEvent.page = new PagePackage();
            actionEvent.page.clear();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // params.element is used unless it is null and an elementPackage exists; when both
                // are null, the element is null.
                actionEvent.element = params.element != null || params.elementPackage == null ? params.element : toElement(params.elementPackage);
                actionEvent.contentPackage = params.params;
                actionEvent.action = params.type;
                actionEvent.status = params.status;
                // A non-empty name is joined to existing params with "&", except the literal "$s",
                // which is appended with no separator; with empty params the name replaces them.
                // For example, params "a=1" with name "b=2" give "a=1&b=2", and with "$s" give
                // "a=1$s". When params.content was given, this changes the caller's PagePackage.
                if (!TextUtils.isEmpty(params.name)) {
                    String split = "";
                    if (!TextUtils.isEmpty(actionEvent.page.params)) {
                        if (!params.name.equals("$s")) {
                            split = "&";
                        }
                        actionEvent.page.params += split + params.name;
                    } else {
                        actionEvent.page.params = params.name;
                    }
                }
                EventPackage wrapper = new EventPackage();
                wrapper.actionEvent = actionEvent;
                sendLogEvent(buildLogEvent(wrapper), false);
            }
        });
    }

    /**
     * Overwrites the packet's page and referrer with currentContent and pendingContent on the
     * caller's thread. The LogEvent is then built inline on the handler thread, with the same
     * fields buildLogEvent sets.
     */
    public final void logExposure(final ClientPacket packet) {
        packet.page = currentContent;
        packet.referPage = pendingContent;
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogEvent logEvent = new LogEvent();
                EventPackage clientEvent = new EventPackage();
                clientEvent.clientPacket = packet;
                logEvent.eventPackage = clientEvent;
                logEvent.clientInfo = buildClientInfo();
                logEvent.clientTimestamp = System.currentTimeMillis();
                sendLogEvent(logEvent, false);
            }
        });
    }

    /**
     * Derives an element from a view that has none tagged. It returns null when the view has no
     * name from a tag, its text or its content description. The type is chosen by class, with
     * Button checked before TextView because Button extends TextView: Button gives 1, other
     * TextViews 2, ImageView 4, anything else 12. The index comes from a logIndexKey Integer tag,
     * else the view's position in its ViewGroup parent, else -1.
     */
    public static ClientEventStat buildElementFromView(View view) {
        String viewName = getViewName(view);
        if (TextUtils.isEmpty(viewName)) {
            return null;
        }
        ClientEventStat stat = new ClientEventStat();
        stat.name = viewName;
        if (view instanceof Button) {
            stat.type = 1;
        } else if (view instanceof TextView) {
            stat.type = 2;
        } else if (view instanceof ImageView) {
            stat.type = 4;
        } else {
            stat.type = 12;
        }
        int value = -1;
        Object indexTag = view.getTag(R.id.logIndexKey);
        if (indexTag != null && indexTag instanceof Integer) {
            value = (Integer) indexTag;
        } else if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            value = ((ViewGroup) view.getParent()).indexOfChild(view);
        }
        stat.index = value;
        return stat;
    }

    /**
     * Parameters for logContainerEvent. type is fixed at creation, status is package-private and
     * defaults to 0, and the other fields are optional.
     */
    public static final class ClickParams {
        final int type;
        public String name;
        public PagePackage content;
        public ContentPackage params;
        public ClientEventStat element;
        public View view;
        int status;
        /** The element and page as element and url packages, for callers that have those; element and content win. */
        public ElementPackage elementPackage;
        public UrlPackage urlPackage;


        private ClickParams(int type) {
            this.type = type;
        }

        public static ClickParams create(int type) {
            return new ClickParams(type);
        }
    }

    /**
     * Input to logTaskEvent. clickable is package-private, so it stays false unless code in this
     * package sets it.
     */
    public static final class ContentLog {
        public PagePackage content;
        public String text;
        public int position;
        public int count;
        public ItemPackage[] events;
        boolean clickable;

    }

    /**
     * The element comes from the view's element tag, or else from buildElementFromView; a null
     * element throws only in debug builds. currentContent is filled from the view tree only when
     * it is null, so an existing page is kept even if the view belongs to another page. The action
     * is built and currentAction updated on the caller's thread, while params, element and type
     * are set on the handler thread.
     */
    public final void logViewAction(final View view, final int type) {
        final ContentPackage adParams = getViewParams(view);
        ClientEventStat elementAction = getViewElement(view);
        if (elementAction == null) {
            elementAction = buildElementFromView(view);
            if (elementAction == null && DebugFlags.DEBUG) {
                throw new IllegalArgumentException("Pleas bind element content to view first");
            }
        }

        if (currentContent == null) {
            currentContent = findBoundContent(view);
        }
        final ActionEvent packet = new ActionEvent();
        packet.referElement = pendingAction;
        packet.referPage = pendingContent;
        packet.page = currentContent;
        currentAction = elementAction;
        final ClientEventStat finalElementAction = elementAction;
        handler.post(new Runnable() {
            @Override
            public void run() {
                packet.contentPackage = adParams;
                packet.element = finalElementAction;
                packet.action = type;
                EventPackage wrapper = new EventPackage();
                wrapper.actionEvent = packet;
                sendLogEvent(buildLogEvent(wrapper), false);
            }
        });
    }


    /**
     * Returns the view's ContentPackage tag, or null for a null view or a tag of any other type.
     */
    private static ContentPackage getViewParams(View view) {
        if (view == null)
            return null;
        Object tag = view.getTag(elementTagKey);
        if (tag != null && tag instanceof ContentPackage) {
            return (ContentPackage) tag;
        }
        return null;
    }


    /**
     * Returns the view's NetworkInfo2 page tag, or null for a null view or a tag of any other
     * type.
     */
    private static NetworkInfo2 getViewPageInfo(View view) {
        if (view == null)
            return null;
        Object tag = view.getTag(logInfoTagKey);

        if (tag != null && tag instanceof NetworkInfo2) {
            return (NetworkInfo2) tag;
        }
        return null;
    }


    /**
     * Stores a new NetworkInfo2 under the page info key, replacing any earlier one, and returns
     * this for chaining.
     */
    public final LogManager setViewPageInfo(View view, String name, String id, int recordId, int pageType, String setId) {
        view.setTag(logInfoTagKey, new NetworkInfo2(recordId, pageType, name, id, setId));
        return this;
    }

    /**
     * Stores params under elementTagKey, where getViewParams reads them; passing null removes
     * them.
     */
    public final LogManager setViewParams(View view, ContentPackage params) {
        view.setTag(elementTagKey, params);
        return this;
    }

    /** Tags the view with a client package's photo and tag as its params, as setViewParams does. */
    public final LogManager setContent(View view, ClientPackage clientPackage) {
        ContentPackage content = new ContentPackage();
        content.photoPackage = clientPackage.photoPackage;
        content.tagPackage = clientPackage.tagPackage;
        return setViewParams(view, content);
    }

    /** Tags the view with its page, as setViewPageInfo does: the page name is the sub page, the url's query the params. */
    public final LogManager setPage(View view, int page, String pageName, String urlPath, String urlParams, String extra) {
        return setViewPageInfo(view, pageName, urlParams, page, 0, extra);
    }

    /** Logs a click of the given type on the tagged view, as logViewAction does. */
    public final LogManager setClickType(View view, int type) {
        logViewAction(view, type);
        return this;
    }

    /** The users or items a search showed: logged as a "search_result" custom event. */
    public static final class SearchResultEvent {
        public int source;
        public String keyword;
        public int resultType;
        public UrlPackage urlPackage;
        public ClientContent.SearchResultItemPackage[] items;
    }

    /**
     * Flattens the search result into one query-style custom event value. Items are joined as
     * position:type:id, separated by commas; for example, two items give "0:1:a,1:1:b".
     * event.items and event.urlPackage must be non-null.
     */
    public final void logSearchResult(SearchResultEvent event) {
        StringBuilder ids = new StringBuilder();
        for (ClientContent.SearchResultItemPackage item : event.items) {
            ids.append(ids.length() == 0 ? "" : ",").append(item.position).append(':').append(item.type).append(':').append(item.id);
        }
        logCustomEvent("search_result", "source=" + event.source + "&keyword=" + event.keyword + "&result_type=" + event.resultType
                + "&page=" + event.urlPackage.page + "&category=" + event.urlPackage.category + "&params=" + event.urlPackage.params
                + "&identity=" + event.urlPackage.identity + "&items=" + ids);
    }

    /**
     * Stores the element under actionTagKey, which the view-based log methods check before
     * anything else.
     */
    public final LogManager setViewElement(View view, ClientEventStat elementAction) {
        view.setTag(actionTagKey, elementAction);
        return this;
    }

    /**
     * The name tag is the first source getViewName checks, ahead of text and content description.
     */
    public final LogManager setViewName(View view, String viewName) {
        view.setTag(R.id.logNameKey, viewName);
        return this;
    }

    /**
     * Returns, in order, a String name tag, a TextView's non-empty text, or the content
     * description; it returns null when none of these applies.
     */
    public static String getViewName(View view) {
        Object tag = view.getTag(R.id.logNameKey);
        if (tag != null && tag instanceof String) {
            return (String) tag;
        } else if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            return ((TextView) view).getText().toString();
        } else {
            CharSequence description = view.getContentDescription();
            return description == null ? null : String.valueOf(description);
        }
    }

    /**
     * Fresh random id, used by ElementLogRunnable for events that have no name.
     */
    public static String generateRandomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Name-based UUID (version 3, MD5) from the value's bytes in the default charset, so equal
     * strings give equal ids. A null value throws NullPointerException.
     */
    public static String generateNameUuid(String value) {
        return UUID.nameUUIDFromBytes(value.getBytes()).toString();
    }


    /**
     * Returns the view's ClientEventStat tag, or null for a tag of any other type; the view must
     * be non-null.
     */
    private static ClientEventStat getViewElement(View view) {
        Object tag = view.getTag(actionTagKey);
        if (tag != null && tag instanceof ClientEventStat) {
            return (ClientEventStat) tag;
        }
        return null;
    }


}
