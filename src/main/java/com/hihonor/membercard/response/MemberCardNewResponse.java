/*
 * Holds the member card reply. At the top level are the user's experience, grade level, member id
 * and H5 link. GradeConfigVO carries one grade's details, and a list of GadeCfgListBean carries
 * every grade's display settings. Each grade can hold a RightBean, whose single MyhonorBean field
 * accepts any of several JSON keys through Gson alternate names, and that bean lists the grade's
 * rights as RightListBean entries. Scores and codes stay strings throughout: only compareTo parses
 * codes, to order grades, and only the list bean's font color getter supplies a default.
 */
package com.hihonor.membercard.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.hihonor.membercard.log.MyLogUtil;

import java.util.List;

public class MemberCardNewResponse{

    /**
     * experience : 200
     * gradeLevel : 1
     * h5Url :
     */

    public String experience;
    public String gradeLevel;
    public String memberId;
    /**
     * Entries can be ordered by numeric grade code through GadeCfgListBean.compareTo, for example
     * with Collections.sort.
     */
    public List<GadeCfgListBean> gradeCfgList;
    public GradeConfigVO gradeConfigVO;
    public String h5Url;
    public String userID;
    /**
     * Read and written through getResponseCode and setResponseCode, so the accessor names differ
     * from the field; Gson maps a field without SerializedName by its own name, so the JSON key
     * here is resultCode.
     */
    public String resultCode;


    /**
     * 收入经验值
     */
    public String getExperience() {
        return experience;
    }

    /**
     * 等级：1，2，3，4
     */
    public String getGradeLevel() {
        return gradeLevel;
    }

    /**
     * 会员卡号
     */
    public String getMemberId() {
        return memberId;
    }

    public List<GadeCfgListBean> getGradeCfgList() {
        return gradeCfgList;
    }

    /**
     * 会员等级信息
     */
    public GradeConfigVO getGradeConfigVO() {
        return gradeConfigVO;
    }

    /**
     * 响应码
     */
    public String getResponseCode() {
        return resultCode;
    }

    /**
     * 查看历史的h5url
     */
    public String getH5Url() {
        return h5Url;
    }

