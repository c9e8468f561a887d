/*
 * Supplies the ChannelInfo that a module adds to the pipeline.
 */
package app.connect.channel;

/**
 * A module that contributes an interceptor to the call pipeline.
 */
public interface ChannelProvider {
    ChannelInfo getInfo();
}
