/*
 * Application base that, in onCreate, records itself and main-thread handles in static fields and
 * then runs the startup sequence in initComponents. The statics give code without a Context the
 * app context, main Handler, thread, thread id and Looper; they stay null or zero until onCreate
 * has run. Screen metrics are read from resources on the first getDensity, getScreenHeight or
 * getScreenWidth call and cached. Subclasses hook in through onAfterViewModelInit and other
 * overridable methods, and killAllProcesses ends this app's processes with the current one last.
 */
package com.hihonor.lib.base.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.tencent.mmkv.MMKV;

import java.util.List;

import base.config.AppConfig;
import app.util2.Logger2;
import shared.modules.base.lib.startup.BackgroundInitializer;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 应用主框架类
 */
public class BaseApplication extends Application implements ViewModelStoreOwner {
    public static final String TAG = "BaseApplication";
    /**
     * 是否调试模式
     */
    public boolean isDebug = false;
    /**
     * Changed only through setReady; nothing in this class sets it.
     */
    public boolean isReady = false;
    /**
     * Null until initComponents creates it, so getViewModelStore returns null if called before
     * onCreate.
     */
    public ViewModelStore viewModelStore;
    public static Context appContext;
    public static BaseApplication instance;
    public static Handler mainHandler;
    public static Thread mainThread;
    /**
     * Filled from Process.myTid, the kernel thread id, not Thread.getId of mainThread.
     */
    public static long mainThreadId;
    public static Looper mainLooper;
    public String processName;
    /**
     * Null until the first metric getter reads it from resources or setDisplayMetrics sets it;
     * once set it is kept, so later resource changes do not update it.
     */
    public DisplayMetrics displayMetrics = null;
    /**
     * Needs onCreate to have run, since appContext is set there. FLAG_ACTIVITY_CLEAR_TOP finishes
     * activities above an existing instance of the launch activity; FLAG_ACTIVITY_NEW_TASK lets the
     * application context start it.
     */
    public static void restartApp() {
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        Logger2.info(TAG, "restart");
    }

    /**
     * 获取应用程序Context
     *
     * @return 返回Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        BaseApplication.appContext = appContext;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setMainHandler(Handler mainHandler) {
        BaseApplication.mainHandler = mainHandler;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static void setMainThread(Thread t) {
        mainThread = t;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    public static void setMainThreadId(long mainThreadId) {
        BaseApplication.mainThreadId = mainThreadId;
    }

    public static Looper getMainThreadLooper() {
        return mainLooper;
    }

    public static void setMainLooper(Looper mainLooper) {
        BaseApplication.mainLooper = mainLooper;
    }

    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    public String getCurrentProcessName() {
        return processName;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public float getDensity(){
        // Same lazy fill as in getScreenHeight and getScreenWidth: resources are read only when
        // nothing is cached yet.
        if (displayMetrics == null)
            setDisplayMetrics(getResources().getDisplayMetrics());
        return displayMetrics.density;
    }
    public int getScreenHeight(){
        if (displayMetrics == null)
            setDisplayMetrics(getResources().getDisplayMetrics());
        return displayMetrics.heightPixels;
    }
    public int getScreenWidth(){
        if (displayMetrics == null)
            setDisplayMetrics(getResources().getDisplayMetrics());
        return displayMetrics.widthPixels;
    }
    /**
     * MMKV starts first. BackgroundInitializer runs on its own new thread while the rest goes on
     * here. viewModelStore is set before onAfterViewModelInit, so overrides may call
     * getViewModelStore.
     */
    public void initComponents() {
        MMKV.initialize(this);
        Schedulers.newThread().scheduleDirect(BackgroundInitializer::initialize);
        AppConfig.loadConfig(this);
        this.viewModelStore = new ViewModelStore();
        onAfterViewModelInit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and appContext are set before initComponents so code reached from there can use
        // getInstance and getAppContext.
        instance = this;
        setAppContext(getApplicationContext());
        setMainThread(Thread.currentThread());
        setMainThreadId(android.os.Process.myTid());
        // The no-argument Handler binds to the calling thread's Looper, which in onCreate is the
        // main one.
        setMainHandler(new Handler());
        setMainLooper(Looper.getMainLooper());
        initComponents();
        Logger2.info(TAG, "Application onCreate");
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Runs inside initComponents right after viewModelStore exists; empty here.
     */
    public void onAfterViewModelInit() {

    }

    /**
     * Not called from this class; empty here.
     */
    public void onAppCreated() {

    }

    /**
     * Returns true and is not read anywhere in this class.
     */
    public boolean shouldInitLibs() {
        return true;
    }

    /**
     * 关闭全部其他进程，再结束当前进程
     */
    public void killAllProcesses() {
        if(getSystemService(ACTIVITY_SERVICE) instanceof ActivityManager) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
            // Every listed process other than this one is killed first, since killing this pid
            // would end the loop.
            for (ActivityManager.RunningAppProcessInfo app : apps) {
                if (app.pid != android.os.Process.myPid())
                    android.os.Process.killProcess(app.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if this process is still alive after killProcess.
        System.exit(0);
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