    /**
     * 用户id
     */
    public String getUserID() {
        return userID;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setGradeCfgList(List<GadeCfgListBean> gradeCfgList) {
        this.gradeCfgList = gradeCfgList;
    }

    public void setGradeConfigVO(GradeConfigVO gradeConfigVO) {
        this.gradeConfigVO = gradeConfigVO;
    }

    public void setResponseCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Grade details with score bounds kept as strings, so callers must parse them before
     * comparing; getFontColor here returns the raw value, possibly null or empty, unlike
     * GadeCfgListBean.getFontColor, which falls back to a default.
     */
    public static class GradeConfigVO {
        /**
         * code : 001
         * maxScores : 0
         * minScores : 0
         * fontColor : #ffffff
         */

        public String code;
        public String gradeIcon;
        public String maxScores;
        public String minScores;
        public String name;
        public String fontColor;

        /**
         * 等级编码
         */
        public String getCode() {
            return code;
        }

        /**
         * 等级图标卡
         */
        public String getGradeIcon() {
            return gradeIcon;
        }

        /**
         * 成长值上限
         */
        public String getMaxScores() {
            return maxScores;
        }

        /**
         * 成长值下限
         */
        public String getMinScores() {
            return minScores;
        }

        /**
         * 等级名称
         */
        public String getName() {
            return name;
        }

        /**
         * 字体颜色
         */
        public String getFontColor() {
            return fontColor;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setGradeIcon(String gradeIcon) {
            this.gradeIcon = gradeIcon;
        }

        public void setMaxScores(String maxScores) {
            this.maxScores = maxScores;
        }

        public void setMinScores(String minScores) {
            this.minScores = minScores;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * One grade's display data: name, score range, icons for narrow, middle and wide screens plus
     * matching backgrounds, font color and rights; instances compare by numeric code.
     */
    public static class GadeCfgListBean implements Comparable<GadeCfgListBean>{
        public String code;
        public String name;
        public String minScores;
        public String maxScores;
        public String middleScreenIcon;
        public String middleScreenBackgroundIcon;
        public String narrowScreenIcon;
        public String narrowScreenBackgroundIcon;
        public String wideScreenIcon;
        public String wideScreenBackgroundIcon;
        public String fontColor;
        public RightBean right;

        /**
         * Set only through the constructor argument or setSeizeseat, and read back through
         * isSeizeseat.
         */
        public boolean isSeizeseat;

        /**
         * The flag must be given up front; for example new GadeCfgListBean(true) yields an entry
         * whose isSeizeseat is true while every string field stays null.
         */
        public GadeCfgListBean(boolean isFirst) {
            this.isSeizeseat = isFirst;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getMinScores() {
            return minScores;
        }

        public String getMaxScores() {
            return maxScores;
        }

        public String getMiddleScreenIcon() {
            return middleScreenIcon;
        }

        public String getMiddleScreenBackgroundIcon() {
            return middleScreenBackgroundIcon;
        }

        public String getNarrowScreenIcon() {
            return narrowScreenIcon;
        }

        public String getNarrowScreenBackgroundIcon() {
            return narrowScreenBackgroundIcon;
        }

        public String getWideScreenIcon() {
            return wideScreenIcon;
        }

        public String getWideScreenBackgroundIcon() {
            return wideScreenBackgroundIcon;
        }

        public RightBean getRight() {
            return right;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMinScores(String minScores) {
            this.minScores = minScores;
        }

        public void setMaxScores(String maxScores) {
            this.maxScores = maxScores;
        }

        public void setMiddleScreenIcon(String middleScreenIcon) {
            this.middleScreenIcon = middleScreenIcon;
        }

        public void setMiddleScreenBackgroundIcon(String middleScreenBackgroundIcon) {
            this.middleScreenBackgroundIcon = middleScreenBackgroundIcon;
        }

        public void setNarrowScreenIcon(String narrowScreenIcon) {
            this.narrowScreenIcon = narrowScreenIcon;
        }

        public void setNarrowScreenBackgroundIcon(String narrowScreenBackgroundIcon) {
            this.narrowScreenBackgroundIcon = narrowScreenBackgroundIcon;
        }

        public void setWideScreenIcon(String wideScreenIcon) {
            this.wideScreenIcon = wideScreenIcon;
        }

        public void setWideScreenBackgroundIcon(String wideScreenBackgroundIcon) {
            this.wideScreenBackgroundIcon = wideScreenBackgroundIcon;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setRight(RightBean right) {
            this.right = right;
        }

        public void setSeizeseat(boolean seizeseat) {
            this.isSeizeseat = seizeseat;
        }

        public String getFontColor() {
            // Falls back to #4F5667 when fontColor is null or empty, so callers get a color
            // string; a set value such as #ffffff is returned as is.
            return TextUtils.isEmpty(fontColor)?"#4F5667":fontColor;
        }

        public boolean isSeizeseat() {
            return isSeizeseat;
        }

        @Override
        public int compareTo(GadeCfgListBean o) {
            // Both codes are parsed as base-10 ints, so leading zeros do not matter: comparing
            // "003" with "001" gives 3 - 1 = 2, which sorts "003" after "001".
            try {
                int code1 = Integer.parseInt(code);
                int code2= Integer.parseInt(o.getCode());
                return code1 - code2;
            }catch (Exception e){
                // A null or non-numeric code such as "A1" throws NumberFormatException, and a null
                // argument throws NullPointerException; either is caught, logged, and the pair is
                // reported as equal (0).
                MyLogUtil.e(e);
            }
           return 0;
        }

        /**
         * Gson fills MYHONOR from a key named MYHONOR or from any of the five alternate keys, so
         * one bean type serves all of them; if a reply holds several of these keys, each one read
         * later overwrites the field.
         */
        public static class RightBean {
            /**
             * 适应变形命名
             */
            @SerializedName(value = "MYHONOR",
                    alternate = {"HSHOP", "CNQX", "MAGICHOME", "HONORHEALTH", "DRALENOR"})
            public MyhonorBean MYHONOR;


            public MyhonorBean getMYHONOR() {
                return MYHONOR;
            }

            public void setMYHONOR(MyhonorBean MYHONOR) {
                this.MYHONOR = MYHONOR;
            }

            /**
             * Gson builds this class through its implicit no-arg constructor, so count stays 0
             * when the JSON omits it, while rightList stays null when omitted and must be checked
             * before iterating.
             */
            public static class MyhonorBean {
                public int count=0;
                public String allRightIconUrl;
                public List<RightListBean> rightList;

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public String getAllRightIconUrl() {
                    return allRightIconUrl;
                }

                public void setAllRightIconUrl(String allRightIconUrl) {
                    this.allRightIconUrl = allRightIconUrl;
                }

                public List<RightListBean> getRightList() {
                    return rightList;
                }

                public void setRightList(List<RightListBean> rightList) {
                    this.rightList = rightList;
                }

                /**
                 * One right: its display name, code, icon URL and the equityListAll number.
                 */
                public static class RightListBean {
                    /**
                     * equityListAll : 100007
                     * memberRightCode : 100007
                     * memberRightName : 圈子
                     */

                    public int equityListAll;
                    public String iconUrl;
                    public String memberRightCode;
                    public String memberRightName;

                    /**
                     * The arguments run name, code, equityListAll, icon, which is not the field
                     * order; swapping the two strings still compiles, so check call sites when
                     * changing this.
                     */
                    public RightListBean(String memberRightName, String memberRightCode, int equityListAll, String iconUrl) {
                        this.memberRightName = memberRightName;
                        this.memberRightCode = memberRightCode;
                        this.equityListAll = equityListAll;
                        this.iconUrl = iconUrl;
                    }

                    public int getEquityListAll() {
                        return equityListAll;
                    }

                    public String getIconUrl() {
                        return iconUrl;
                    }

                    public String getMemberRightCode() {
                        return memberRightCode;
                    }

                    /**
                     * Calls replaceFirst on memberRightCode, so the code must be non-null; for
                     * example "00100" becomes "100" and "100007" comes back unchanged.
                     */
                    public String getMemberRightId() {
                        // 使用正则表达式：^0+(?!$)匹配开头的所有0，但保留最后一个0
                        // 如果数字全是0（如"000"），则返回"0"而不是空字符串
                        return memberRightCode.replaceFirst("^0+(?!$)", "");
                    }

                    public String getMemberRightName() {
                        return memberRightName;
                    }

                    public void setEquityListAll(int equityListAll) {
                        this.equityListAll = equityListAll;
                    }

                    public void setIconUrl(String iconUrl) {
                        this.iconUrl = iconUrl;
                    }

                    public void setMemberRightCode(String memberRightCode) {
                        this.memberRightCode = memberRightCode;
                    }

                    public void setMemberRightName(String memberRightName) {
                        this.memberRightName = memberRightName;
                    }
                }
            }
        }
    }
}
