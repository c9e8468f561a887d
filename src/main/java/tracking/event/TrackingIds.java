/*
 * String constants for tracking identifiers, equal to the default labels of the TrackEvent
 * constants.
 */
package tracking.event;

public interface TrackingIds {
    String appCrashId = "100000010";

    String screenViewEvent = "SCREEN_VIEW";
    String myPageCardClickEvent = "我的页会员卡片点击";

    String memberBenefitPageEvent = "MEMBER_BENEFITPAGE";
    String memberCardClickEvent = "会员卡片点击";
    String memberCardRightsClickEvent = "会员卡片_权益点击";
    String memberCardExposureEvent = "会员卡片曝光";
}
