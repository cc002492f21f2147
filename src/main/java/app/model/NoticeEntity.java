package app.model;

/**
 * 提示
 */
public class NoticeEntity {
}
