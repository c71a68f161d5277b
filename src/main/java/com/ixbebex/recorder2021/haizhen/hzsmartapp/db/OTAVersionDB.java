/*
 * Lazily created singleton around the greenDAO DAO for OTAVersionBean rows. The DAO is fetched
 * once from DBUtil's session in the private constructor and reused by every call. Lookups by
 * device type, by type plus version number, or by id each first detach all cached entities so the
 * query builds fresh objects from the table. They then return the first match, or a fallback of
 * null, 0 or -1. Writes go straight to insert or update, and addOrUpdateEntityByType chooses
 * between them by whether the entity already carries an id.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.db;

import android.text.TextUtils;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OTAVersionBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OTAVersionBeanDao;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.DBUtil;

import java.util.List;

public class OTAVersionDB {

    private static OTAVersionDB instance;
    /**
     * Set once in the constructor; the null checks in the lookup methods make them return empty
     * results if it is null.
     */
    private OTAVersionBeanDao mOTAVersionBeanDao = null;

    private OTAVersionDB() {
        mOTAVersionBeanDao = DBUtil.getInstance().getDaoSession().getOTAVersionBeanDao();
    }

    public static OTAVersionDB getInstance() {
        // Creates the instance on the first call; later calls return the same object and so share
        // one DAO.
        if (instance == null) {
            instance = new OTAVersionDB();
        }
        return instance;
    }

    /**
     * 根据App类型获取
     */
    public OTAVersionBean getEntityByType(String type) {
        if (!TextUtils.isEmpty(type) && mOTAVersionBeanDao != null) {
            // Clears the DAO's identity scope so the list holds newly read objects rather than
            // cached instances that may have been changed in memory.
            mOTAVersionBeanDao.detachAll();
            List<OTAVersionBean> versionList  = mOTAVersionBeanDao.queryBuilder().where(OTAVersionBeanDao.Properties.DeviceType.eq(type)).list();
            // When several rows share a type, only the first in the query's result order is
            // returned.
            if(versionList != null && versionList.size()>0){
                return versionList.get(0);
            }
        }
        return null;
    }

    /**
     * 根据App类型、版本号获取
     */
    public OTAVersionBean getEntity(String type, String version) {
        if (!TextUtils.isEmpty(type) && mOTAVersionBeanDao != null) {
            mOTAVersionBeanDao.detachAll();
            // Both conditions must match: the device type and the version number.
            List<OTAVersionBean> versionList  = mOTAVersionBeanDao.queryBuilder().where(OTAVersionBeanDao.Properties.DeviceType.eq(type),OTAVersionBeanDao.Properties.VersionNo.eq(version)).list();
            if(versionList != null && versionList.size()>0){
                return versionList.get(0);
            }
        }
        return null;
    }

    /**
     * 根据id查询对应实体
     */
    public OTAVersionBean getEntityByID(long id) {
        mOTAVersionBeanDao.detachAll();
        List<OTAVersionBean> versionList  = mOTAVersionBeanDao.queryBuilder().where(OTAVersionBeanDao.Properties.Id.eq(id)).list();
        if(versionList != null && versionList.size()>0){
            return versionList.get(0);
        }
        return null;
    }

    /**
     * 根据类型查询对应实体数量
     */
    public int getCountByType(String type) {
        if (!TextUtils.isEmpty(type) && mOTAVersionBeanDao != null) {
          mOTAVersionBeanDao.detachAll();
            List<OTAVersionBean> versionList = mOTAVersionBeanDao.queryBuilder().where(OTAVersionBeanDao.Properties.DeviceType.eq(type)).list();
            if (versionList != null) {
                // An empty list gives 0, the same result as an empty type.
                return versionList.size();
            }
        }
        return 0;
    }

    /**
     * 保存实体
     */
    public boolean addOrUpdateEntityByType(OTAVersionBean entity) {
        // A non-null id means the row is treated as existing and updated by that key; otherwise
        // the entity is inserted. Both paths return true.
        if (entity != null && entity.getId() != null) {
            mOTAVersionBeanDao.update(entity);
            return true;
        }
        mOTAVersionBeanDao.insert(entity);
        return true;
    }

    /**
     * 根据类型获取该实体id
     */
    public long getIDByType(String type) {
        if (!TextUtils.isEmpty(type) && mOTAVersionBeanDao != null) {
           mOTAVersionBeanDao.detachAll();
            List<OTAVersionBean> versionList  = mOTAVersionBeanDao.queryBuilder().where(OTAVersionBeanDao.Properties.DeviceType.eq(type)).list();
            if(versionList != null && versionList.size()>0){
              return   versionList.get(0).getId();
            }
        }
        // -1 signals an empty type or no matching row.
        return -1;
    }
    /**
     * 增加实体
     */
    public void addEntity(OTAVersionBean entity) {
        mOTAVersionBeanDao.insert(entity);
    }

    /**
     * 更新实体
     */
    public void updateEntity(OTAVersionBean entity) {
        mOTAVersionBeanDao.update(entity);
    }
}
