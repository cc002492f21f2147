/*
 * Contract for latency and download-speed tests, each reporting one long value or an error message
 * to its callback, plus cancellation.
 */
package app.cleaner;

public interface SpeedTester {


    public interface SpeedTestCallback {
        void onResult(long value);
        void onError(String error);
    }

    /**
     * 测延迟
     */
    void measureLatency(SpeedTestCallback callback);

    /**
     * 测网速
     */
    void measureDownloadSpeed(SpeedTestCallback callback);

    /**
     * 取消测试
     */
    void cancel();
}
