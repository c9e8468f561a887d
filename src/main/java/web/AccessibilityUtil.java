/*
 * Marks back buttons for accessibility and detects a running screen reader.
 * setBackButtonDescription walks the view tree depth first and labels an ImageView as the back
 * button, reporting it as a TextView so it can take focus. isScreenReaderActive requires both that
 * AccessibilityManager is enabled and that hasSpokenFeedbackService finds a spoken-feedback
 * service. On API 26 and above that check compares the installed services against the
 * enabled-services secure setting; below 26 it compares them against running services.
 */
package web;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.membercard.R;
import com.hihonor.membercard.log.MyLogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityUtil {
    /**
     * Action and category used to build the intent that finds installed spoken-feedback
     * accessibility services.
     */
    public static final String ACCESSIBILITY_SERVICE_ACTION = "android.accessibilityservice.AccessibilityService";
    public static final String FEEDBACK_SPOKEN_CATEGORY = "android.accessibilityservice.category.FEEDBACK_SPOKEN";

    /**
     * Each group's children are visited in order: an ImageView child is labelled and ends that
     * group's loop, and any other child is searched recursively. For example, a root holding
     * [layout containing ImageView A, ImageView B] labels A during the recursion and then B. So at
     * most one direct ImageView per group is labelled.
     */
    public static void setBackButtonDescription(View rootView) {
        int i;
        ImageView backButton;
        if (rootView == null) {
            return;
        }

        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;

            for (i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                if (child instanceof ImageView) {
                    //将后退按钮的认为是TextView，可以获取焦点
                    AccessibilityUtil.overrideClassName(child, TextView.class.getName());
                    backButton = (ImageView) child;
                    backButton.setContentDescription(backButton.getContext().getString(R.string.back_button));

                    break;
                } else {
                    setBackButtonDescription(child);
                }
            }
        }
    }

    /**
     * Replaces any delegate the view already had. The new one keeps the default node info from
     * super and changes only the reported class name.
     */
    public static void overrideClassName(final View child, final String name) {
        child.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info != null) {
                    info.setClassName(name);
                }
            }
        });
    }

    /**
     * Any exception is logged and leaves the flags false. A failure in either check therefore
     * yields false, as does a null context.
     */
    public static boolean isScreenReaderActive(Context context) {
        if (context == null) {
            return false;
        }

        boolean screenReaderActive = false;
        boolean speakServiceRunning = false;

        try {
            AccessibilityManager accessibilityMgr = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            screenReaderActive = accessibilityMgr.isEnabled();
            speakServiceRunning = hasSpokenFeedbackService(context);
        } catch (Exception e) {
            MyLogUtil.e(e);
        }

        //屏幕阅读器激活、开关、服务运行
        return (screenReaderActive && speakServiceRunning);
    }

    /**
     * The setting holds a colon-separated list of enabled component names; the match ignores case.
     * For example, the value "a.b/a.b.S:c.d/c.d.T" with serviceId "c.d/c.d.T" gives true. A null
     * setting gives false.
     */
    public static boolean isServiceEnabled(Context context, String serviceId) {
        final String SERVICE_SEPARATOR = ":";
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(SERVICE_SEPARATOR.charAt(0));
        String settingRootValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (settingRootValue != null) {
            colonSplitter.setString(settingRootValue);
            while (colonSplitter.hasNext()) {
                String componentName = colonSplitter.next();
                if (componentName.equalsIgnoreCase(serviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasSpokenFeedbackService(Context context) {
        boolean screenReaderServiceRunning = false;
        String appPkgName;
        String appClsName;
        Intent intent = new Intent(ACCESSIBILITY_SERVICE_ACTION);
        intent.addCategory(FEEDBACK_SPOKEN_CATEGORY);
        PackageManager pm = context.getApplicationContext().getPackageManager();
        // Flag 0 asks for every installed service that declares the accessibility action with the
        // spoken-feedback category.
        List<ResolveInfo> list = pm.queryIntentServices(intent, 0);
        if (list != null && list.size() > 0) {
            if (Build.VERSION.SDK_INT >= 26) {
                for (ResolveInfo resInfo : list) {
                    appPkgName = resInfo.serviceInfo.packageName;
                    appClsName = resInfo.serviceInfo.name;
                    // The OR keeps the result true once any resolved service appears in the
                    // enabled list.
                    screenReaderServiceRunning |= isServiceEnabled(context.getApplicationContext(), appPkgName + "/" + appClsName);
                }
            } else {
                List<String> processPkgName = new ArrayList<>();
                ActivityManager aManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                // Integer.MAX_VALUE asks for every running service. The service's package names
                // are collected first so the resolved services can be matched against them.
                List<ActivityManager.RunningServiceInfo> list1 = aManager.getRunningServices(Integer.MAX_VALUE);

                for (ActivityManager.RunningServiceInfo rsInfo : list1) {
                    String pkgName = rsInfo.service.getPackageName();
                    processPkgName.add(pkgName);
                }

                for (ResolveInfo resForApp : list) {
                    String pkgName = resForApp.serviceInfo.packageName;
                    // The match is by package only, so any running service from the same package
                    // counts.
                    if (processPkgName != null && processPkgName.contains(pkgName)) {
                        screenReaderServiceRunning = true;
                        break;
                    }
                }
            }
        }

        return screenReaderServiceRunning;
    }

}
