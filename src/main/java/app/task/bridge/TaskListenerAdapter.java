/*
 * Carries a PendingTask's single outcome across AIDL as one StreamMessage. toStream attaches a
 * callback that sends the result, or a RemoteException tagged TYPE_ERROR, when the task completes.
 * adapt subscribes to the incoming ResultStream and settles a TaskCompletionSource whose task it
 * returns straight away.
 */
package app.task.bridge;

import android.os.RemoteException;

import app.platform.kit.module.ResultType;
import app.platform.kit.module.Task;
import app.platform.kit.module.TaskContext;
import app.aidl.connect.StreamMessages.StreamMessage;
import app.aidl.invoke.AidlResponse;
import app.platform.kit.module.aidl.result.ResultListener;
import app.platform.kit.module.aidl.result.stream.ResultStream;
import app.platform.kit.module.aidl.result.stream.StreamEvent;
import app.platform.kit.support.codec.ResultValue;
import com.google.gson.reflect.TypeToken;
import app.platform.kit.task.PendingTask;
import app.platform.kit.task.TaskCallback;
import app.platform.kit.task.TaskCompletionSource;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TaskListenerAdapter implements TaskAdapter {
    /**
     * Same code as StreamAdapter.TYPE_ERROR. Success messages leave type unassigned, and adapt
     * treats any other code as a result.
     */
    public final int TYPE_ERROR = 1;

    @Override
    public Task<? extends ResultType> toStream(Object result,
                                               final AidlResponse response) {
        final PendingTask pendingTask = (PendingTask) result;
        TaskCallback<Object> pendingTaskListener = new TaskCallback<Object>() {
            @Override
            public void onComplete(PendingTask task) {
                StreamMessage message = new StreamMessage();
                if (task.isSuccessful()) {
                    message.value = new ResultValue<>(task.getResult());
                } else {
                    // Only the failure's message is sent, so the receiver gets a RemoteException
                    // rather than the original exception type.
                    message.value = new ResultValue<>(new RemoteException(task.getException().getMessage()));
                    message.type = TYPE_ERROR;
                }
                response.sendSuccess(message);
            }
        };
        pendingTask.addCallback(pendingTaskListener);
        // The outcome travels only through the callback, so no task is returned here.
        return null;
    }

    @Override
    public PendingTask adapt(TaskContext taskContext,
                             final ResultStream<StreamMessage> stream,
                             final TypeToken type) {
        // The returned task settles later, from the listener, when the reply arrives.
        final TaskCompletionSource completion = new TaskCompletionSource();
        stream.subscribe(new ResultListener<StreamEvent<StreamMessage>>() {
            @Override
            public void onResult(StreamEvent<StreamMessage> event) {
                StreamMessage message = event.getMessage();
                if (message.type == TYPE_ERROR) {
                    RemoteException e = (RemoteException) message.value.get(new TypeToken<RemoteException>() {
                    }.getType());
                    completion.setException(e);
                } else {
                    // type must be a parameterized type, or this cast throws ClassCastException.
                    // With a TypeToken for PendingTask<User>, the first argument, User, is what
                    // the result is decoded to.
                    ParameterizedType targetType = (ParameterizedType) type.getType();
                    if (targetType == null) {
                        completion.setException(new IllegalArgumentException("Task type error"));
                        return;
                    }
                    Type finalType = targetType.getActualTypeArguments()[0];
                    if (finalType != null) {
                        completion.setResult(message.value.get(finalType));
                    } else {
                        completion.setException(new IllegalArgumentException("Task type error"));
                    }
                }
            }
        });

        return completion.getTask();
    }
}
