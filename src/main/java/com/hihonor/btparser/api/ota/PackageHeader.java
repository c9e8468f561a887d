package com.hihonor.btparser.api.ota;

/**
 * Ota包头部封装
 */
public abstract class PackageHeader {

    /**
     * 获取产品型号名称
     *
     * @return 产品型号名称
     */
    public abstract String getProduct();

    /**
     * 获取版本名称
     *
     * @return 版本号
     */
    public abstract String getVersionName();

    /**
     * 获取组件长度
     *
     * @return 组件长度
     */
    public abstract Integer getComponentLength();
}
