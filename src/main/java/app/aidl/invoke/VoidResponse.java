/*
 * Response for one-way invoke calls: send is overridden to do nothing, so the null callback is
 * never touched.
 */
package app.aidl.invoke;

import app.Message2;

public class VoidResponse extends AidlResponse
{
    /**
     * 这里constructor传入null，是因为状态就是void
     * */
    public VoidResponse()
    {
        super(null);
    }

    @Override
    public void send(int resultCode, Message2 callData)
    {
    }
}
