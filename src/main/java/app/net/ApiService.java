/*
 * Declares two Retrofit POST endpoints, one that fetches base info and one that reports logs, each
 * sending a JSON body and returning an RxJava Observable of a wrapped Response. Nothing is sent
 * until that Observable is subscribed.
 */
package app.net;

import com.box.wifihomelib.base.Response;
import com.box.wifihomelib.entity.BaseConfigEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("acs/app/baseInfoV1")
    Observable<Response<BaseConfigEntity>> fetchBaseInfo(@Body RequestBody requestBody);

    //日志上传
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("acs/log/reportV1")
    Observable<Response<Object>> reportLog(@Body RequestBody requestBody);
}
