/*
 * Turns an RxJava observer of Response objects into onSuccess and onFailure callbacks, decrypting
 * the response data with CryptoUtil and parsing it with Gson. The parse target type is read from
 * the subclass's generic superclass, so a subclass must extend it with a concrete type argument,
 * as an anonymous subclass does. Result code 0 is success, 101 triggers no callback, 160 reports a
 * retry message, and any other code reports failure with the server message.
 */
package app.device;

import android.text.TextUtils;

import com.box.wifihomelib.base.Response;
import com.google.gson.Gson;

import core.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResponseCallback<T> implements Observer<Response<T>> {

    /**
     * One Gson instance shared by all callbacks; onNext recreates it if it has been set to null.
     */
    public static Gson gson = new Gson();

    /**
     * Saved in onSubscribe so that onComplete can dispose the subscription.
     */
    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(Response<T> response) {
        switch (response.resCode) {
            case 0:
                // Empty data means success without a body, so onSuccess receives null.
                if (TextUtils.isEmpty(response.data)) {
                    onSuccess(null);
                } else {
                    String result = CryptoUtil.decrypt(response.data, "AES_KEY_16_BYTES");

                    Logger.log("NET:", "result:" + result);

                    if (gson == null) {
                        gson = new Gson();
                    }

                    // Null means decryption failed and is reported as code 250. Empty decrypted
                    // text instead means success with no body, so the two cases are checked
                    // separately.
                    if (result == null) {
                        onFailure(null, "250", "解密失败");
                        return;
                    }

                    if (TextUtils.isEmpty(result)) {
                        onSuccess(null);
                        return;
                    }

                    try {
                        // For new ResponseCallback<User>() {...} the generic superclass is
                        // ResponseCallback<User>, so the first type argument is User. A subclass
                        // without a type argument makes this cast throw, which is caught below and
                        // reported as code 250.
                        ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();

                        if (parameterizedType != null) {
                            Type type = parameterizedType.getActualTypeArguments()[0];


                            onSuccess(gson.fromJson(result, type));
                        } else {
                            onSuccess(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        Logger.log("NET", "onNext error:", e.toString());
                        onFailure(e, "250", e.toString());
                    }
                }

                break;

            case 101:

                // Code 101 calls neither onSuccess nor onFailure.
                break;
            case 160:
                onFailure(null, "160", "请重试");
                Logger.log("NET", "OKHttp code:160" + response.resCode + " --- errorMsg:请重试" + response.msg);
                break;

            default:
                onFailure(new Exception(response.msg), String.valueOf(response.resCode), response.msg == null ? "" : response.msg);
                Logger.log("NET", "OkHttp code:" + response.resCode + " --- errorMsg:" + response.msg);
                break;
        }
    }

    /**
     * 接口调用成功，响应正常（code=0）后，执行对应响应的data解密成功后执行
     */
    public abstract void onSuccess(T data);

    /**
     * 接口调用异常、响应服务器不正常、响应码不正常
     */
    public abstract void onFailure(Throwable e, String code, String errorMsg);

    @Override
    public void onError(Throwable e) {
        // Stream and transport errors are reported as code 250 with the exception message, which
        // may be null.
        onFailure(e, "250", e.getMessage());
        Logger.log("NET", "OkHttp errorMsg:" + e.getMessage());
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
