/*
 * Turns a JSON reply about the public IP into an IpModel, adding a readable country name derived
 * from the country code.
 */
package com.selvirix.wts.utils;

import com.selvirix.wts.model.IpModel;

import java.util.Locale;

import org.json.JSONObject;

public class JsonParser {

    public static IpModel parseJsonIpModel(String json){
        IpModel ipModel = new IpModel();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String ipAddress = jsonObject.getString("YourFuckingIPAddress");
            String countryCode = jsonObject.getString("YourFuckingCountryCode");
            // A Locale with an empty language and only a country makes getDisplayCountry name that
            // country in the device's default language; for example, "DE" reads as "Germany" on an
            // English device.
            Locale countryLocale = new Locale("", countryCode);
            String realCountryName = countryLocale.getDisplayCountry();
            String fuckingLocation = jsonObject.getString("YourFuckingLocation");
            String fuckingHostName = jsonObject.getString("YourFuckingHostname");
            String fuckingIsp = jsonObject.getString("YourFuckingISP");
            ipModel.setExternalIP(ipAddress);
            ipModel.setCountryCode(countryCode);
            ipModel.setCountryName(realCountryName);
            ipModel.setLocation(fuckingLocation);
            ipModel.setHostName(fuckingHostName);
            ipModel.setIsp(fuckingIsp);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ipModel;
    }

}
