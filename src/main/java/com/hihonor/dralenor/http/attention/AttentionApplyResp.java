package com.hihonor.dralenor.http.attention;

import com.hihonor.dralenor.bean.PageBean;

/**
 *  关注申请列表响应体: one page of applications (concern/v1/viewApplications)
 */
public class AttentionApplyResp extends PageBean<AttentionApplyInfo> {
}
