package app.find.api;

import base.callback.task.Task;
import com.hihonor.dralenor.bean.PageBean;
import com.hihonor.dralenor.bean.find.FindColumn;
import com.hihonor.dralenor.bean.find.FindListReq;
import com.hihonor.lib.data.api.HttpCallback;

/**
 * @Description: 查询发现页面栏目信息协议
 */
public interface FindColumnApi extends Task {
    /**
     * 查询发现信息列表
     *
     * @param findListReq   请求参数
     * @param HttpCallback 回调
     */
    void queryFindColumns(FindListReq findListReq, HttpCallback<PageBean<FindColumn>> HttpCallback);
}
