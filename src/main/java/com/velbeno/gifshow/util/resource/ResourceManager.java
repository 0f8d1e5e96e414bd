/*
 * Keeps the downloaded resource categories in step with the server's config. The config's
 * resourceConfig object is kept as JSON text in private preferences. needUpdate compares each
 * category's configured version with the version recorded after its last unpack. startDownload
 * runs fetchAndUnpack on a background thread, which writes the zip to the cache folder, unpacks it
 * into the category's folder under files/.resource and then records the versions. Each step is
 * broadcast as a DOWNLOAD_STATUS intent, and a DOWNLOAD_RESOURCE broadcast carrying a Category
 * starts a download through the receiver that init registers.
 */
package com.velbeno.gifshow.util.resource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.gifshow.util.AppContextHolder;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.utility.Log;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.config.AppConfig;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The resources the app downloads after install: emoji images and font, the camera's filters and
 * the magic emoji track data. The server's config names, for each category, a zip's url and its
 * version ("resourceConfig": {"filter": {"url": ..., "version": 3}, ...}); a category is ready
 * once the zip of the configured version is unpacked into its folder. Progress and results go out
 * as ResourceIntent broadcasts; a DOWNLOAD_RESOURCE broadcast starts a category's download.
 */
public final class ResourceManager {
    private static final String TAG = "ResourceManager";
    private static final String PREFS = "resource_manager";
    /**
     * Holds the resourceConfig JSON as text. Alongside it the same preferences hold the ints
     * "version_<key>" and "app_version_<key>" for each category.
     */
    private static final String KEY_CONFIG = "resource_config";

    /**
     * The key of each category is used in four places: the name of its entry in resourceConfig,
     * the name of its folder, the suffix of its preference names, and the name of its zip in the
     * cache folder.
     */
    public enum Category {
        EMOJI("emoji"),
        EMOJI_TTF("emoji_ttf"),
        FILTER("filter"),
        MAGIC_EMOJI_TRACK_DATA("magic_emoji_track_data");

        final String key;

        Category(String key) {
            this.key = key;
        }
    }

    /**
     * Holds the categories with a download in flight. Its add returns false for a category already
     * present, which keeps a category to one download at a time.
     */
    private static final Set<Category> downloading = Collections.synchronizedSet(new HashSet<Category>());
    private static OkHttpClient client;
    /**
     * The context the receiver is registered on, so that repeated init calls with the same
     * application context register nothing more.
     */
    private static Context receiverRegisteredOn;

    static {
        // The receiver is registered as soon as the class is first used; later init calls return
        // early.
        init();
    }

    private ResourceManager() {
    }

    /** Listens for download requests (once for the application). */
    public static synchronized void init() {
        Context context = AppContextHolder.getContext();
        if (context == receiverRegisteredOn || context == null) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Object extra;
                // An extra that cannot be deserialized throws here, and such an intent is dropped
                // without starting anything.
                try {
                    extra = intent.getSerializableExtra(ResourceIntent.EXTRA_CATEGORY);
                } catch (RuntimeException e) {
                    return;
                }
                if (extra instanceof Category) {
                    startDownload((Category) extra);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ResourceIntent.ACTION_DOWNLOAD_RESOURCE);
        // From Android 13 the receiver is registered as not exported, so only broadcasts sent from
        // within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receiverRegisteredOn = context;
    }

    /** Keeps the resource part of the config response (ConfigResponse) for later checks and downloads. */
    public static void saveConfig(Object configResponse) {
        JsonObject config = configOf(configResponse);
        if (config != null) {
            // Replaces the whole saved config, not single entries as saveConfigEntry does.
            prefs().edit().putString(KEY_CONFIG, config.toString()).apply();
        }
    }

    /** True when the response names a version of the category that is not the one unpacked. */
    public static boolean needUpdate(Object configResponse, Category category) {
        return needUpdate(configOf(configResponse), category);
    }

    public static boolean needsUpdate(Category category) {
        return needUpdate(savedConfig(), category);
    }

    public static void download(Object configResponse, Category category) {
        JsonObject config = configOf(configResponse);
        if (config != null) {
            saveConfigEntry(config, category);
        }
        startDownload(category);
    }

