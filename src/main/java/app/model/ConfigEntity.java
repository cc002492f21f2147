package app.model;

/**
 * 配置
 */
public class ConfigEntity {
}
