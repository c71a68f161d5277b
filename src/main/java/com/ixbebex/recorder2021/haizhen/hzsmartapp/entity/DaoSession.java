/*
 * Holds one DAO per entity for a single session over the shared database. For each DAO the
 * constructor clones the master's DaoConfig and sets the requested identity scope on the copy. It
 * then builds the DAO from that copy and registers it under its entity class so the generic
 * session methods can find it. clear() empties those scopes, which drops cached entity instances
 * but leaves stored rows alone.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAOs of schema version 1.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds the identity scope this session's DAO
     * uses.
     */
    private final DaoConfig aDEntityDaoConfig;
    private final DaoConfig aDImageEntityDaoConfig;
    private final DaoConfig advisoryEntityDaoConfig;
    private final DaoConfig communityEntityDaoConfig;
    private final DaoConfig oTAVersionBeanDaoConfig;
    private final DaoConfig topicEntityDaoConfig;

    private final ADEntityDao aDEntityDao;
    private final ADImageEntityDao aDImageEntityDao;
    private final AdvisoryEntityDao advisoryEntityDao;
    private final CommunityEntityDao communityEntityDao;
    private final OTAVersionBeanDao oTAVersionBeanDao;
    private final TopicEntityDao topicEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, 
    		DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the master's map as registered, so each
        // newSession call starts from it. A DAO class missing from DaoMaster's registrations makes
        // get return null, and clone then throws a NullPointerException.
        aDEntityDaoConfig = daoConfigMap.get(ADEntityDao.class).clone();
        aDEntityDaoConfig.initIdentityScope(type);

        aDImageEntityDaoConfig = daoConfigMap.get(ADImageEntityDao.class).clone();
        aDImageEntityDaoConfig.initIdentityScope(type);

        advisoryEntityDaoConfig = daoConfigMap.get(AdvisoryEntityDao.class).clone();
        advisoryEntityDaoConfig.initIdentityScope(type);

        communityEntityDaoConfig = daoConfigMap.get(CommunityEntityDao.class).clone();
        communityEntityDaoConfig.initIdentityScope(type);

        oTAVersionBeanDaoConfig = daoConfigMap.get(OTAVersionBeanDao.class).clone();
        oTAVersionBeanDaoConfig.initIdentityScope(type);

        topicEntityDaoConfig = daoConfigMap.get(TopicEntityDao.class).clone();
        topicEntityDaoConfig.initIdentityScope(type);

        // Each DAO is built from its own prepared config and is handed this session.
        aDEntityDao = new ADEntityDao(aDEntityDaoConfig, this);
        aDImageEntityDao = new ADImageEntityDao(aDImageEntityDaoConfig, this);
        advisoryEntityDao = new AdvisoryEntityDao(advisoryEntityDaoConfig, this);
        communityEntityDao = new CommunityEntityDao(communityEntityDaoConfig, this);
        oTAVersionBeanDao = new OTAVersionBeanDao(oTAVersionBeanDaoConfig, this);
        topicEntityDao = new TopicEntityDao(topicEntityDaoConfig, this);

        // Registration is keyed by entity class, so session-level calls that take an entity object
        // go to the matching DAO. An entity class not registered here cannot be handled that way.
        registerDao(ADEntity.class, aDEntityDao);
        registerDao(ADImageEntity.class, aDImageEntityDao);
        registerDao(AdvisoryEntity.class, advisoryEntityDao);
        registerDao(CommunityEntity.class, communityEntityDao);
        registerDao(OTAVersionBean.class, oTAVersionBeanDao);
        registerDao(TopicEntity.class, topicEntityDao);
    }
    
    /**
     * Only the in-memory identity caches are emptied. Later loads read rows from the database
     * again and return new instances, not the ones held before.
     */
    public void clear() {
        aDEntityDaoConfig.clearIdentityScope();
        aDImageEntityDaoConfig.clearIdentityScope();
        advisoryEntityDaoConfig.clearIdentityScope();
        communityEntityDaoConfig.clearIdentityScope();
        oTAVersionBeanDaoConfig.clearIdentityScope();
        topicEntityDaoConfig.clearIdentityScope();
    }

    public ADEntityDao getADEntityDao() {
        return aDEntityDao;
    }

    public ADImageEntityDao getADImageEntityDao() {
        return aDImageEntityDao;
    }

    public AdvisoryEntityDao getAdvisoryEntityDao() {
        return advisoryEntityDao;
    }

    public CommunityEntityDao getCommunityEntityDao() {
        return communityEntityDao;
    }

    public OTAVersionBeanDao getOTAVersionBeanDao() {
        return oTAVersionBeanDao;
    }

    public TopicEntityDao getTopicEntityDao() {
        return topicEntityDao;
    }

}
