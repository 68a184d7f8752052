/*
 * Carries eight string values about a device, the app and the user, each read and written through
 * a plain getter and setter. There is no validation and there are no defaults, so every field
 * stays null until it is set, and a setter replaces the value without checking it.
 */
package com.brarolia.digistore.models;

public class DeviceInformation {
    String userText;
    String osVersion;
    String brand;
    String model;
    String appVersion;
    String bundleIdentifier;
    String userCountry;
    /**
     * Held as a String rather than a number, so its format and units are whatever the caller puts
     * in.
     */
    String availableSpace;

    public String getUserText() {
        return userText;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBundleIdentifier() {
        return bundleIdentifier;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getAvailableSpace() {
        return availableSpace;
    }

    public void setUserText(String userText) {
        this.userText = userText;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBundleIdentifier(String bundleIdentifier) {
        this.bundleIdentifier = bundleIdentifier;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setAvailableSpace(String availableSpace) {
        this.availableSpace = availableSpace;
    }
}
