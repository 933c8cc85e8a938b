/*
 * Single callback that WhoIsDevicesDialog implements to save its device list.
 */
package com.selvirix.wts.inter;

public interface DatabaseUpdateListener {

    void onUpdate();

}
