package app.health.heart.repository.api.local;

import base.callback.ResultCallback;
import base.callback.task.Task;

/**
 * @Description: 文本信息获取协议
 */
public interface TextApi extends Task {

    /**
     * 获取文本内容
     * @param lang 语言
     * @param version 版本
     * @param resultCallback 回调
     */
    void fetchText(int lang, String version, ResultCallback<String> resultCallback);

    /**
     * 获取文本内容-规则 加 版本
     * @param lang 语言
     * @param version 版本
     * @param resultCallback 回调
     */
    void submitText(int lang, String version, ResultCallback<String> resultCallback);

    /**
     * 获取文本内容-规则
     * @param lang 语言
     * @param version 版本
     * @param resultCallback 回调
     */
    void fetchTextByKind(int lang, String version, ResultCallback<String> resultCallback);

}
