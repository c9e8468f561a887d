/*
 * Enumerates tracking events, each with a label, an optional content map and an extra object.
 * These fields can be changed on the shared enum constants. A setter call therefore changes that
 * event for every user of the constant. sessionId is one static value shared by all events.
 */
package tracking.event;

import java.util.Map;

public enum TrackEvent {
    APP_CRASH("100000010"), SCREEN_VIEW("SCREEN_VIEW"), me_click_0013("我的页会员卡片点击"),
    MEMBER_BENEFITPAGE("MEMBER_BENEFITPAGE"), member_click_0001("会员卡片点击"), member_click_0002("会员卡片_权益点击"),
    me_Exposure_0010("会员卡片曝光"), member_Exposure_0010("会员卡片曝光");

    public String label;
    public Map<String, ?> content;
    public Object other;

    public static String sessionId = "";

    TrackEvent(String label) {
        this.label = label;
    }

    public static void setSessionId(String sessionId) {
        TrackEvent.sessionId = sessionId;
    }

    public Map<String, ?> getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    public Object getOther() {
        return other;
    }

    public void setContent(Map<String, ?> content) {
        this.content = content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOther(Object other) {
        this.other = other;
    }

}
