/*
 * Declares the storage contract for saved scan records, which DeviceModelDao_Impl fulfils with
 * Room statements that block the caller's thread.
 */
package com.selvirix.wts.db;

import com.selvirix.wts.model.DeviceTestModel;

import java.util.List;

public interface DeviceModelDao {

    public void insertDevice(DeviceTestModel deviceTestModel);

    public void deleteDevice(DeviceTestModel deviceTestModel);

    public void updateScan(DeviceTestModel deviceTestModel);

    public List<DeviceTestModel> getAllTests();

    public DeviceTestModel getLastInserted();

}
