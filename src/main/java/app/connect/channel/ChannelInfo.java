/*
 * Extends Interceptor2 with a label, so a channel's interceptor can be told apart in the pipeline.
 */
package app.connect.channel;

import app.evrovia.interceptor.Interceptor2;

/**
 * An interceptor a channel (remote config, request tracking) adds to the call pipeline, named by
 * its label.
 */
public interface ChannelInfo extends Interceptor2 {
    String getLabel();
}
