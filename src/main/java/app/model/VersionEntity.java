package app.model;

/**
 * 版本
 */
public class VersionEntity {
}
