/*
 * Holds one DownloadTaskDao and one ResourceLikeDao for a single session. Each DAO gets its own
 * copy of the config that the master registered, with an identity scope of the requested type, and
 * each is registered under its entity class.
 */
package almero.bigsun.dbj.com.childrenmusic.daos;

import android.database.sqlite.SQLiteDatabase;

import almero.bigsun.dbj.com.childrenmusic.daos.models.DownloadTask;
import almero.bigsun.dbj.com.childrenmusic.daos.models.ResourceLike;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadTaskDaoConfig;
    private final DaoConfig resourceLikeDaoConfig;

    private final DownloadTaskDao downloadTaskDao;
    private final ResourceLikeDao resourceLikeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before the identity scope is set, so each session has its own scope
        // and leaves the master's config untouched.
        downloadTaskDaoConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskDaoConfig.initIdentityScope(type);

        resourceLikeDaoConfig = daoConfigMap.get(ResourceLikeDao.class).clone();
        resourceLikeDaoConfig.initIdentityScope(type);

        downloadTaskDao = new DownloadTaskDao(downloadTaskDaoConfig, this);
        resourceLikeDao = new ResourceLikeDao(resourceLikeDaoConfig, this);

        // Registering under the entity class lets the base session find the right DAO from an
        // entity.
        registerDao(DownloadTask.class, downloadTaskDao);
        registerDao(ResourceLike.class, resourceLikeDao);
    }

    /**
     * Always the DAO that the constructor built, never a new one.
     */
    public DownloadTaskDao getDownloadTaskDao() {
        return downloadTaskDao;
    }

    public ResourceLikeDao getResourceLikeDao() {
        return resourceLikeDao;
    }

}