    public static void download(Category category) {
        startDownload(category);
    }

    /** Every category whose configured version is not unpacked; with no response, the saved config's. */
    public static void downloadAll(Object configResponse) {
        // With a null response the saved config is used, and nothing is written back because it is
        // already saved.
        JsonObject config = configResponse == null ? savedConfig() : configOf(configResponse);
        for (Category category : Category.values()) {
            if (needUpdate(config, category)) {
                if (configResponse != null) {
                    saveConfigEntry(config, category);
                }
                startDownload(category);
            }
        }
    }

    public static void startFilterDownload(Category category) {
        startDownload(category);
    }

    /** Downloads and unpacks the category's configured zip, unless that runs already. */
    public static void startDownload(final Category category) {
        final JsonObject entry = entryOf(savedConfig(), category);
        // A category with no configured url fails at once, with a FAILED broadcast and no thread
        // started.
        if (entry == null || !entry.has("url")) {
            sendStatus(category, ResourceIntent.Status.FAILED, 0f);
            return;
        }
        if (!downloading.add(category)) {
            return;
        }
        sendStatus(category, ResourceIntent.Status.DOWNLOADING, 0f);
        // The entry is read from the saved config before the thread starts, so the thread
        // downloads the url and version that were current at the time of the call.
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchAndUnpack(category, entry.get("url").getAsString(), versionOf(entry));
                    sendStatus(category, ResourceIntent.Status.SUCCESS, 1f);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "download of " + category + " failed", e);
                    sendStatus(category, ResourceIntent.Status.FAILED, 0f);
                } finally {
                    downloading.remove(category);
                }
            }
        });
    }

    /** True when the installed filters came with another version of the app and must be fetched again. */
    public static boolean shouldResetFilter() {
        // Reads -1 when the filters were never unpacked. The result is true only when the folder
        // has content and the recorded app version differs from AppConfig.versionCode.
        int installedBy = prefs().getInt("app_version_" + Category.FILTER.key, -1);
        return isDownloaded(Category.FILTER) && installedBy != AppConfig.versionCode;
    }

    public static void clearResource(Category category) {
        FileUtils.deleteContents(new File(getCategoryDir(category)));
        // Also removes the recorded versions, so needUpdate reports true again for the category as
        // long as it still has a configured url.
        prefs().edit().remove("version_" + category.key).remove("app_version_" + category.key).apply();
    }

    public static void clear(Category category) {
        clearResource(category);
    }

    public static void notifyResourceChanged(Category category) {
        sendStatus(category, ResourceIntent.Status.CHANGED, 0f);
    }

    /** The category's folder, with a trailing separator. */
    public static String getResourceDir(Category category) {
        return getCategoryDir(category) + File.separator;
    }

    public static String getCategoryDir(Category category) {
        return new File(new File(AppContextHolder.getContext().getFilesDir(), ".resource"), category.key).getPath();
    }

    public static File getFile(Category category, String name) {
        return new File(getCategoryDir(category), name);
    }

    public static File getResourceFile(Category category, String name) {
        return getFile(category, name);
    }

    /** Something is unpacked in the category's folder. */
    public static boolean isDownloaded(Category category) {
        // list() returns null when the folder does not exist, which counts as not downloaded.
        String[] children = new File(getCategoryDir(category)).list();
        return children != null && children.length > 0;
    }

    /** Unpacked, of the configured version. */
    public static boolean isReady(Category category) {
        return isDownloaded(category) && !needsUpdate(category);
    }

    public static boolean isFilterReady(Category category) {
        return isReady(category);
    }

    public static boolean isFilterDownloaded(Category category) {
        return isDownloaded(category);
    }

    /** Unpacked, or on its way. */
    public static boolean isFilterAvailable(Category category) {
        // The in-flight set is included, so a category counts as available from the moment its
        // download starts.
        return isDownloaded(category) || downloading.contains(category);
    }

    private static boolean needUpdate(JsonObject config, Category category) {
        JsonObject entry = entryOf(config, category);
        if (entry == null || !entry.has("url")) {
            return false;
        }
        // Example: the preferences hold version_filter 3 and the config names version 4, so 3 != 4
        // and the result is true. A category never unpacked reads -1 and its folder is empty, so
        // it is true either way. An entry without a "version" field counts as version 0.
        return !isDownloaded(category) || prefs().getInt("version_" + category.key, -1) != versionOf(entry);
    }

    private static void fetchAndUnpack(Category category, String url, int version) throws IOException {
        // One zip per category in the cache folder; it is deleted after unpacking, whether or not
        // unpacking succeeds.
        File zip = new File(AppContextHolder.getContext().getCacheDir(), category.key + ".zip");
        if (client == null) {
            client = new OkHttpClient();
        }
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(zip);
            try {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                long lastSent = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress goes out about every twentieth of the body. Example: with total
                    // 1,000,000 the step is 50,000, so broadcasts go out near 5%, 10% and so on.
                    // With an unknown length (-1) no progress is sent. When total is under 20 the
                    // step is 0 and every read sends one.
                    if (total > 0 && done - lastSent >= total / 20) {
                        lastSent = done;
                        sendStatus(category, ResourceIntent.Status.DOWNLOADING, (float) done / total);
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
        try {
            File dir = new File(getCategoryDir(category));
            // The old contents are removed only after the whole zip has been saved, so a failed
            // download leaves the previous files in place.
            FileUtils.deleteContents(dir);
            dir.mkdirs();
            FileUtil.unzipFile(zip, dir.getPath());
        } finally {
            zip.delete();
        }
        // The versions are recorded last. An exception from the download or the unzip skips this
        // line, so the version that was recorded before stays.
        prefs().edit().putInt("version_" + category.key, version)
                .putInt("app_version_" + category.key, AppConfig.versionCode).apply();
    }

    private static void sendStatus(Category category, ResourceIntent.Status status, float progress) {
        Intent intent = new Intent(ResourceIntent.ACTION_DOWNLOAD_STATUS);
        intent.putExtra(ResourceIntent.EXTRA_CATEGORY, category);
        intent.putExtra(ResourceIntent.EXTRA_STATUS, status);
        // Boxed as a Float, as ResourceIntent documents for EXTRA_PROGRESS. Final states carry 0
        // for FAILED and CHANGED and 1 for SUCCESS.
        intent.putExtra(ResourceIntent.EXTRA_PROGRESS, Float.valueOf(progress));
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    private static JsonObject configOf(Object configResponse) {
        if (configResponse == null) {
            return null;
        }
        // Serializes the response object with Gson and reads its "resourceConfig" member. A
        // response without that member, or with one that is not an object, gives null.
        JsonElement tree = new Gson().toJsonTree(configResponse);
        JsonElement config = tree.isJsonObject() ? tree.getAsJsonObject().get("resourceConfig") : null;
        return config != null && config.isJsonObject() ? config.getAsJsonObject() : null;
    }

    private static JsonObject savedConfig() {
        String json = prefs().getString(KEY_CONFIG, null);
        // Stored JSON that cannot be parsed also gives null, the same as no saved config.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void saveConfigEntry(JsonObject config, Category category) {
        JsonObject entry = entryOf(config, category);
        if (entry == null) {
            return;
        }
        JsonObject saved = savedConfig();
        if (saved == null) {
            saved = new JsonObject();
        }
        // Merges a single category's entry into the saved config, replacing only that key and
        // leaving the entries of the other categories as they were.
        saved.add(category.key, entry);
        prefs().edit().putString(KEY_CONFIG, saved.toString()).apply();
    }

    private static JsonObject entryOf(JsonObject config, Category category) {
        JsonElement entry = config == null ? null : config.get(category.key);
        return entry != null && entry.isJsonObject() ? entry.getAsJsonObject() : null;
    }

    private static int versionOf(JsonObject entry) {
        JsonElement version = entry.get("version");
        // A missing or JSON-null version reads as 0. A value that is not a number throws; inside
        // the download thread that throw is caught and broadcast as FAILED.
        return version == null || version.isJsonNull() ? 0 : version.getAsInt();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
