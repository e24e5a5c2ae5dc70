/*
 * Holds one cached JSON string under a string key and is stored as a database row through the
 * xUtils @Id annotation; LoginCurrentConf deletes the cached user record by matching this id
 * against the user-info URL constant.
 */
package com.welrirel.fitopiatv.bean;

import com.lidroid.xutils.db.annotation.Id;

public class JsonCacheBean {

    @Id
    private String id;
    /**
     * @Description: 存的json数据
     */
    private String cacheData;

    @Override
    public String toString() {
        return "JsonCacheBean [id=" + id + ", cacheData=" + cacheData + "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCacheData() {
        return cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }

}
