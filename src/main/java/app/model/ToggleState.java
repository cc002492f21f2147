/*
 * Holds a single public boolean switch that is set through the constructor and can be written
 * afterward.
 */
package app.model;

/**
 * 开关
 */
public class ToggleState {

    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
