/*
 * Holder of the message type used for bridged streams and tasks. As a Message2, its public value
 * and type fields travel under their names.
 */
package app.aidl.connect;

import app.Message2;
import app.platform.kit.support.codec.ResultValue;

/**
 * Messages of bridged streams and tasks.
 */
public final class StreamMessages {
    private StreamMessages() {
    }

    /**
     * One message: a value and what it means (an item, the stream id, an error or the end; see
     * StreamAdapter and TaskListenerAdapter).
     */
    public static class StreamMessage implements Message2 {
        public ResultValue value;

        public int type;
    }
}
