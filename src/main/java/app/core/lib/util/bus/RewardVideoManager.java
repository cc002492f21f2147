package app.core.lib.util.bus;

/**
 * Stand-in for the reward-video ad service, which is not rebuilt: there is no ad to release.
 */
public class RewardVideoManager {

    public static void release() {
    }
}
