/*
 * Shows the share screen carrying a stored measurement's result, and the app being recommended to
 * friends. The measurement is stored first and then opened by the result screen with the same
 * extras a list row passes. The share menu's captured intent is replayed into a ShareActivity,
 * whose card is checked against the values stored above. The recommend screen's share button must
 * produce a chooser wrapping a send intent whose image can be read back through the app's file
 * provider.
 */
package com.hihonor.heartstudy.activity;

import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.HostedApplication;
import com.hihonor.heartstudy.R;

import app.apnea.service.ApneaServiceLocator;
import app.util2.JsonUtils;
import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The share screens: a measurement's result shared as an image (AtrialDetectResultActivity's share menu ->
 * ShareActivity) and the app recommended to friends (Mine tab -> RecommendToFriendActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public class ShareScreensTest {

    @Test
    public void resultAndAppAreShared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AtrialDetectData data = new AtrialDetectData();
        data.setId("share-1");
        // One hour earlier than now (3,600,000 ms), so the stored result is in the past.
        data.setTimeStamp(System.currentTimeMillis() - 3_600_000L);
        data.setMeasureType(1);
        // The test pins nothing to what 4 means, but the share title below must be
        // CommonUtil.getExceptionText(4), so the same value is checked at both ends.
        data.setPredictResult(4);
        data.setMinHearRate(61);
        data.setAverageHeartRate(93);
        data.setMaxHeartRate(142);
        // The result screen is given the row's id, so the row is written first;
        // AppProcess.onWorker runs the store call off the main thread.
        AppProcess.onWorker(() -> ApneaServiceLocator.getInstance().getAtrialDetectStore().get()
                .storeDetectData(false, data));
        // as a row of the home tab's measurement list opens it
        Bundle bundle = new Bundle();
        // The whole measurement goes in as JSON, beside its measure type and id, under the keys a
        // list row uses.
        bundle.putString("atrialOriginData", JsonUtils.toJson(data));
        bundle.putInt("measureType", data.getMeasureType());
        bundle.putString("dataId", data.getId());
        Intent intent = new Intent(app, AtrialDetectResultActivity.class);
        intent.putExtras(bundle);
        AtrialDetectResultActivity result = Robolectric.buildActivity(AtrialDetectResultActivity.class, intent)
                .setup().get();
        // Sharing before the fragment holds its atrialDetectDrawBean argument would race the
        // screen's own loading, so the menu is clicked only once that argument exists.
        waitFor(() -> result.currentFragment != null && result.currentFragment.getArguments() != null
                && result.currentFragment.getArguments().getString("atrialDetectDrawBean") != null);

        // Under Robolectric the started activity is only recorded, so the next lines take its
        // intent and build the ShareActivity from it.
        shadowOf(result).clickMenuItem(R.id.btn_share);
        Intent opened = shadowOf(result).getNextStartedActivity();
        assertNotNull("share not opened", opened);
        assertEquals(ShareActivity.class.getName(), opened.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, opened).setup().get();
        // The title must be orange, not just carry the right text.
        assertEquals(CommonUtil.getExceptionText(4), share.titleText.getText().toString());
        assertEquals(app.getColor(R.color.orange_f46629), share.titleText.getCurrentTextColor());
        // Each rate line is formatted from the same resource the screen uses, so 61, 93 and 142
        // above must come through unchanged.
        assertEquals(UiUtils.getStringFormatted(R.string.min_heart_rate_unit, 61), share.minRateText.getText()
                .toString());
        assertEquals(UiUtils.getStringFormatted(R.string.average_heart_rate_unit, 93),
                share.averageRateText.getText().toString());
        assertEquals(UiUtils.getStringFormatted(R.string.max_heart_rate_unit, 142),
                share.maxRateText.getText().toString());
        assertEquals(View.VISIBLE, share.analyzeContainer.getVisibility());
        // the result screen's texts come along (copy_write)
        assertEquals(app.getString(R.string.heart_ration_exce_fangchan), share.detectText.getText().toString());
        assertEquals(app.getString(R.string.atrial_fibrillation_heart), share.stateDetailText.getText().toString());
        // An empty shareUri would mean the card's image was never produced.
        assertTrue(share.shareUri.isPresent());

        // the Mine tab's "recommend to friends" (one test: FileProvider keeps the folders it
        // first saw for the JVM, and each test has its own)
        intent = new Intent(app, RecommendToFriendActivity.class);
        // Setting the package keeps the intent inside this app, as the Mine tab's own launch
        // would.
        intent.setPackage(app.getPackageName());
        RecommendToFriendActivity recommend = Robolectric.buildActivity(RecommendToFriendActivity.class, intent)
                .setup().get();
        // The tip is checked with "8.0" filled in.
        assertEquals(app.getString(R.string.mine_recommend_tip1, "8.0"),
                ((TextView) recommend.findViewById(R.id.tip1)).getText().toString());
        // the picture with the code that tip asks to scan
        assertNotNull(recommend.shareImage.getDrawable());

        recommend.shareButton.performClick();
        // The button starts a chooser, so the send intent sits inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(recommend).getNextStartedActivity();
        assertNotNull("nothing shared", chooser);
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image must come from this app's own provider, named after the package plus
        // ".fileprovider".
        assertEquals(app.getPackageName() + ".fileprovider", image.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(image)) {
            // read() returns -1 at end of stream, so a value of 0 or more shows the file opens and
            // holds at least one byte.
            assertTrue(in.read() >= 0);
        }
    }
}
