// Stand-in for the Honor account SDK (com.hihonor.honorid), not served by any registry here; the account
// service is not rebuilt. A data holder for one signed-in account that keeps what the login tasks
// (app/login/task/LoginTask, LoginByTempServiceTokenTask) set, under the SDK's short member names.
package com.hihonor.honorid.core.data;

import android.os.Bundle;

public class HonorAccount {
    private String accountName;
    private String authToken;
    private String userId;
    private int siteId;
    private String deviceId;
    private String subDeviceId;
    private String deviceType;
    private String accountType;
    private String appId;
    private String loginUserName;
    private String countryIsoCode;
    private String stValidStatus;
    private String uuid;
    private String asServerDomain;
    private String casServerDomain;
    private String siteDomain;
    private int homeZone;

    /**
     * Fills the account from a login reply, read under the keys the account service's replies use
     * (the same keys LoginByTempServiceTokenTask reads). A null bundle leaves the account unchanged.
     */
    public HonorAccount b(Bundle bundle) {
        if (bundle == null) {
            return this;
        }
        accountName = bundle.getString("authAccount");
        authToken = bundle.getString("authtoken");
        userId = bundle.getString("userId");
        siteId = bundle.getInt("siteId", 0);
        deviceId = bundle.getString("deviceId");
        subDeviceId = bundle.getString("subDeviceId");
        deviceType = bundle.getString("deviceType");
        accountType = bundle.getString("accountType");
        loginUserName = bundle.getString("loginUserName");
        countryIsoCode = bundle.getString("countryIsoCode");
        stValidStatus = bundle.getString("STValidStatus");
        uuid = bundle.getString("uuid");
        asServerDomain = bundle.getString("as_server_domain");
        casServerDomain = bundle.getString("cas_server_domain");
        siteDomain = bundle.getString("siteDomain");
        homeZone = bundle.getInt("homeZone", 0);
        return this;
    }

    /** Account name. */
    public String m() {
        return accountName;
    }

    public void o(String accountName) {
        this.accountName = accountName;
    }

    public void n0(String authToken) {
        this.authToken = authToken;
    }

    public void y0(String userId) {
        this.userId = userId;
    }

    public void k(int siteId) {
        this.siteId = siteId;
    }

    public void A(String deviceId) {
        this.deviceId = deviceId;
    }

    public void k0(String subDeviceId) {
        this.subDeviceId = subDeviceId;
    }

    public void D(String deviceType) {
        this.deviceType = deviceType;
    }

    public void r(String accountType) {
        this.accountType = accountType;
    }

    public void q0(String appId) {
        this.appId = appId;
    }

    public void P(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void J(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public void V(String stValidStatus) {
        this.stValidStatus = stValidStatus;
    }

    /** Device uuid. */
    public String u0() {
        return uuid;
    }

    public void t0(String uuid) {
        this.uuid = uuid;
    }

    public void f(String asServerDomain) {
        this.asServerDomain = asServerDomain;
    }

    public void u(String casServerDomain) {
        this.casServerDomain = casServerDomain;
    }

    public void h0(String siteDomain) {
        this.siteDomain = siteDomain;
    }

    public void e(int homeZone) {
        this.homeZone = homeZone;
    }
}
