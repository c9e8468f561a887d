/*
 * Generic paged envelope for knowledge replies: return code and message, page counters, and a list
 * of T. Gson fills the fields by their names through the no-argument constructor, so keys absent
 * from the JSON leave ints at 0 and references null. The list accessors are named getList and
 * setList, but the field, and so the JSON key, is rList.
 */
package app.net.knowledge;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance only succeeds if the list and its elements are serializable
 * too.
 */
public class BaseResponse<T> implements Serializable {
    public       int     curPage;                     // 当前页码
    public       int     pageSize;                    // 每页条数
    public       String  returnCode;                  // 返回码
    public       String  returnMessage;               // 返回消息
    /**
     * totalCount and totalPage come from the server and are never derived from each other or from
     * rList here.
     */
    public       int     totalCount;                  // 总条数
    public       int     totalPage;                   // 总页数
    public       List<T> rList;                       // 返回列表

    public BaseResponse() {
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns null when the reply had no rList key.
     */
    public List<T> getList() {
        return rList;
    }

    public void setList(List<T> rList) {
        this.rList = rList;
    }


    @Override
    public String toString() {
        // The label reads BaseResp, and the numbers print in quotes, e.g. totalPage='3'.
        return "BaseResp{" +
                "returnCode='" + returnCode + '\'' +
                ", returnMessage='" + returnMessage + '\'' +
                ", rList=" + rList +
                ", totalPage='" + totalPage + '\'' +
                ", curPage='" + curPage + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", totalCount='" + totalCount + '\'' +
                '}';
    }

}
