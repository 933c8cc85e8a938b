// Stand-in for the network tools library's Device, which no registry serves: one host that
// answered, with its reverse name and its MAC from the kernel's ARP table.
package com.stealthcopter.networktools.subnet;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Device {
    public String ip;
    /** null where the address has no reverse name */
    public String hostname;
    /** null where the ARP table has no entry, as for the machine's own address */
    public String mac;
    /** milliseconds the answer took */
    public long time;

    public Device(InetAddress inetAddress, long time) {
        this.ip = inetAddress.getHostAddress();
        String name = inetAddress.getHostName();
        this.hostname = name.equals(ip) ? null : name;
        this.mac = arpMac(ip);
        this.time = time;
    }

    private static String arpMac(String ip) {
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/net/arp"))) {
                // IP address, HW type, Flags, HW address, Mask, Device; flags 0x0 is incomplete
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && fields[0].equals(ip) && !fields[2].equals("0x0")) {
                    return fields[3];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
