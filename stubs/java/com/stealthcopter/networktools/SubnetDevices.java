// Stand-in for the network tools library's SubnetDevices, which no registry serves: the members
// that the app calls, doing the real scan of the /24 subnet of the Wi-Fi interface wlan0.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.subnet.Device;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SubnetDevices {

    private static final int TIMEOUT_MS = 500;

    public interface OnSubnetDeviceFound {
        void onDeviceFound(Device device);

        void onFinished(ArrayList<Device> devicesFound);
    }

    private final byte[] address;

    private SubnetDevices(byte[] address) {
        this.address = address;
    }

    public static SubnetDevices fromLocalAddress() throws SocketException, UnknownHostException {
        // Only wlan0 is tried here, while the library takes any local IPv4 address and scans its
        // /24.
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        if (wlan != null) {
            for (InetAddress inetAddress : Collections.list(wlan.getInetAddresses())) {
                if (inetAddress instanceof Inet4Address) {
                    return new SubnetDevices(inetAddress.getAddress());
                }
            }
        }
        throw new UnknownHostException("wlan0 has no IPv4 address");
    }

    /**
     * Checks every host address of the subnet in the background and returns at once.
     */
    public SubnetDevices findDevices(OnSubnetDeviceFound listener) {
        new Thread(() -> {
            ArrayList<Device> devicesFound = new ArrayList<>();
            ExecutorService pool = Executors.newFixedThreadPool(64);
            for (int host = 1; host < 255; host++) {
                byte[] bytes = {address[0], address[1], address[2], (byte) host};
                pool.execute(() -> {
                    try {
                        InetAddress inetAddress = InetAddress.getByAddress(bytes);
                        long start = System.currentTimeMillis();
                        if (inetAddress.isReachable(TIMEOUT_MS)) {
                            Device device = new Device(inetAddress, System.currentTimeMillis() - start);
                            // one device at a time reaches the listener
                            synchronized (devicesFound) {
                                devicesFound.add(device);
                                listener.onDeviceFound(device);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
            pool.shutdown();
            try {
                pool.awaitTermination(1, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            listener.onFinished(devicesFound);
        }).start();
        return this;
    }
}
