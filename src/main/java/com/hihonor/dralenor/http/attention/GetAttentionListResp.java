package com.hihonor.dralenor.http.attention;

import com.hihonor.dralenor.bean.PageBean;
import com.hihonor.heartstudy.http.attention.AttentionInfo;

/**
 *  查询关注列表响应体: one page of followed / following members (concern/v1/queryConcernedList, queryConcernList)
 */
public class GetAttentionListResp extends PageBean<AttentionInfo> {
}
