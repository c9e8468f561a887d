/*
 * Wraps the health service's research manager and exposes device commands, listener registration
 * and file downloads to the rest of the kit. A single instance is created with the first context
 * given and holds the NotifyManager that notification stubs use. HealthServiceBinder passes the
 * connected HealthService to setHealthService2, which fetches the research binder and stores it as
 * deviceManager. Until then, and after a null is passed, the device methods return 2002, while
 * sendDeviceCmd returns null. Calls that reach the manager pass on its result, and a
 * RemoteException is reported as 2001.
 */
package com.hihonor.heartstudykit.service;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.healthservice.FileRequest;
import com.hihonor.heartstudykit.api.device.DeviceNotifyListener;
import com.hihonor.heartstudykit.api.device.DeviceStateListener;
import com.hihonor.heartstudykit.listener.FileRequestListener;
import com.hihonor.heartstudykit.utils.JsonUtil;
import com.hihonor.heartstudykit.utils.LogUtil;

import app.research.ipc.DeviceNotifyListener2;
import app.research.ipc.DeviceResponseCallback;
import app.research.ipc.DeviceStateListener2;
import app.research.ipc.FileRequestCallback;
import app.research.ipc.HealthService;
import app.research.ipc.ResearchManager;

import java.io.File;

public class HealthServiceProxy {
    public static final String TAG = HealthServiceProxy.class.getSimpleName();
    /**
     * volatile for the double-checked locking in getInstance.
     */
    public static volatile HealthServiceProxy instance;
    public HealthService healthService;
    public ResearchManager deviceManager;
    /**
     * Context of the first getInstance call; its package name identifies this client in the
     * manager calls.
     */
    public Context context;
    public NotifyManager notifyManager;

