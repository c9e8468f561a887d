package com.hihonor.heartstudykit.api.connect;

import android.content.Context;

import com.hihonor.heartstudykit.service.Response;

import java.util.List;

/**
 * apiName has the form service/api. A malformed name gives false rather than an error.
 * Registration is done separately for each service, but unregistering takes no listener.
 */
public interface DraleNorKitClient {
    /**
     * 判断指定SDK Api是否支持<br>
     * 若传入的模块、API名称异常等错误，默认返回不支持<br>
     *
     * @param apiName 传入apiName:格式为service/api
     * @return true or false
     */
    boolean isApiSupported(String apiName);

    /**
     * 获取HeartStudyKit能力的新特性<br>
     *
     * @param apiName 传入apiName:格式为service/api
     * @return Response Boolean
     */
    Response<Boolean> apiSupportFeatures(String apiName);

    /**
     * 获取当前Health Service SDK的ApiLevel<br>
     *
     * @return apiLevel
     */
    int getHealthServiceApiLevel();

    /**
     * 获取当前HealthData Service SDK的ApiLevel<br>
     *
     * @return apiLevel
     */
    int getHealthDataServiceApiLevel();

    /**
     * 获取当前Client SDK的ApiLevel<br>
     *
     * @return apiLevel
     */
    int getClientApiLevel();

    /**
     * 注册Health Service 连接回调<br>
     *
     * @param serviceStatusListener serviceStatusListener
     * @return int
     */

    int registerHealthServiceConnectionListener(ServiceStatusListener serviceStatusListener);

    /**
     * 注册Healthdata Service 连接回调<br>
     *
     * @param serviceStatusListener serviceStatusListener
     * @return 结果
     */
    int registerHealthDataServiceConnectionListener(ServiceStatusListener serviceStatusListener);

    /**
     * 取消心学习服务连接的监听<br>
     *
     */
    void unregisterServiceConnectionListener();

    /**
     * 校验当前设备是否支持特定能力<br>
     *
     * @param context       上下文
     * @param mac           mac
     * @param commandIdList 能力
     * @return 结果
     */
    Response whetherToSupportSpecifiedFeatures(Context context, String mac,List<Integer> commandIdList);

}
