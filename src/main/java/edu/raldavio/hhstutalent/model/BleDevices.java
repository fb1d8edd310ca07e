/*
 * Scanned device record that cannot be changed after construction; equals and hashCode use only
 * address, so a set keeps one entry per address even when name or rssi differ.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 扫描到的蓝牙手环：名字、MAC 地址与信号强度；同一地址视为同一设备
 */
public class BleDevices {
    private String name;
    private String address;
    private int rssi;

    public BleDevices(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public boolean equals(Object o) {
        // A null address never counts as equal, not even to the same object.
        return o instanceof BleDevices && address != null && address.equals(((BleDevices) o).address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }
}
