/*
 * Holds one network device found in a scan: its name, MAC and IP, vendor company, address and
 * country, three flags and a time string. It is plain mutable state with getters and setters, and
 * it is Serializable, so it can be written with Java serialization along with the objects that
 * hold it.
 */
package com.selvirix.wts.model;

import java.io.Serializable;

public class DeviceModel implements Serializable {
    /**
     * Defaults to 0; the dialog's JSON parsing never sets it, and it never sets wifiSsidName
     * either.
     */
    private int id;
    private String deviceName;
    private String deviceMAC;
    private String deviceIP;
    private String deviceCompany;
    private String deviceManufactureCountry;
    private String deviceCompanyAddress;
    /**
     * The three flags default to false; the dialog sets each to true only when its JSON text is
     * exactly "true".
     */
    private boolean isMyPhone;
    private boolean isRouterDevice;
    private boolean isKnown;
    private String wifiSsidName;
    /**
     * Kept as the raw string read from the scan JSON; nothing here parses or formats it.
     */
    private String time;
    public DeviceModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getDeviceCompany() {
        return deviceCompany;
    }

    public void setDeviceCompany(String deviceCompany) {
        this.deviceCompany = deviceCompany;
    }

    public String getDeviceManufactureCountry() {
        return deviceManufactureCountry;
    }

    public void setDeviceManufactureCountry(String deviceManufactureCountry) {
        this.deviceManufactureCountry = deviceManufactureCountry;
    }

    public String getDeviceCompanyAddress() {
        return deviceCompanyAddress;
    }

    public void setDeviceCompanyAddress(String deviceCompanyAddress) {
        this.deviceCompanyAddress = deviceCompanyAddress;
    }


    public boolean isRouterDevice() {
        return isRouterDevice;
    }

    public void setRouterDevice(boolean routerDevice) {
        isRouterDevice = routerDevice;
    }

    public boolean isKnown() {
        return isKnown;
    }

    public void setKnown(boolean known) {
        isKnown = known;
    }

    public boolean isMyPhone() {
        return isMyPhone;
    }

    public void setMyPhone(boolean myPhone) {
        isMyPhone = myPhone;
    }

    public String getWifiSsidName() {
        return wifiSsidName;
    }

    public void setWifiSsidName(String wifiSsidName) {
        this.wifiSsidName = wifiSsidName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
