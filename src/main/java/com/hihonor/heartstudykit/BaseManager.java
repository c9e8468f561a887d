/*
 * Base class for managers that binds services through shared singletons. The constructor keeps the
 * application context and fetches the health service proxy, the API-level manager and the
 * health-data service proxy once, so subclasses share them. The two level methods run a bind
 * through the matching binder singleton with that stored context.
 */
package com.hihonor.heartstudykit;

import android.content.Context;

import com.hihonor.heartstudykit.apilevel.ApiLevelManager;
import com.hihonor.heartstudykit.service.HealthDataServiceBinder;
import com.hihonor.heartstudykit.service.HealthDataServiceProxy;
import com.hihonor.heartstudykit.service.HealthServiceBinder;
import com.hihonor.heartstudykit.service.HealthServiceProxy;

/**
 * 功能描述 通过Binder模式连接服务端的各service，提供子类调用各service的方法
 */
public class BaseManager {

    public Context context;

    public ApiLevelManager apiLevelManager = null;

    public HealthServiceProxy healthServiceProxy = null;

    public HealthDataServiceProxy healthDataServiceProxy = null;

    public BaseManager(Context context) {
        // Keeps the application context rather than the one passed in, so a long-lived manager
        // does not hold a caller's Activity; a null context throws here.
        this.context = context.getApplicationContext();
        healthServiceProxy = HealthServiceProxy.getInstance(this.context);
        apiLevelManager = ApiLevelManager.getInstance();
        healthDataServiceProxy = HealthDataServiceProxy.getInstance();
    }

    public int getHealthDataServiceApiLevel2() {
        // Returns whatever int the health-data binder's bindService yields for the stored
        // application context; a new bind is attempted on each call.
        return HealthDataServiceBinder.getInstance().bindService(context);
    }

    public int getHealthServiceApiLevel2() {
        // Same as the health-data variant, but goes through the health service binder singleton.
        return HealthServiceBinder.getInstance().bindService(context);
    }
}
