/*
 * Mutable data holder for a supported device entry, with public fields that can be read directly
 * or through getters and setters. The holder has no validation and no defaults, so each field
 * stays null, false or 0 until something sets it. A nested type holds the entries of the brief
 * list.
 */
package com.hihonor.dralenor.bean;

import java.util.List;

public class SupportDeviceBean {
    public boolean abilityHeart;
    public boolean abilitySleep;
    /**
     * Getter and setter pass this list reference through unchanged, so a caller that edits the
     * returned list also edits this bean's list.
     */
    public List<BriefBean> brief;
    /**
     * Plain int with no range check, so an entry that is never set reads as 0.
     */
    public int category;
    public String icon;
    public String language;
    public String name;
    public String profile;
    public String seriesId;

    public boolean getAbilityHeart() {
        return abilityHeart;
    }

    public boolean getAbilitySleep() {
        return abilitySleep;
    }

    public List<BriefBean> getBrief() {
        return brief;
    }

    public int getCategory() {
        return category;
    }

    public String getIcon() {
        return icon;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setAbilityHeart(boolean abilityHeart) {
        this.abilityHeart = abilityHeart;
    }

    public void setAbilitySleep(boolean abilitySleep) {
        this.abilitySleep = abilitySleep;
    }

    /**
     * Stores the caller's list object itself, and null is accepted.
     */
    public void setBrief(List<BriefBean> brief) {
        this.brief = brief;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setIcon(String icon) {
        this.icon= icon;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * One element of the brief list, made of four independent strings with no required
     * combination. Any of them may be null when the source omits it.
     */
    public static class BriefBean {
        public String buyLinkUrl;

        public String deepLink;
        public String icon;
        public String text;

        public String getBuyLinkUrl() {
            return buyLinkUrl;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public void setBuyLinkUrl(String buyLinkUrl) {
            this.buyLinkUrl = buyLinkUrl;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
