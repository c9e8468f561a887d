/*
 * Public fields are filled from the server response and read through plain getters, with an adult
 * check that copes with a missing age group and a toString that masks identifying values. Nothing
 * here validates or converts the values. Any field the response leaves out stays null, or 0 or
 * false for the primitives.
 */
package com.hihonor.heartstudy.bean;

import dralenor.util.MaskUtils;

/**
 * User profile as the study server returns it (user/v1/queryUser, and the user of auth/v1/getToken).
 * LoginUtils copies it into the local User row.
 */
public class UserBean {
    /**
     * ageGroupFlag value of an adult account. Any other value (a child or a teenager) is a minor,
     * who may not take part in the study.
     */
    public static final int AGE_GROUP_ADULT = 0;

    /**
     * Account user id
     */
    public String id;

    public String uid;

    public String name;

    public String nickname;

    public String headImage;

    public String phone;

    public String sex;

    public String birthday;

    /**
     * Kept as text: a missing value becomes "null" in the User row, which User reads as unset.
     */
    public String height;

    public String weight;

    public String city;

    public String createTime;

    /**
     * Age group of the account, sent by the server. Null when the server sent none.
     */
    public Integer ageGroupFlag;

    /**
     * Cloud switch bits; bit 0 is the cloud upload switch
     */
    public int isUploadCloud;

    /**
     * 1 on the first login of this account
     */
    public int isFirstLogin;

    public boolean supportVisit;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getAgeGroupFlag() {
        return ageGroupFlag;
    }

    /**
     * The adult check of login: only an account the server puts in the adult age group may go on.
     * A response without ageGroupFlag is not taken as adult.
     *
     * @return true when ageGroupFlag is AGE_GROUP_ADULT
     */
    public boolean isAdult() {
        // The null test must come first: comparing a null Integer with an int unboxes it and
        // throws NullPointerException. Example: 0 gives true, 1 gives false and null gives false.
        return ageGroupFlag != null && ageGroupFlag == AGE_GROUP_ADULT;
    }

    public int getIsUploadCloud() {
        // Returns all the switch bits, and callers test bit 0 themselves. A value of 3 or 1 means
        // upload is on; a value of 2 means it is off.
        return isUploadCloud;
    }

    public int getIsFirstLogin() {
        return isFirstLogin;
    }

    public boolean getSupportVisit() {
        // Named getSupportVisit rather than isSupportVisit; the value is false when it was never
        // assigned.
        return supportVisit;
    }

    /**
     * Ids and the phone number go through MaskUtils; other personal fields are left out.
     */
    @Override
    public String toString() {
        // A missing ageGroupFlag prints as "null", because string concatenation turns a null
        // Integer into that text. The int and boolean flags print as numbers and as true or false.
        return "UserBean{" +
                "id='" + MaskUtils.maskSensitiveText(id) + '\'' +
                ", uid='" + MaskUtils.maskSensitiveText(uid) + '\'' +
                ", phone='" + MaskUtils.maskSensitiveText(phone) + '\'' +
                ", ageGroupFlag=" + ageGroupFlag +
                ", isUploadCloud=" + isUploadCloud +
                ", isFirstLogin=" + isFirstLogin +
                ", supportVisit=" + supportVisit +
                '}';
    }
}
