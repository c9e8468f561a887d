/*
 * Wraps the reply status as a @Packed int that AidlResponse encodes into every reply header;
 * sendSuccess uses zero.
 */
package app.aidl.invoke;

import com.hihonor.hmf.annotation.Packed;

import app.Message2;

public class StatusCode implements Message2
{
    @Packed
    public int code;

    public StatusCode(int code)
    {
        this.code = code;
    }

    public StatusCode()
    {
    }

    public int getCode()
    {
        return code;
    }
}
