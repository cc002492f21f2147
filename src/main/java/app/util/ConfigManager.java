/*
 * Singleton created on first use through getInstance, which takes the class lock only while
 * instance is still null and then checks again so that only one object is ever built.
 */
package app.util;

import com.box.wifihomelib.entity.BaseConfigEntity;

import java.util.List;

public class ConfigManager {

    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public ConfigManager() {

    }

    public void setPlatformInfos(List<BaseConfigEntity.PlatformInfoEntity> platformInfoEntities) {
    }

}
