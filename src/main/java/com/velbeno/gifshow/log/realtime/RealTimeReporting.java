/*
 * Holds one app-wide database file and the DAO over it. getInstance creates both on its first
 * call, and callers reach the discarded-show table only through getDiscardedShowDao.
 */
package com.velbeno.gifshow.log.realtime;

import android.database.sqlite.SQLiteDatabase;

import com.velbeno.gifshow.GifshowApplication;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The database of the records the real-time reporters keep until they are sent
 * ("realtime_reporting.db"); opened on first use.
 */
public final class RealTimeReporting {
    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile RealTimeReporting instance;
    private final DiscardedShowDao discardedShowDao;

    private RealTimeReporting() {
        // Mode 0 is Context.MODE_PRIVATE, and the file is created if it is missing.
        SQLiteDatabase db = GifshowApplication.getAppContext().openOrCreateDatabase("realtime_reporting.db", 0, null);
        StandardDatabase database = new StandardDatabase(db);
        // The table is created only if absent, so rows kept from earlier runs survive an app
        // restart.
        DiscardedShowDao.createTable(database, true);
        discardedShowDao = new DiscardedShowDao(new DaoConfig(database, DiscardedShowDao.class));
    }

    public static RealTimeReporting getInstance() {
        if (instance == null) {
            synchronized (RealTimeReporting.class) {
                if (instance == null) {
                    instance = new RealTimeReporting();
                }
            }
        }
        return instance;
    }

    public DiscardedShowDao getDiscardedShowDao() {
        return discardedShowDao;
    }
}
