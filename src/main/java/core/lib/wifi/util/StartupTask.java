/*
 * Posts the device parameters as a JSON request body to the base-info API. When the answer holds
 * an entity, it goes to BaseConfigManager to be stored; a failure is only logged. The single
 * instance is created lazily with double-checked locking, which the volatile field makes sound.
 */
package core.lib.wifi.util;

import app.device.RequestParams;
import app.device.ResponseCallback;
import app.net.ApiClient;

import com.box.wifihomelib.config.BaseConfigManager;
import com.box.wifihomelib.entity.BaseConfigEntity;

import core.log.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The start's fetch of the base config (acs/app/baseInfoV1) with the device parameters; the
 * answer is cached by BaseConfigManager. Runs on the caller's thread, which is not the main one.
 */
public class StartupTask {

    public static volatile StartupTask instance;

    public static StartupTask getInstance() {
        if (instance == null) {
            synchronized (StartupTask.class) {
                if (instance == null) {
                    instance = new StartupTask();
                }
            }
        }
        return instance;
    }

    public void start() {
        // getEncryptedParam(true) supplies the body text, and the media type marks it as UTF-8
        // JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), RequestParams.getEncryptedParam(true));
        ApiClient.getInstance().getApi()
                .fetchBaseInfo(body)
                .subscribe(new ResponseCallback<BaseConfigEntity>() {
                    @Override
                    public void onSuccess(BaseConfigEntity entity) {
                        // A success without an entity leaves the stored config as it was.
                        if (entity != null) {
                            BaseConfigManager.getInstance().saveBaseConfig(entity);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String code, String errorMsg) {
                        // Nothing retries here; whatever config was saved earlier stays as it was.
                        Logger.log("StartupTask", "base config not fetched: " + code + " " + errorMsg);
                    }
                });
    }
}
