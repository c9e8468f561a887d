/*
 * Carries an Observable2 across an AIDL connection as a sequence of StreamMessage replies. On the
 * sending side, toStream subscribes to the local stream and forwards the subscription id, each
 * item, a failure or completion through AidlResponse.sendSuccess, told apart by the type field. On
 * the receiving side, adapt listens to the ResultStream and turns the id message into a
 * StreamBridge subscription. It feeds items, errors and completion into a TaskCompleter whose task
 * it returns at once.
 */
package app.task.bridge;

import android.os.RemoteException;

import app.platform.kit.module.Task;
import app.platform.kit.module.TaskContext;
import app.platform.kit.module.aidl.StreamBridge;
import app.platform.kit.module.aidl.StreamSubscription;
import app.aidl.connect.StreamMessages.StreamMessage;
import app.aidl.invoke.AidlResponse;
import app.platform.kit.module.aidl.result.ResultListener;
import app.platform.kit.module.aidl.result.stream.ResultStream;
import app.platform.kit.module.aidl.result.stream.StreamEvent;
import tasks.stream.Disposable2;
import tasks.stream.Observable2;
import tasks.stream.Observer2;
import tasks.stream.TaskCompleter;
import app.platform.kit.support.codec.ResultValue;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class StreamAdapter implements TaskAdapter {
    /**
     * Message type codes shared by both directions. Item messages leave type unassigned, and adapt
     * treats any code other than these three as an item.
     */
    public static final int TYPE_VALUE = 2;
    public static final int TYPE_COMPLETE = 3;
    public static final int TYPE_ERROR = 1;

    @Override
    public Task<StreamSubscription> toStream(Object result, final AidlResponse response) {
        Observable2 stream = (Observable2) result;
        // The subscription starts empty and gets its disposable only when onSubscribe runs.
        final Task<StreamSubscription> task = new Task<>(new StreamSubscription<>(null));
        stream.subscribe(new Observer2<Object>() {
            @Override
            public void onSubscribe(Disposable2 subscription) {
                task.get().setDisposable(new DisposableWrapper(subscription));
                StreamMessage message = new StreamMessage();
                // The handshake carries this task's id as a Long. adapt reads it back with
                // Long.class and passes it to StreamBridge.subscribe.
                message.value = new ResultValue<>(Long.valueOf(task.getId()));
                message.type = TYPE_VALUE;
                response.sendSuccess(message);
            }

            @Override
            public void onNext(Object o) {
                StreamMessage message = new StreamMessage();
                message.value = new ResultValue<>(o);
                response.sendSuccess(message);
            }

            @Override
            public void onFailure(Exception e) {
                StreamMessage message = new StreamMessage();
                // Only the message text is sent, and the receiver gets a RemoteException, so the
                // original exception class does not reach the other side.
                message.value = new ResultValue<>(new RemoteException(e.getMessage()));
                message.type = TYPE_ERROR;
                response.sendSuccess(message);
            }

            @Override
            public void onComplete() {
                StreamMessage message = new StreamMessage();
                message.value = new ResultValue<>(null);
                message.type = TYPE_COMPLETE;
                response.sendSuccess(message);
            }
        });
        return task;
    }

    @Override
    public Observable2 adapt(final TaskContext context, final ResultStream<StreamMessage> stream, final TypeToken type) {
        // The completer's task is returned before any message arrives, and each later event is
        // applied to it from the listener.
        final TaskCompleter completer = new TaskCompleter<>(null);
        stream.subscribe(new ResultListener<StreamEvent<StreamMessage>>() {
            @Override
            public void onResult(StreamEvent<StreamMessage> event) {
                StreamMessage StreamMessage = event.getMessage();
                if (StreamMessage.type == TYPE_VALUE) {
                    Long id = (Long) StreamMessage.value.get(Long.class);
                    Disposable2 subscription = StreamBridge.subscribe(context, completer, id);
                    completer.setDisposable(subscription);
                } else if (StreamMessage.type == TYPE_ERROR) {
                    Exception e = (RemoteException) StreamMessage.value.get(RemoteException.class);
                    completer.setException(e);
                } else if (StreamMessage.type == TYPE_COMPLETE) {
                    completer.complete();
                } else {
                    // type must describe a parameterized type, or this cast throws. With a
                    // TypeToken for Observable2<String>, the first argument, String, is what each
                    // item is decoded to.
                    ParameterizedType targetType = (ParameterizedType) type.getType();
                    if (targetType == null) {
                        completer.setException(new IllegalArgumentException("TaskStream type error"));
                        return;
                    }
                    Type finalType = targetType.getActualTypeArguments()[0];
                    if (finalType != null) {
                        completer.setResult(StreamMessage.value.get(finalType));
                    } else {
                        completer.setException(new IllegalArgumentException("TaskStream type error"));
                    }
                }
            }
        });
        return completer.getTask();
    }
}
