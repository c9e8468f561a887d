/*
 * Ignores the version and returns a new BundleCodec on each call.
 */
package app.aidl.invoke;

import app.module.codec.BundleCodec;

public final class CodecFactory
{
    public static BundleCodec createCodec(int version)
    {
        return new BundleCodec();
    }
}
