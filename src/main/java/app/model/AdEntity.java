package app.model;

/**
 * 广告
 */
public class AdEntity {
}
