/*
 * Holder for a single snake_case field, ext_client_info, with camel-case accessors around it.
 */
package com.hihonor.heartstudy.account.http.impl;

public class InfoBean {
    public String ext_client_info;

    public String getExtClientInfo() {
        return this.ext_client_info;
    }

    public void setExtClientInfo(String extClientInfo) {
        this.ext_client_info = extClientInfo;
    }
}
