package com.box.wifihomelib.config;

import android.text.TextUtils;

import app.util.JsonUtils;
import app.util.SpUtils;

import com.box.wifihomelib.config.control.ControlManager;
import com.box.wifihomelib.entity.BaseConfigEntity;

import java.util.List;

/**
 * Holds the last base config the server answered, kept in preferences so a later start reads it
 * before the next fetch.
 */
public class BaseConfigManager {

    public static final String SP_BASE_CONFIG = "sp_base_config";

    public static volatile BaseConfigManager instance;

    public BaseConfigEntity baseConfigEntity;

    public static BaseConfigManager getInstance() {
        if (instance == null) {
            synchronized (BaseConfigManager.class) {
                if (instance == null) {
                    instance = new BaseConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized void saveBaseConfig(BaseConfigEntity entity) {
        baseConfigEntity = entity;
        SpUtils.put(SP_BASE_CONFIG, JsonUtils.toJson(entity));
        // The new caps are merged into the show counters on the next lookup.
        ControlManager.IS_MERGE_DATA = false;
    }

    /**
     * Null until a config has been fetched once.
     */
    public synchronized BaseConfigEntity getCacheBaseConfigEntity() {
        if (baseConfigEntity == null) {
            String json = SpUtils.get(SP_BASE_CONFIG, "");
            if (!TextUtils.isEmpty(json)) {
                baseConfigEntity = JsonUtils.fromJson(json, BaseConfigEntity.class);
            }
        }
        return baseConfigEntity;
    }

    public List<BaseConfigEntity.LocationInfoEntity> getControlConfig() {
        BaseConfigEntity entity = getCacheBaseConfigEntity();
        return entity == null ? null : entity.getLocationList();
    }

    public BaseConfigEntity.AppInfoEntity getAppInfo() {
        BaseConfigEntity entity = getCacheBaseConfigEntity();
        return entity == null ? null : entity.getAppInfo();
    }
}
