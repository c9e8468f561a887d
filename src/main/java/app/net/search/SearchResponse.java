/*
 * Gson-mapped search reply with a result code, a description, the hits, a timeout flag and the
 * time taken. Boxed types keep absent keys null rather than false or 0. The field timed_out is the
 * JSON key Gson matches, although its accessors are named getTimedOut and setTimedOut.
 */
package app.net.search;

import support.help.model.SearchResult;

import java.io.Serializable;

public class SearchResponse implements Serializable {
    public String code;                                    // 返回码
    public String desc;                                    // 请求描述
    public SearchResult hits;                              // 命中结果
    public Boolean timed_out;                              // 是否超时
    /**
     * Only the number is stored; the unit is not stated anywhere here.
     */
    public Integer took;                                   // 耗时

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public SearchResult getHits() {
        return hits;
    }

    public void setHits(SearchResult hits) {
        this.hits = hits;
    }

    public Boolean getTimedOut() {
        return timed_out;
    }

    public void setTimedOut(Boolean timedOut) {
        this.timed_out = timedOut;
    }

    public Integer getTook() {
        return took;
    }

    public void setTook(Integer took) {
        this.took = took;
    }

}
