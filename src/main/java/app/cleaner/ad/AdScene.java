package app.cleaner.ad;

/**
 * The ad places of the result pages; a scene travels between screens as its description.
 */
public enum AdScene {
    NATIVE_CLEAN_RUBBISH,
    NATIVE_CLEAN_QQ,
    NATIVE_CLEAN_WX,
    NATIVE_CLEAN_SHORT_VIDEO,
    NATIVE_ACCELERATE,
    NATIVE_COOLING,
    NATIVE_NET_SPEED_TEST,
    NATIVE_NET_OPT,
    NATIVE_ANTI_RUB_NET,
    NATIVE_RESULT_BACK;

    public String getAdSceneDesc() {
        return name();
    }

    /**
     * A null or unknown description gives the junk-clean scene.
     */
    public static AdScene createAdScene(String desc) {
        for (AdScene scene : values()) {
            if (scene.name().equals(desc)) {
                return scene;
            }
        }
        return NATIVE_CLEAN_RUBBISH;
    }
}
