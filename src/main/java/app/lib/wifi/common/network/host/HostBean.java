package app.lib.wifi.common.network.host;

/**
 * One device found on the LAN by the discovery task: its address, the name shown in the lists and
 * its type (0 any device, 1 this phone).
 */
public class HostBean {
    public int type;
    public String name;
    public String ipAddress;

    public HostBean(int type, String name, String ipAddress) {
        this.type = type;
        this.name = name;
        this.ipAddress = ipAddress;
    }

    @Override
    public String toString() {
        return "HostBean{type=" + type + ", name=" + name + ", ipAddress=" + ipAddress + "}";
    }
}
