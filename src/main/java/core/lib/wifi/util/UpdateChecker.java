package core.lib.wifi.util;

import android.content.Context;

import app.common.EventBusUtils;
import app.device.RequestParams;
import app.model.VersionEntity;
import app.util.AppContext;
import app.util.HandlerUtils;
import app.util.ToastUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.config.BaseConfigManager;
import com.box.wifihomelib.entity.BaseConfigEntity;

import org.greenrobot.eventbus.Subscribe;

/**
 * Tells of a newer version than the installed one when the cached base config offers it
 * (getAppInfo): at start and on each update event (VersionEntity) the result pages post.
 */
public class UpdateChecker {

    public static UpdateChecker subscriber;

    public static synchronized void check(Context context) {
        if (subscriber == null) {
            subscriber = new UpdateChecker();
            EventBusUtils.register(subscriber);
        }
        BaseConfigEntity.AppInfoEntity appInfo = BaseConfigManager.getInstance().getAppInfo();
        if (appInfo == null || appInfo.versionCode <= RequestParams.getVersionCode(context.getPackageName(), context)) {
            return;
        }
        String text = context.getString(R.string.new_version_found, appInfo.versionName);
        HandlerUtils.handler.post(() -> ToastUtil.show(text));
    }

    @Subscribe
    public void onVersionEvent(VersionEntity event) {
        check(AppContext.getApplication());
    }
}
