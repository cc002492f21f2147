/*
 * Holds the mutable base URL that ApiClient reads when it is built. setEnvironment points it at
 * the development or production host, and any other value falls back to development.
 */
package app.net;

public class ServerConfig {

    public static String baseUrl = "";

    /**
     * 环境 用于区分 测试和正式包
     */
    public enum Environment {
        DEV,PRODUCT;
    }

    public static void setEnvironment(Environment environment) {
        switch (environment){
            case DEV:
                useDevUrl();
                break;
            case PRODUCT:
                useProductUrl();
                break;
            default:
                useDevUrl();
                break;
        }
    }

    public static void useProductUrl() {
        baseUrl = "https://prod.example/";
    }

    public static void useDevUrl() {
        baseUrl = "http://dev.example/";
    }
}
