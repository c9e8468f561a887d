package com.hihonor.membercard.callback;

/**
 * 第三方的依赖类
 */
public abstract class MemberCardHelper {

    //拉起用户登录
    public abstract void pullUpLogin();

}
