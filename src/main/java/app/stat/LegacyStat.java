/*
 * Keeps the last channel in a static field and lazily creates one shared instance. Its report
 * method only logs that channel at debug level.
 */
package app.stat;

import core.log.Logger;

public class LegacyStat {

    public static String    statChannel;
    public static LegacyStat statInstance;

    public LegacyStat() {
    }

    public static LegacyStat setChannel(String channel) {
        statChannel = channel;
        if (statInstance == null) {
            statInstance = new LegacyStat();
        }
        return statInstance;
    }

    public void reportOldStats() {
        Logger.debug("LJQ", new Object[]{"old 上传统计:" + statChannel});
    }
}
