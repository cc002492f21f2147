/*
 * Holds one public boolean that is set at construction and can be changed later.
 */
package app.model;

public class Flag {

    public boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }
}
