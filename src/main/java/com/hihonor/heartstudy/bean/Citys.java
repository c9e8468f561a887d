/*
 * Holds one saved province or city name, with a getter and a setter.
 */
package com.hihonor.heartstudy.bean;

/**
 * 省、市-保存的名称
 */
public class Citys {

    public String citysName;

    public String getCitysName() {
        return citysName;
    }

    public void setCitysName(String citysName) {
        this.citysName = citysName;
    }
}
