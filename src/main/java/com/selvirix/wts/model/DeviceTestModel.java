/*
 * Describes one saved scan as a Room entity whose fields map to the columns of the DeviceTestModel
 * table. It is Serializable, so a whole record can travel in a Bundle or an Intent extra.
 */
package com.selvirix.wts.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One saved scan; deviceList holds the scan's devices as the JSON that Utils.getJsonStringFromList
 * makes.
 */
@Entity
public class DeviceTestModel implements Serializable {
    /**
     * When id is 0 on insert, Room lets SQLite assign the next id, so new records can leave it
     * unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * These ColumnInfo names have to match the column names in AppDatabase_Impl's CREATE TABLE
     * statement.
     */
    @ColumnInfo(name = "device_list")
    private String deviceList;
    /**
     * Kept as free text; nothing here fixes its format.
     */
    private String time;
    /**
     * A separate count stored next to device_list. The tests expect it to equal the list's length,
     * 5 for the test network.
     */
    @ColumnInfo(name = "device_counter")
    private int deviceCounter;
    private String ssid;
    @ColumnInfo(name = "link_speed")
    private String linkSpeed;
    private String isp;
    /**
     * With no ColumnInfo, the column keeps the field name isSelected and holds 0 or 1.
     */
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDeviceCounter() {
        return deviceCounter;
    }

    public void setDeviceCounter(int deviceCounter) {
        this.deviceCounter = deviceCounter;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter drops the "is" prefix that the field and getter keep.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
