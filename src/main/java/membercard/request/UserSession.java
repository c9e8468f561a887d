/*
 * Holds a caller-supplied euid and portal together with the system language and country. Language
 * and country are read once at construction and never refreshed; sessionRequest posts all four as
 * form fields.
 */
package membercard.request;

import com.hihonor.membercard.utils.ToolsUtil;

public class UserSession {
    public String euid;
    public String portal;
    public String language;
    public String country;
    public UserSession(String euid, String portal) {
        this.euid = euid;
        this.portal = portal;
        this.language = ToolsUtil.getSystemLanguage();
        this.country = ToolsUtil.getSystemCountry();
    }

    public String getCountry() {
        return country;
    }

    public String getEuid() {
        return euid;
    }

    public String getLanguage() {
        return language;
    }

    public String getPortal() {
        return portal;
    }

    public void setEuid(String euid) {
        this.euid = euid;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }
}
