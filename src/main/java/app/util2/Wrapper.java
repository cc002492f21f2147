/*
 * Declares a wrapper type whose getResult method has a DeviceInfo return type.
 */
package app.util2;

import app.net.DeviceInfo;

public class Wrapper {

    public DeviceInfo getResult() {
        throw null;
    }

}