    /**
     * Runs only once, from getInstance, and initialises the shared NotifyManager with the same
     * context.
     */
    public HealthServiceProxy(Context context) {
        this.context = context;
        notifyManager = NotifyManager.getInstance();
        notifyManager.init(context);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The context matters only on the first call; later calls get the existing instance whatever
     * context they pass.
     */
    public static HealthServiceProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (HealthServiceProxy.class) {
                if (instance == null) {
                    instance = new HealthServiceProxy(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a null service or when fetching the research binder throws, and
     * HealthServiceBinder then treats the connection as failed. A null research binder still
     * returns true but leaves deviceManager null, so device methods keep returning 2002.
     */
    public boolean setHealthService2(HealthService service) {
        healthService = service;
        ResearchManager manager = null;
        if (healthService == null) {
            deviceManager = null;
            LogUtil.warn(TAG, "null health service");
            return false;
        }
        try {
            IBinder binder = healthService.getService("com.hihonor.healthservice.IResearch");
            if (binder != null) {
                IInterface localInterface = binder.queryLocalInterface("com.hihonor.healthservice.IResearchManager");
                // The local object is used when the manager lives in this process; otherwise the
                // remote binder is wrapped in ResearchManager.Stub.Proxy2.
                manager = localInterface instanceof ResearchManager
                        ? (ResearchManager) localInterface : new ResearchManager.Stub.Proxy2(binder);
            }
            deviceManager = manager;
            return true;
        } catch (RemoteException | SecurityException e) {
            LogUtil.error(TAG, "setHealthService() RemoteException");
            return false;
        }
    }

    /**
     * Example: devId 2004 and funcId 1 give 2004 * 256 + 1 = 513025. funcId must stay within 0 to
     * 255, because the OR would otherwise mix its high bits into devId's, and the shift drops
     * devId's top 8 bits.
     */
    public int buildReqId(int devId, int funcId) {
        // devId in the upper bits, funcId in the low 8 bits
        int reqId = (devId << 8 | funcId);
        LogUtil.info(TAG, "reqId=" + reqId);
        return reqId;
    }

    /**
     * 注册监听服务端连接状态
     *
     * @param listener 设备状态监听
     */
    public int registerDeviceStateListener(DeviceStateListener listener) {
        if (deviceManager == null) {
            LogUtil.warn(TAG, "null dev manager service");
            return 2002;
        }
        try {
            LogUtil.info(TAG, "to register device state listener");
            // A new stub wraps the listener on each call; the service's return value is passed
            // through unchanged.
            return deviceManager.registerStateListener(context.getPackageName(), new StateListenerStub(listener));
        } catch (RemoteException e) {
            LogUtil.error(TAG, "registerDeviceStateListener() RemoteException");
            return 2001;
        }
    }

    /**
     * 注册监听服务端连接状态后，这里移除监听
     */
    public int unregisterDeviceStateListener() {
        if (deviceManager == null) {
            LogUtil.warn(TAG, "null dev manager service");
            return 2002;
        }
        try {
            LogUtil.info(TAG, "to un-register device state listener");
            // Removal is keyed by the package name alone; no stub is passed.
            return deviceManager.disconnect(context.getPackageName());
        } catch (RemoteException e) {
            LogUtil.error(TAG, "unregisterDeviceStateListener RemoteException");
            return 2001;
        }
    }

    /**
     * 注册新消息通知
     *
     * @param listener 消息通知回调
     */
    public int registerDeviceNotifyListener(DeviceNotifyListener listener) {
        if (deviceManager == null) {
            LogUtil.warn(TAG, "null dev manager service");
            return 2002;
        }
        try {
            LogUtil.info(TAG, "to register device notify listener");
            // The stub receives this proxy along with the listener, which gives it access to the
            // NotifyManager held here.
            return deviceManager.registerDeviceListener(context.getPackageName(), new NotifyListenerStub(this, listener));
        } catch (RemoteException e) {
            LogUtil.error(TAG, "registerDeviceNotifyListener RemoteException");
            return 2001;
        }
    }

    /**
     * 注册新消息通知后，这里移除监听
     */
    public int unregisterDeviceNotifyListener() {
        if (deviceManager == null) {
            LogUtil.warn(TAG, "null dev manager service");
            return 2002;
        }
        try {
            LogUtil.info(TAG, "to un-register device notify listener");
            // Removal is keyed by the package name alone, through cancel.
            return deviceManager.cancel(context.getPackageName());
        } catch (RemoteException e) {
            LogUtil.error(TAG, "unregisterDeviceNotifyListener RemoteException");
            return 2001;
        }
    }

    /**
     * 对外提供下发数据的方式
     *
     * @param devId 设备号，手机为0
     * @param reqId 表示命令字
     * @param param 表示命令对应操作的参数
     * @return syncData 数据
     */
    public String sendDeviceCmd(String devId, int reqId, String param) {
        // Null is returned only here; every failure below still yields a JSON Response with
        // errorCode 2001, so callers that parse the reply must handle both forms.
        if (deviceManager == null) {
            LogUtil.warn(TAG, "null dev manager service");
            return null;
        }
        try {
            LogUtil.info(TAG, "send dev cmd, reqId=" + reqId);
            // Blocks until the service answers and returns its string as it is.
            return deviceManager.queryData(devId, reqId, param);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "sendDeviceCmd RemoteException");
            Response<String> response = new Response<>();
            response.setErrorCode(2001);
            return JsonUtil.toJson(response);
        } catch (Exception e) {
            LogUtil.error(TAG, "sendDeviceCmd Exception");
            Response<String> response = new Response<>();
            response.setErrorCode(2001);
            return JsonUtil.toJson(response);
        }
    }

    /**
     * 对外提供异步下发数据方式
     *
     * @param devId 设备号，手机为0
     * @param reqId 表示命令字
     * @param param 表示命令对应操作的参数
     * @param listener 表示对外提供命令执行结果的接口
     */
    public int postDeviceCmd(String devId, int reqId, String param, DeviceResponseCallback listener) {
        if (deviceManager == null) {
            LogUtil.warn(TAG, "null dev manager service");
            return 2002;
        }
        // Checked after the manager, so a missing manager gives 2002 even when the listener is
        // also null.
        if (listener == null) {
            LogUtil.warn(TAG, "listener is null");
            return 2001;
        }
        try {
            LogUtil.info(TAG, "post dev cmd, reqId=" + reqId);
            return deviceManager.sendRequest(devId, reqId, param, listener);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "postDeviceCmd RemoteException");
            return 2001;
        } catch (Exception e) {
            LogUtil.error(TAG, "postDeviceCmd Exception");
            return 2001;
        }
    }

    /**
     * 取消服务端下发数据接口
     * @param devId 设备号
     * @param reqId 命令id
     * @return 错误码
     */
    public int cancelFileRequest(String devId, int reqId) {
        // A null or empty devId is rejected with 2004 before the manager is checked.
        if (TextUtils.isEmpty(devId)) {
            LogUtil.warn(TAG, "null devId");
            return 2004;
        }
        if (deviceManager == null) {
            LogUtil.warn(TAG, "null dev manager service");
            return 2002;
        }
        try {
            return deviceManager.stopTracking(devId, reqId);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "failed to cancel file request");
            return 2001;
        }
    }

    /**
     * 接收文件
     *
     * @param devId devId
     * @param targetFile targetFile
     * @param reqId reqId
     * @param param param
     * @param listener listener
     * @return 错误码
     */
    public int downloadFile2(String devId, File targetFile, int reqId, FileRequest param, FileRequestListener listener) {
        if (deviceManager == null) {
            LogUtil.warn(TAG, "null dev manager service");
            return 2002;
        }
        LogUtil.debug(TAG, "start download file fileType:" + reqId + "param:" + param);
        try {
            LogUtil.info(TAG, "download time-consuming statistics startTime = " + System.currentTimeMillis() + " , fileType = " + reqId);
            // The stub receives the listener, the target file and reqId as its file type; only
            // RemoteException is caught here, and the manager's return value is passed through.
            return deviceManager.requestFile(devId, reqId, param, new FileRequestStub(listener, targetFile, reqId));
        } catch (RemoteException e) {
            LogUtil.error(TAG, "downloadFile() exception");
            return 2001;
        }
    }

    /**
     * Callback handed to the service by registerDeviceStateListener. The binder stub
     * (DeviceStateListener2.Stub) reads each state change and passes it to the listener kept here.
     */
    public static class StateListenerStub extends DeviceStateListener2.Stub {
        public final DeviceStateListener listener;

        public StateListenerStub(DeviceStateListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Callback handed to the service by registerDeviceNotifyListener. The binder stub
     * (DeviceNotifyListener2.Stub) parses each notification with the proxy's NotifyManager and
     * passes it to the listener kept here.
     */
    public static class NotifyListenerStub extends DeviceNotifyListener2.Stub {
        public final HealthServiceProxy proxy;

        public final DeviceNotifyListener listener;

        public NotifyListenerStub(HealthServiceProxy proxy, DeviceNotifyListener listener) {
            this.proxy = proxy;
            this.listener = listener;
        }
    }

    /**
     * Callback of one file download (downloadFile2). The binder stub (FileRequestCallback.Stub)
     * passes the events to the listener; target starts as the requested file and is replaced by
     * what the listener's onStart returns, and the received file is copied there.
     */
    public static class FileRequestStub extends FileRequestCallback.Stub {
        public final FileRequestListener callback;

        public File target;

        /**
         * Holds the reqId passed to downloadFile2.
         */
        public final int fileType;

        public boolean firstCallback = true;

        public FileRequestStub(FileRequestListener callback, File target, int fileType) {
            this.callback = callback;
            this.target = target;
            this.fileType = fileType;
        }
    }
}
