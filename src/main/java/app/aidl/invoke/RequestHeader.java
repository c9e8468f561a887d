/*
 * Caller metadata carried with requests, encoded to and from a Bundle through BundleCodec; its
 * @Packed fields are appId and packageName. ServiceBinder reads it from the Intent extra keyed by
 * CLASS_NAME, and AidlInvoker decodes it from the call header.
 */
package app.aidl.invoke;

import android.os.Bundle;

import com.hihonor.hmf.annotation.Packed;

import app.Message2;
import app.module.codec.BundleCodec;

public class RequestHeader implements Message2
{
    public static final transient String CLASS_NAME =
        "com.hihonor.hmf.orb.aidl.communicate.RequestHeader";

    public static RequestHeader fromBundle(Bundle params)
    {
        return decode(new BundleCodec(), params);
    }

    public static RequestHeader decode(BundleCodec codec, Bundle params)
    {
        return codec.decode(params, new RequestHeader());
    }

    public Bundle toBundle()
    {
        return encode(new BundleCodec());
    }

    public Bundle encode(BundleCodec codec)
    {
        return codec.encode(this, new Bundle());
    }

    public static String getClassName()
    {
        return CLASS_NAME;
    }

    @Packed
    public String appId;

    @Packed
    public String packageName;
}
