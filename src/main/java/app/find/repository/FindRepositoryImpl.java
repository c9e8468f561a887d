/*
 * Implements the find-column API by sending the request through HttpService's encrypted call to
 * the homePage/v1/query endpoint and handing the parsed page to the caller's callback; release
 * does nothing.
 */
package app.find.repository;

import com.google.gson.reflect.TypeToken;
import com.hihonor.dralenor.bean.PageBean;
import com.hihonor.dralenor.bean.find.FindColumn;
import com.hihonor.dralenor.bean.find.FindListReq;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallback;

import java.lang.reflect.Type;

import app.find.api.FindColumnApi;

public class FindRepositoryImpl implements FindColumnApi {


    @Override
    public void queryFindColumns(FindListReq req, HttpCallback<PageBean<FindColumn>> callBack) {
        // The anonymous TypeToken subclass keeps the generic PageBean<FindColumn> type at runtime
        // so the response can be parsed into it.
        Type type = new TypeToken<PageBean<FindColumn>>() {}.getType();
        HttpService.encryptRequest("homePage/v1/query", req, callBack,
            type);
    }

    @Override
    public void release() {

    }
}
