/*
 * Tracks per-device monitor subscriptions and talks to the health service for them. query sends a
 * blocking device command and turns the JSON reply into a Response. register and unRegister keep
 * listeners in a MonitorRegister per device id, sending a subscribe command only when an item gets
 * its first listener and an unsubscribe command listing items left with none. Each method runs its
 * checks in a fixed order (device, arguments, service API level, monitor_base support), and a
 * failure becomes a Response with success false and that code. The single callback object receives
 * record changes and routes them through codeToItem to the device's register.
 */
package com.hihonor.heartstudykit.monitor;

import android.content.Context;

import com.hihonor.heartstudykit.BaseManager;
import com.hihonor.heartstudykit.api.device.Device;
import com.hihonor.heartstudykit.api.monitor.MonitorClient;
import com.hihonor.heartstudykit.api.monitor.MonitorItem;
import com.hihonor.heartstudykit.api.monitor.MonitorListener;
import com.hihonor.heartstudykit.service.Response;
import com.hihonor.heartstudykit.utils.JsonUtil;
import com.hihonor.heartstudykit.utils.LogUtil;
import com.hihonor.heartstudykit.utils.StringUtil;

import app.research.ipc.DeviceResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorClientImpl extends BaseManager implements MonitorClient {
    public static final String TAG = MonitorClientImpl.class.getSimpleName();

    /**
     * Item to the code sent as the payload of a query command; an item missing here fails query
     * with 2004.
     */
    public static final HashMap<MonitorItem, Integer> queryCodes = new HashMap<>();

    /**
     * Item to the code sent when subscribing and listed when unsubscribing; an item missing here
     * fails register with 2004 and is left out of unsubscribe payloads.
     */
    public static final HashMap<MonitorItem, Integer> registerCodes = new HashMap<>();

    /**
     * Reverse of registerCodes, used by ResponseCallback to turn the item code of a record change
     * back into a MonitorItem; a code absent here is dropped.
     */
    public static final HashMap<Integer, MonitorItem> codeToItem = new HashMap<>();

    /**
     * Set only through getInstance; the public constructor can build further instances that this
     * field does not track.
     */
    public static volatile MonitorClientImpl instance = null;

    /**
     * Device id to that device's listener table; an entry is created on the first register for the
     * device and removed by unRegister once its table is empty, or by clearSubscribe.
     */
    public ConcurrentHashMap<String, MonitorRegister> registers = new ConcurrentHashMap<>();

    static {
        // Only MONITOR_ITEM_WEAR is filled in, so every other item is rejected; supporting a new
        // item needs matching entries in all three maps, or its record changes will never reach
        // listeners.
        queryCodes.put(MonitorItem.MONITOR_ITEM_WEAR, 2);

        registerCodes.put(MonitorItem.MONITOR_ITEM_WEAR, 2);

        codeToItem.put(2, MonitorItem.MONITOR_ITEM_WEAR);
    }

    public MonitorClientImpl(Context context) {
        super(context);
    }

    /**
     * 获取服务管理对象单例
     */
    public static MonitorClientImpl getInstance(Context context) {
        // Double-checked locking on the class with the volatile field: the first caller's context
        // builds the instance, and a context passed on a later call is ignored.
        if (instance == null) {
            synchronized (MonitorClientImpl.class) {
                if (instance == null) {
                    instance = new MonitorClientImpl(context);
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 清除所有的register
     */
    public void clearSubscribe() {
        // Each table is emptied under its own lock, the lock notifyChanged holds, so no
        // notification runs over a half-cleared table; no unsubscribe command is sent to any
        // device, only local state is dropped.
        LogUtil.debug(TAG, "clearSubscribe begin");
        Iterator<Map.Entry<String, MonitorRegister>> iter = registers.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<String, MonitorRegister> entry = iter.next();
            MonitorRegister register = entry.getValue();
            synchronized(register.listeners) {
                Iterator<Map.Entry<com.hihonor.heartstudykit.api.monitor.MonitorItem, ArrayList<MonitorListener>>> it = register.listeners.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<com.hihonor.heartstudykit.api.monitor.MonitorItem, ArrayList<MonitorListener>> itemEntry = it.next();
                    ArrayList<MonitorListener> listeners = itemEntry.getValue();
                    listeners.clear();
                }
                register.listeners.clear();
            }
        }
        registers.clear();
        LogUtil.debug(TAG, "clearSubscribe end");
    }

    @Override
    public Response query(Device device, MonitorItem monitorItem) {
        LogUtil.info(TAG, "query");
        // A null device, one reported as not connected, or one with a null or empty id gives 2014
        // before anything else is checked.
        if (device == null || !device.isConnected() || StringUtil.isNullOrEmpty(device.getId())) {
            LogUtil.info(TAG, "query failed, code = 2014");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2014);
            return res;
        }

        if (monitorItem == null || !queryCodes.containsKey(monitorItem)) {
            LogUtil.info(TAG, "query failed, code = 2004");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2004);
            return res;
        }

        // Uses getHealthServiceApiLevel2, not the health data variant, and returns its code as the
        // error when it is not 100000.
        int code = getHealthServiceApiLevel2();
        if (code != 100000) {
            LogUtil.info(TAG, "query failed, code = " + code);
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(code);
            return res;
        }

        if (!apiLevelManager.isSupported("monitor_base")) {
            LogUtil.info(TAG, "query failed, code = 2024");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2024);
            return res;
        }

        // The request id is built from 2003 and 1, where register uses 2 and unRegister 3; the
        // item's query code goes as a string, for example "2" for MONITOR_ITEM_WEAR, and the call
        // returns the JSON reply.
        String json = healthServiceProxy.sendDeviceCmd(device.getId(), healthServiceProxy.buildReqId(
            2003, 1), String.valueOf(queryCodes.get(monitorItem)));

        // Logged whatever the reply says; the outcome is what Response.jsonToResponse reads from
        // the JSON.
        LogUtil.info(TAG, "query success");
        return Response.jsonToResponse(json);
    }

    @Override
    public Response register(Device device, MonitorItem monitorItem, MonitorListener monitorListener) {
        LogUtil.info(TAG, "register");
        if (device == null || !device.isConnected() || StringUtil.isNullOrEmpty(device.getId())) {
            LogUtil.info(TAG, "register failed, code = 2014");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2014);
            return res;
        }

        if (monitorItem == null || !registerCodes.containsKey(monitorItem)) {
            LogUtil.info(TAG, "register failed, code = 2004");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2004);
            return res;
        }

        // A null listener gets the same 2004 as an unknown item, so the code alone does not tell
        // them apart.
        if (monitorListener == null) {
            LogUtil.info(TAG, "register failed, code = 2004");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2004);
            return res;
        }
        int code = getHealthServiceApiLevel2();
        if (code != 100000) {
            LogUtil.info(TAG, "register failed, code = " + code);
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(code);
            return res;
        }

        if (!apiLevelManager.isSupported("monitor_base")) {
            LogUtil.info(TAG, "register failed, code = 2024");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2024);
            return res;
        }

        // Creates the device's table on its first subscription; the table is then read back from
        // the map so later steps use the stored one.
        if (!registers.containsKey(device.getId())) {
            MonitorRegister register = new MonitorRegister();
            registers.put(device.getId(), register);
        }

        MonitorRegister register = registers.get(device.getId());
        boolean needRegister = false;
        // Under the table lock, the first listener for an item starts a new list and marks the
        // item for a device subscription; a later listener is added only if no equal one is
        // present, so registering the same listener twice keeps one entry and still succeeds.
        synchronized(register.listeners) {
            if (!register.listeners.containsKey(monitorItem)) {
                ArrayList<MonitorListener> listeners = new ArrayList<>();
                listeners.add(monitorListener);
                register.listeners.put(monitorItem, listeners);
                needRegister = true;
            } else {
                ArrayList<MonitorListener> listeners = register.listeners.get(monitorItem);
                boolean isIn = false;
                for (MonitorListener listener : listeners) {
                    if (listener.equals(monitorListener)) {
                        isIn = true;
                        break;
                    }
                }
                if (!isIn) {
                    listeners.add(monitorListener);
                }
            }
        }
        // Only the first listener of an item triggers the device command with the callback;
        // further listeners share that subscription and succeed with 100000 without contacting the
        // service.
        if (needRegister) {
            code = healthServiceProxy.postDeviceCmd(device.getId(), healthServiceProxy.buildReqId(
                      2003, 2),
                      String.valueOf(registerCodes.get(monitorItem)), callback);
        } else {
            code = 100000;
        }

        LogUtil.info(TAG, "register successed, code = " + code);
        Response res = new Response();
        res.setErrorCode(code);
        // On failure the listener is removed from every item in the table. Example: the first
        // register of L for MONITOR_ITEM_WEAR on device d1 stores {WEAR:[L]} and posts "2"; if
        // another code returns, removeListener empties WEAR and drops the key, so a later register
        // retries the command, while the empty table stays in registers.
        if (code == 100000) {
            res.setSuccess(true);
        } else {
            res.setSuccess(false);
            register.removeListener(monitorListener);
        }
        return res;
    }

    @Override
    public Response unRegister(Device device, MonitorListener monitorListener) {
        LogUtil.info(TAG, "unRegister");
        // Unlike register, a device that is not connected is accepted; only a null device or a
        // missing id gives 2014.
        if (device == null || StringUtil.isNullOrEmpty(device.getId())) {
            LogUtil.info(TAG, "unRegister failed, code = 2014");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2014);
            return res;
        }
        if (monitorListener == null) {
            LogUtil.info(TAG, "unRegister failed, code = 2004");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2004);
            return res;
        }

        int code = getHealthServiceApiLevel2();
        if (code != 100000) {
            LogUtil.info(TAG, "unRegister failed, code = " + code);
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(code);
            return res;
        }
        if (!apiLevelManager.isSupported("monitor_base")) {
            LogUtil.info(TAG, "unRegister failed, code = 2024");
            Response res = new Response();
            res.setSuccess(false);
            res.setErrorCode(2024);
            return res;
        } else {
            LogUtil.info(TAG, "unRegister successed");
            Response res = new Response();
            // A device with no table has nothing to undo, so success is returned without
            // contacting the service.
            if (!registers.containsKey(device.getId())) {
                LogUtil.info(TAG, "getResponse successed, code = " + 100000);
                res.setErrorCode(100000);
                res.setSuccess(true);
            } else {
                MonitorRegister register = registers.get(device.getId());
                // removeListener drops the listener from every item and returns the items whose
                // lists are now empty, including ones already empty; their register codes become
                // the unsubscribe payload.
                ArrayList<MonitorItem> unRegisterItems = register.removeListener(monitorListener);
                ArrayList<Integer> codes = new ArrayList<>();
                for(MonitorItem item : unRegisterItems) {
                    if (!registerCodes.containsKey(item)) {
                        continue;
                    }
                    codes.add(registerCodes.get(item));
                }
                // The command is posted even when codes is empty, for instance when other
                // listeners still hold every item or the listener was never stored.
                code = healthServiceProxy.postDeviceCmd(device.getId(), healthServiceProxy.buildReqId(
                       2003, 3), JsonUtil.listToJson(codes), callback);
                // The listener was already removed locally and a failed post does not restore it;
                // a successful post also drops the device's table once it holds no items.
                if (code == 100000) {
                    boolean needRemove = false;
                    synchronized(register.listeners) {
                        if (register.listeners.size() == 0) {
                            needRemove = true;
                        }
                    }
                    if (needRemove) {
                        registers.remove(device.getId());
                    }
                    res.setSuccess(true);
                } else {
                    res.setSuccess(false);
                }

                LogUtil.info(TAG, "getResponse successed, code = " + code);
                res.setErrorCode(code);
            }
            return res;
        }
    }

    /**
     * One callback per client, passed with every register and unRegister command so replies and
     * record changes come back to this client's registers.
     */
    public final DeviceResponseCallback callback = new ResponseCallback(this);

    /**
     * The one callback handed to the service for monitor requests; the binder stub
     * (DeviceResponseCallback.Stub) decodes each reply and fans the change out to the client's
     * registers.
     */
    public static class ResponseCallback extends DeviceResponseCallback.Stub {
        /**
         * The client whose registers map receives the routed changes.
         */
        public final MonitorClientImpl client;

        public ResponseCallback(MonitorClientImpl client) {
            this.client = client;
        }

        /**
         * Ignores an item code absent from codeToItem or a device with no table; otherwise, for
         * example, itemType 2 on device d1 becomes MONITOR_ITEM_WEAR and notifyChanged calls each
         * listener of that item with value.
         */
        public void onRecordChange(String deviceId, int itemType, long value) {
            LogUtil.info(TAG, "onRecordChange");
            if (!codeToItem.containsKey(itemType) || !client.registers.containsKey(deviceId)) {
                return;
            }
            MonitorItem item = codeToItem.get(itemType);
            MonitorRegister register = client.registers.get(deviceId);
            register.notifyChanged(item, value);
        }
    }
}
