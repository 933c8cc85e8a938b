/*
 * Carries the phone's public-address data from the IP service, together with its own address on
 * the local network. Only isp and internalIP can be read back here.
 */
package com.selvirix.wts.model;

/**
 * The phone's public address data from the IP service, with its address on the local network.
 */
public class IpModel {
    private String externalIP;
    private String countryCode;
    private String countryName;
    private String location;
    private String hostName;
    private String isp;
    /**
     * Filled from the phone's Wi-Fi interface rather than from the service reply; on the test
     * network it is 10.213.0.1.
     */
    private String internalIP;

    public void setExternalIP(String externalIP) {
        this.externalIP = externalIP;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Null when the reply had no ISP field or was the JSON literal null, as UtilsTest checks.
     */
    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getInternalIP() {
        return internalIP;
    }

    public void setInternalIP(String internalIP) {
        this.internalIP = internalIP;
    }
}
