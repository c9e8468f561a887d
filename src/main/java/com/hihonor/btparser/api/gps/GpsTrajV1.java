package com.hihonor.btparser.api.gps;

/**
 * 轨迹数据
 */
public abstract class GpsTrajV1 {
}
