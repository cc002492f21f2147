package app.common;

/**
 * An event on greenrobot's default bus, told apart by its code.
 */
public class EventMessage {
    public int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
