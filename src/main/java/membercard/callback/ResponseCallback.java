/*
 * Bridges an OkHttp callback to a DisposeDataListener and delivers every outcome on the main
 * looper's thread through a Handler. A network failure passes its IOException to onFailure. A
 * response goes to onSuccess when its body text is non-empty, and to onFailure with null
 * otherwise.
 */
package membercard.callback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.membercard.okhttp.listerner.DisposeDataHandle;
import com.hihonor.membercard.okhttp.listerner.DisposeDataListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResponseCallback implements Callback {

    public DisposeDataListener listener;
    public Handler handler;

    public ResponseCallback(DisposeDataHandle handle) {
        this.listener = handle.mListener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read on the thread that calls onResponse, so only the finished string is
        // posted to the main thread.
        final String content = response.body().string();

        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyListener(content);
            }
        });
    }

    private void notifyListener(String content) {
        if (!TextUtils.isEmpty(content)) {
            listener.onSuccess(content);
        } else {
            // An empty body reaches listeners as a failure with a null exception.
            listener.onFailure(null);
        }
    }
}
