// Stand-in for the system updater (com.hihonor.systemappsupdater), a device app that can't be had here: its
// content provider (string sys_updater_provider_uri_string), which the update SDK's CallApiImpl asks for this
// app's newest version. It answers from SystemUpdaterClient (no newer version unless a test sets one); the host
// registers it (src/test/java/com/hihonor/heartstudy/HostedApplication).
package com.dorbebex.updater.upsdk.f;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dorbebex.updater.upsdk.CallApiImpl.BundleKeys;
import com.dorbebex.updater.upsdk.CallApiImpl.ProviderMethods;
import com.dorbebex.updater.upsdk.UpdateSdkImpl;
import com.dorbebex.updater.upsdk.c.AppInfo;
import com.dorbebex.updater.upsdk.c.AppInfoData;
import com.dorbebex.updater.upsdk.g.AppInfoUtils;
import com.dorbebex.updater.upsdk.g.PackageUtils;

public class SystemUpdaterProvider extends ContentProvider {
    /** queryAppUpdateInfo: result code 0 with the newer version's details, 1 when the asking version is the newest. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!ProviderMethods.QUERY_APP_UPDATE_INFO.equals(method)) {
            return null;
        }
        AppInfoData answer = SystemUpdaterClient.queryAppInfo(getContext(), extras.getString(BundleKeys.PACKAGE_NAME));
        Bundle result = new Bundle();
        if (UpdateSdkImpl.isAppInfoInvalid(answer,
                PackageUtils.parseVersionCode(extras.getString(BundleKeys.VERSION_CODE)))) {
            result.putInt(BundleKeys.RESULT_CODE, 1);
            return result;
        }
        AppInfo newer = answer.getData().get(0);
        result.putInt(BundleKeys.RESULT_CODE, 0);
        result.putString(BundleKeys.VERSION_CODE, newer.getVersionCode());
        result.putString(BundleKeys.VERSION_NAME, newer.getVersionName());
        result.putLong(BundleKeys.APK_SIZE, AppInfoUtils.getSize(newer));
        result.putString(BundleKeys.DESC, newer.getDesc());
        result.putString(BundleKeys.FORCE, newer.getForced());
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
