/*
 * Carries the rights detail reply: a response code and a list of MemberRightConfigListBean
 * entries, each tying a right's name, id, icons and scene to one or more grade codes. The class is
 * Parcelable. writeToParcel writes the list and then the code, and the Parcel constructor reads
 * them back in the same order. Each bean is Serializable, which is how Parcel.writeList stores it,
 * and its comma-separated gradeCode is split into an array on demand.
 */
package com.hihonor.membercard.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.hihonor.membercard.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益详情返回值
 */
public class MineEquityInfoResponse implements Parcelable {

    /**
     * responseCode : 000000
     */

    @SerializedName("memberRightConfigList")
    public List<MemberRightConfigListBean> memberRightConfigList;
    @SerializedName("responseCode")
    public String responseCode;



    /**
     * Reads in writeToParcel order, the list first and then responseCode; changing one side
     * without the other misreads the data. The list is always created fresh, so a list written as
     * null comes back empty, not null.
     */
    public MineEquityInfoResponse(Parcel in) {
        memberRightConfigList=new ArrayList<>();
        // The bean's class loader lets the Serializable entries be resolved when they are read
        // back.
        in.readList(memberRightConfigList,MemberRightConfigListBean.class.getClassLoader());
        responseCode = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Creator<MineEquityInfoResponse> CREATOR = new Creator<MineEquityInfoResponse>() {
        @Override
        public MineEquityInfoResponse createFromParcel(Parcel in) {
            return new MineEquityInfoResponse(in);
        }

        @Override
        public MineEquityInfoResponse[] newArray(int size) {
            return new MineEquityInfoResponse[size];
        }
    };

    public List<MemberRightConfigListBean> getMemberRightConfigList() {
        return memberRightConfigList;
    }

    public void setMemberRightConfigList(List<MemberRightConfigListBean> memberRightConfigList) {
        this.memberRightConfigList = memberRightConfigList;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public static class MemberRightConfigListBean implements java.io.Serializable {
        /**
         * gradeCode : 001
         * memberRightId : 100000
         * memberRightName : 标题1
         * memberRightScene : 1
         * memberRightTemplateName : 规则1
         * value 进度
         */
        @SerializedName("gradeCode")
        public String gradeCode;//等级码
        @SerializedName("icon")
        public String icon;//图标
        /**
         * A boxed Long, so it is null rather than 0 when the JSON omits it.
         */
        @SerializedName("memberRightId")
        public Long memberRightId;
        @SerializedName("memberRightName")
        public String memberRightName;//权益
        @SerializedName("memberRightScene")
        public int memberRightScene;
        @SerializedName("memberRightTemplateName")
        public String memberRightTemplateName;
        @SerializedName("unLockIcon")
        public String unLockIcon;

        /**
         * Carries no SerializedName; getGradeCodelist returns it only when gradeCode is null or
         * empty.
         */
        public String[] gradeCodelist;
        /**
         * Stays 0 unless set, since Gson uses the implicit no-arg constructor that runs this
         * initializer.
         */
        public int value=0;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Long getMemberRightId() {
            return memberRightId;
        }

        public void setMemberRightId(Long memberRightId) {
            this.memberRightId = memberRightId;
        }


        public String getGradeCode() {

            return   gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getMemberRightName() {
            return memberRightName;
        }

        public void setMemberRightName(String memberRightName) {
            this.memberRightName = memberRightName;
        }

        public int getMemberRightScene() {
            return memberRightScene;
        }

        public void setMemberRightScene(int memberRightScene) {
            this.memberRightScene = memberRightScene;
        }

        public String getMemberRightTemplateName() {
            return memberRightTemplateName;
        }

        public void setMemberRightTemplateName(String memberRightTemplateName) {
            this.memberRightTemplateName = memberRightTemplateName;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getUnLockIcon() {
            return unLockIcon;

        }

        public void setUnLockIcon(String unLockIcon) {
            this.unLockIcon = unLockIcon;
        }



        public String[] getGradeCodelist() {

            // A non-empty gradeCode wins over any array passed to setGradeCodelist, and each call
            // builds a new array; for example "001,002" gives ["001","002"].
            if (!TextUtils.isEmpty(gradeCode)){
                return splitStr(gradeCode);
            }
            // Reached when gradeCode is null or empty; returns the stored array, which may be
            // null.
            return gradeCodelist;
        }

        public void setGradeCodelist(String[] gradeCodelist) {
            this.gradeCodelist = gradeCodelist;
        }




    }

    @Override
    public int describeContents() {
        // 0 means the written data contains no file descriptors.
        return 0;
    }

    @Override
    public String toString(){
        return GsonUtil.beanToJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor.
        dest.writeList(memberRightConfigList);
        dest.writeString(responseCode);
    }

    /**
     * String.split drops trailing empty parts, so "001," gives ["001"], and it trims no spaces; a
     * null argument throws, which getGradeCodelist avoids by checking first.
     */
    public static String[] splitStr(String gradeCode){

        return gradeCode.split(",");

    }


}
