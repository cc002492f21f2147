/*
 * Sends user-action statistics to the log report endpoint. Every reportEvent overload funnels into
 * the four-argument form, which logs the event and calls sendStatistics. That method wraps the
 * event id and optional value in a StatRequest, turns it into JSON, passes it through
 * RequestParams.buildParam and posts it on the io scheduler. The isCache argument is passed along
 * but not read. reportSplashEvent sends event_1 only while its stored conditions hold, and once a
 * send succeeds it records app_splash_status so that no later call sends it again.
 */
package app.stat;

import android.text.TextUtils;

import app.ui.click.SafeClickListener;
import app.util.SpUtils;
import com.google.gson.Gson;
import core.log.Logger;

import app.device.PrefsStore;
import app.device.RequestParams;
import app.device.ResponseCallback;
import app.net.ApiClient;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StatReporter {
    /**
     * Passes isCache as true, with no value and no listener.
     */
    public static void reportEvent(String keyEventId) {
        reportEvent(keyEventId, true);
    }

    public static void sendStatistics(String keyEventId, String keyEventIdCh, ResponseCallback<Object> listener, boolean isCache) {
        // Returns before building anything when the isApproved preference is false or missing, so
        // nothing is sent and the listener is never called.
        if (!SpUtils.getBoolean("isApproved", false)) return;
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("event", keyEventId);
        // A null or empty value is left out, so event_1 with "" gives the map {event=event_1}.
        if (!TextUtils.isEmpty(keyEventIdCh)) {
            extendParams.put("value", keyEventIdCh);
        }
        StatRequest statRequest = new StatRequest.Builder()
                .setAction("wifi_user_action")
                .setExtendParam(extendParams)
                .build();

        if (statRequest == null) {
            return;
        }

        String paramer = new Gson().toJson(statRequest);

        if (TextUtils.isEmpty(paramer)) {
            return;
        }

        // The JSON string goes through RequestParams.buildParam with false, and the result is sent
        // as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), RequestParams.buildParam(paramer, false));

        // subscribeOn moves the call to the io scheduler. There is no observeOn, so both callbacks
        // also run off the main thread and listeners must not touch views directly.
        ApiClient.getInstance().getApi()
                .reportLog(body)
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object objectResponse) {
                        // The listener is optional. The shorter overloads pass null, which simply
                        // drops the result.
                        if (listener != null) {
                            listener.onSuccess(objectResponse);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onFailure(throwable, errorCode, errorMsg);
                        }
                    }
                });
    }

    public static void reportEvent(String keyEventId, boolean isCache) {
        reportEvent(keyEventId, "", isCache);
    }

    public static void reportEvent(String keyEventId, String eventIdOfChinese, boolean isCache) {
        reportEvent(keyEventId, eventIdOfChinese, null, isCache);
    }

    public static void reportEvent(String keyEventId, String eventIdOfChinese,
                                   ResponseCallback<Object> listener, boolean isCache) {
        // The log line adds the value only when one is given.
        if (TextUtils.isEmpty(eventIdOfChinese)) {
            Logger.debug("LJQ", new Object[]{"event:" + keyEventId});
        } else {
            Logger.debug("LJQ", new Object[]{"event:" + keyEventId, "eventMsg:" + eventIdOfChinese});
        }
        sendStatistics(keyEventId, eventIdOfChinese, listener, isCache);
    }

    public static void reportSplashEvent() {
        // The shared app_splash gate lets one attempt through per 20 seconds, measured from the
        // last allowed attempt. For example, with calls at 0 s and 15 s, only the first reads the
        // flags.
        if (!SafeClickListener.getInstance("app_splash").isAllowed(20000)) return;
        boolean isStartSplash = SpUtils.getBoolean("isStartSplash", false);
        boolean appSplashStatus = SpUtils.getBoolean("app_splash_status", false);

        Logger.debug("LJQ", new Object[]{"onSplashEvent isStartSplash：" + isStartSplash + " --- app_splash_status：" + appSplashStatus});

        // Sends only when a splash start was recorded, no success is stored yet, and a user id
        // exists.
        if (isStartSplash && !appSplashStatus && !TextUtils.isEmpty(PrefsStore.getUserId())) {
            reportEvent("event_1", "", new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object objectResponse) {
                    // Storing success here is what stops later splash events. A failure leaves the
                    // flag false, so the next allowed call tries again.
                    SpUtils.putBoolean("app_splash_status", true);
                }

                @Override
                public void onFailure(Throwable throwable, String errorCode, String errorMsg) {

                }
            }, false);
        }
    }

}
