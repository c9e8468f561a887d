/*
 * Defines the two directions of passing an asynchronous result across AIDL.
 */
package app.task.bridge;

import app.platform.kit.module.ResultType;
import app.platform.kit.module.Task;
import app.platform.kit.module.TaskContext;
import app.aidl.connect.StreamMessages.StreamMessage;
import app.aidl.invoke.AidlResponse;
import app.platform.kit.module.aidl.result.stream.ResultStream;
import com.google.gson.reflect.TypeToken;

/**
 * TaskAdapterRegistry creates implementations with newInstance, so each needs an accessible
 * no-argument constructor.
 */
public interface TaskAdapter {

    // 将远端返回的消息流转换为本地的结果对象
    Object adapt(TaskContext taskContext,
                         ResultStream<StreamMessage> stream,
                         TypeToken type);

    // 将本地的结果对象转换为发往远端的消息
    Task<? extends ResultType> toStream(Object result,
                                        AidlResponse response);
}
