package com.hihonor.heartstudykit.api.auth;

import android.content.Context;
import android.content.Intent;

import com.hihonor.heartstudykit.service.Response;

import java.util.List;

/**
 * The usual order is: checkPermissions, then requestPermissions or getAuthIntent to open the
 * authorization page, then praseAuthResult to turn the returned Intent back into Permission
 * objects.
 */
public interface AuthClient {
    /**
     * 室内读授权检查
     * 调用checkPermissions接口进行室内读授权查询
     *
     * @param permissionResultList 授权的域
     * @return Response 授权检查结果
     */
    Response checkPermissions(List<Permission> permissionResultList);

    /**
     * 室内读完整授权获取
     * 跳转到授权页
     *
     * @param context        上下文
     * @param scopekitCallBack 授权后返回的回调接口
     * @param startEventId   需要自定义
     * @return Response  如果出现开发方内部校验错误则立即返回
     */
    Response requestPermissions(Context context, List<Permission> permissionResultList, AuthCallback scopekitCallBack, int startEventId);

    /**
     * 解析授权返回结果，获取授权的域
     *
     * @param GrantedPermissionsList 授权返回列表
     * @return Permission list 授权的域
     */
    List<Permission> praseAuthResult(Intent GrantedPermissionsList);

    /**
     * 获取授权页的Intent
     *
     * @param PermissionList 授权的域
     * @param scopekitId     请求标识
     * @return Intent
     */
    Intent getAuthIntent(List<Permission> PermissionList,int scopekitId);


}
