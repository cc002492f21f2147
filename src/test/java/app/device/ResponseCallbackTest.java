/*
 * Feeds hand-built Response objects straight into a ResponseCallback's onNext and onError. Each
 * onSuccess argument is recorded, and each onFailure is recorded as code, a space, then the
 * message. The cases cover code 0 with data encrypted under the key the callback accepts, code 0
 * with empty or undecodable data, and other codes and transport errors.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.box.wifihomelib.base.Response;
import com.box.wifihomelib.entity.BaseConfigEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a server answer reaches onSuccess or onFailure. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    final List<Object> successes = new ArrayList<>();
    final List<String> failures = new ArrayList<>();

    final ResponseCallback<BaseConfigEntity> callback = new ResponseCallback<BaseConfigEntity>() {
        @Override
        public void onSuccess(BaseConfigEntity data) {
            successes.add(data);
        }

        @Override
        public void onFailure(Throwable e, String code, String errorMsg) {
            failures.add(code + " " + errorMsg);
        }
    };

    @Test
    public void successDecryptsAndParsesData() {
        // Code 0 with JSON encrypted by CryptoUtil is decrypted and parsed into a
        // BaseConfigEntity, and the test reads its appInfo back.
        callback.onNext(answer(0, CryptoUtil.encrypt("{\"appInfo\":{\"versionCode\":3,\"versionName\":\"3.0\"}}", "AES_KEY_16_BYTES"), "ok"));
        assertEquals(1, successes.size());
        assertEquals("3.0", ((BaseConfigEntity) successes.get(0)).getAppInfo().versionName);
        assertEquals(0, failures.size());
    }

    @Test
    public void successWithoutAnEntityCallsOnSuccessOnceWithNull() {
        // An empty data string and an encrypted empty string both count as a success with a null
        // entity, not as a failure.
        callback.onNext(answer(0, "", "ok"));
        callback.onNext(answer(0, CryptoUtil.encrypt("", "AES_KEY_16_BYTES"), "ok"));
        assertEquals(2, successes.size());
        for (Object data : successes) {
            assertNull(data);
        }
        assertEquals(0, failures.size());
    }

    @Test
    public void dataThatDoesNotDecryptOrParseFails() {
        // Data encrypted under another key fails to decrypt, and decrypted text that is not JSON
        // fails too.
        callback.onNext(answer(0, CryptoUtil.encrypt("{}", "ANOTHER_KEY_16_B"), "ok"));
        callback.onNext(answer(0, CryptoUtil.encrypt("not json", "AES_KEY_16_BYTES"), "ok"));
        assertEquals(0, successes.size());
        assertEquals(2, failures.size());
        // Only the first failure's text is fixed by the test: code 250 with the callback's own
        // message.
        assertEquals("250 解密失败", failures.get(0));
    }

    @Test
    public void errorCodesAndTransportErrorsFail() {
        // Code 101 reaches neither callback, as the expected failure list shows.
        callback.onNext(answer(101, null, "ignored"));
        // Code 160 is reported with the callback's own message in place of the server's busy.
        callback.onNext(answer(160, null, "busy"));
        callback.onNext(answer(500, null, "server error"));
        // A null message becomes an empty one after the code.
        callback.onNext(answer(400, null, null));
        // A transport error is reported with code 250 and the exception's message.
        callback.onError(new IOException("refused"));
        assertEquals(0, successes.size());
        assertEquals("[160 请重试, 500 server error, 400 , 250 refused]", failures.toString());
    }

    /**
     * Builds a response from the three fields the callback reads.
     */
    static Response<BaseConfigEntity> answer(int resCode, String data, String msg) {
        Response<BaseConfigEntity> response = new Response<>();
        response.resCode = resCode;
        response.data = data;
        response.msg = msg;
        return response;
    }
}
