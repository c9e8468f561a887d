/*
 * Shows a recommend-to-friend screen with three formatted tips and a share button. Tapping the
 * button builds an ACTION_SEND image intent and asks for a content URI of a shareable PNG. The URI
 * comes from a PNG cached in the app's external Pictures directory. On first use that PNG is
 * written from a mipmap resource, then wrapped through FileProvider. Any failure yields an empty
 * Optional, so the tap opens no chooser and records nothing.
 */
package com.hihonor.heartstudy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.heart.analytics.tracking.HealthRecorder;
import dralenor.util.ThrottledClickListener;
import dralenor.util.ViewUtils;
import app.util2.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Optional;

/**
 * Class description: 针对一起研推荐好友
 */
public class RecommendToFriendActivity extends BaseActivity {

    public static final String TAG = "RecommendToFriendActivity";

    public static final String SHARE_IMAGE_NAME = "recommend_share_v1";

    /**
     * Relative path appended to the external Pictures directory in getShareImageFile, giving
     * <pictures>/recommend_to_friend/recommend_share_v1.PNG.
     */
    public static final String SHARE_IMAGE_PATH = "/recommend_to_friend/" + SHARE_IMAGE_NAME + ".PNG";

    /**
     * PNG is lossless, so this quality value does not change the written bytes.
     */
    public static final int COMPRESS_QUALITY = 100;

    public static final String APP_VERSION = "8.0";

    public HwTextView shareButton;

    public HwImageView shareImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_to_friend;
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.mine_share), true, R.color.background_color);
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        shareButton = findViewById(R.id.share);
        shareImage = findViewById(R.id.image);

        HwTextView tip1 = findViewById(R.id.tip1);
        // APP_VERSION fills the format argument of the first tip, while the second and third tips
        // receive the integers 1 and 2.
        tip1.setText(getString(R.string.mine_recommend_tip1, APP_VERSION));
        HwTextView tip2 = findViewById(R.id.tip2);
        tip2.setText(getString(R.string.mine_recommend_tip2, 1));

        HwTextView tip3 = findViewById(R.id.tip3);
        tip3.setText(getString(R.string.mine_recommend_tip3, 2));

        ViewUtils.applyClickListener(shareButton, new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // The first tap may decode and write the image file, and later taps reuse the
                // existing file.
                Optional<Uri> shareImageUri = getShareImageUriForActivity(RecommendToFriendActivity.this);
                // The chooser and the HealthRecorder call happen only when a URI was obtained.
                if (shareImageUri.isPresent()) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri.get());
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                    HealthRecorder.record(3);
                }
            }
        });
    }

    /**
     * Static bridge to the private resolver, used by the click listener.
     */
    public static Optional<Uri> getShareImageUriForActivity(RecommendToFriendActivity recommendToFriendActivity) {
        return recommendToFriendActivity.resolveShareImageUri();
    }

    private File getShareImageFile() {
        String absolutePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHARE_IMAGE_PATH).getAbsolutePath();
        return new File(absolutePath);
    }

    private Optional<Uri> getUriForFile(File file) {
        // The authority is the package name plus ".fileprovider"; FileProvider.getUriForFile
        // throws IllegalArgumentException when no provider with that authority covers the file.
        return Optional.ofNullable(
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file)
        );
    }

    private Optional<Uri> resolveShareImageUri() {
        File shareImageFile = getShareImageFile();
        // A file left by an earlier save is reused without decoding the resource again.
        if (shareImageFile.exists()) {
            return getUriForFile(shareImageFile);
        }
        // The drawable is looked up by name at runtime, so its id comes from SHARE_IMAGE_NAME
        // rather than an R constant.
        int imageId = getResources().getIdentifier(SHARE_IMAGE_NAME, "mipmap", getPackageName());
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), imageId);
        return saveShareBitmap(imageBitmap);
    }

    private Optional<Uri> saveShareBitmap(Bitmap bitmap) {
        FileOutputStream outputStream = null;
        try {
            File shareImageFile = getShareImageFile();
            // Parent directories and an empty file are created only when the file is absent.
            if (!shareImageFile.exists()) {
                File parentFile = shareImageFile.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                shareImageFile.createNewFile();
            }

            outputStream = new FileOutputStream(shareImageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, outputStream);
            // The stream is flushed and closed before the URI is returned, so the file is complete
            // when another app reads it.
            outputStream.flush();
            outputStream.close();
            return getUriForFile(shareImageFile);
        } catch (FileNotFoundException e) {
            Logger2.error(TAG, "saveBitmap can not find file");
        } catch (IOException e) {
            Logger2.error(TAG, "saveBitmap IO exception");
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "FileOutputStream close failed", e);
                }
            }
        }
        // Reached only after an exception, and callers treat it as "nothing to share".
        return Optional.empty();
    }

}
