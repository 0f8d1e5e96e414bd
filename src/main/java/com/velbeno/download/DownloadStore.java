/*
 * Holds the map from download id to DownloadInfo in memory. The map is read lazily from one
 * serialized file in the app's files folder and rewritten in full after each change. The public
 * methods are synchronized on the class; without an app context nothing is read or written.
 */
package com.velbeno.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The unfinished downloads, kept in a file of the app so that DownloadManager can take them up
 * again after a restart.
 */
public final class DownloadStore {
    /**
     * Null until the first load; after that it is the single map every method shares, kept in
     * insertion order.
     */
    private static LinkedHashMap<Integer, DownloadInfo> infos;

    private DownloadStore() {
    }

    private static File file() {
        return new File(AutoSizeConfig.context.getFilesDir(), "download_store");
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<Integer, DownloadInfo> load() {
        if (infos == null) {
            infos = new LinkedHashMap<>();
            if (AutoSizeConfig.context != null && file().exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
                    infos.putAll((LinkedHashMap<Integer, DownloadInfo>) in.readObject());
                } catch (Exception e) {
                    // An unreadable file is deleted, so the store starts empty instead of failing
                    // on every load.
                    file().delete();
                }
            }
        }
        return infos;
    }

    private static void save() {
        if (AutoSizeConfig.context == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(infos);
        } catch (Exception e) {
            file().delete();
        }
    }

    public static synchronized List<DownloadInfo> getAll() {
        return new ArrayList<>(load().values());
    }

    static synchronized void put(DownloadInfo info) {
        load().put(info.mDownloadId, info);
        save();
    }

    static synchronized void remove(int id) {
        // The file is rewritten only when the id was present.
        if (load().remove(id) != null) {
            save();
        }
    }
}
