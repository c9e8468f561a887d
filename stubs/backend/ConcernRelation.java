// Stand-in for the study backend (the server behind the string resource baseUrl), which can't be
// had here: one follow relation between two accounts (concern/v1/*). The follower asks with
// sendRequest; the followed account sees it in viewApplications and accepts (flag becomes
// FLAG_AGREED) or refuses (the relation is removed). Each side keeps its own remark for the other.
package backend;

final class ConcernRelation {
    /** AttentionInfo.flag values: 1 means the request still waits to be agreed. */
    static final int FLAG_AGREED = 0;
    static final int FLAG_PENDING = 1;

    final long id;
    final long noticeId;
    final String followerId;
    final String followedId;
    final String verifyInformation;
    final long createTime;

    int flag = FLAG_PENDING;
    /** Remark the follower gave the followed account (sendRequest, modifyRemark flag 0). */
    String followerRemark;
    /** Remark the followed account gave the follower (handleApplication, modifyRemark flag 1). */
    String followedRemark;
    /** Set once the followed account has listed its applications. */
    boolean noticeRead;

    ConcernRelation(long id, long noticeId, String followerId, String followedId,
            String verifyInformation, String followerRemark, long createTime) {
        this.id = id;
        this.noticeId = noticeId;
        this.followerId = followerId;
        this.followedId = followedId;
        this.verifyInformation = verifyInformation;
        this.followerRemark = followerRemark;
        this.createTime = createTime;
    }

    boolean involves(String userId) {
        return followerId.equals(userId) || followedId.equals(userId);
    }
}
