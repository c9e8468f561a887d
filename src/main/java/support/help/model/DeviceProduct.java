/*
 * Serializable holder for one device product: product name, custom device name, offering code and
 * icon, all public Strings. The empty constructor leaves every field null for setters to fill; the
 * four-argument one sets them all at once.
 */
package support.help.model;

import java.io.Serializable;

/**
 * description: 设备产品数据类
 */
public class DeviceProduct implements Serializable {
    public String prdName;
    public String customDeviceName;
    public String offeringCode;
    public String icon;

    /**
     * Java supplies no implicit no-argument constructor once the four-argument one is declared, so
     * it is written out here.
     */
    public DeviceProduct() {}

    public String getCustomDeviceName() {
        return customDeviceName;
    }

    public String getIcon() {
        return icon;
    }

    public String getOfferingCode() {
        return offeringCode;
    }

    public String getPrdName() {
        return prdName;
    }

    public void setCustomDeviceName(String customDeviceName) {
        this.customDeviceName = customDeviceName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOfferingCode(String offeringCode) {
        this.offeringCode = offeringCode;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    /**
     * Argument order is prdName, customDeviceName, offeringCode, icon; all four are Strings, so
     * swapped arguments still compile.
     */
    public DeviceProduct(String prdName, String customDeviceName,
            String offeringCode, String icon) {
        this.prdName = prdName;
        this.customDeviceName = customDeviceName;
        this.offeringCode = offeringCode;
        this.icon = icon;
    }
}
