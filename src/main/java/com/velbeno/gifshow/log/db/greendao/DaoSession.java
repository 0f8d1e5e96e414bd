/*
 * Owns one LogRecordDao bound to a per-session copy of its configuration, taken from the master's
 * config map.
 */
package com.velbeno.gifshow.log.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig logRecordDaoConfig;

    private final LogRecordDao logRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up next belongs to this session alone; if LogRecordDao
        // was never registered, get returns null and this line throws.
        logRecordDaoConfig = daoConfigMap.get(LogRecordDao.class).clone();
        logRecordDaoConfig.initIdentityScope(type);

        logRecordDao = new LogRecordDao(logRecordDaoConfig, this);

        registerDao(LogRecord.class, logRecordDao);
    }
    
    public void clear() {
        // Empties the cached entities of this session's identity scope; stored rows are not
        // touched.
        logRecordDaoConfig.clearIdentityScope();
    }

    public LogRecordDao getLogRecordDao() {
        return logRecordDao;
    }

}
