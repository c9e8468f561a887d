/*
 * Lets the user pick images or videos, agree to log collection, and upload the picks together with
 * the app's log directory. It shows progress and asks for confirmation before an upload is
 * abandoned. Taps and back presses drive the state field: submit checks the checkbox and Wi-Fi,
 * uploadLogs builds the file lists and starts a LogUploadTask, and bindData takes the result list.
 * Dialogs go through SupportDialogFragment with an int type and, for exit and network, a
 * Serializable inner listener that calls back into this activity. Picker results arrive in
 * onActivityResult, which filters them by size before handing the URIs to the FileListAdapter.
 */
package com.hihonor.android.support.ui;

import android.app.DialogFragment;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hihonor.android.support.R;
import com.hihonor.android.support.adapter.FileListAdapter;
import com.hihonor.android.support.ui.fragment.SupportDialogFragment;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwcheckbox.widget.HwCheckBox;

import app.AccountManager;
import app.logs.AppLogUtils;
import app.upload.task.LogUploadTask;
import app.device.NetworkUtil2;
import app.device.ScreenUtil;
import app.time.StringUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日志上传
 *
 */

public class LogUploadActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG4 = "LogUploadActivity";

    public static final int REQUEST_PICK = 1;

    public static final int REQUEST_SHOW = 2;

    /**
     * In this class it only fills the picture tip text in initViews.
     */
    public static final int MAX_PIC_COUNT = 4;

    public TextView subTitleText;

    public ImageView endIcon;

    public List<Uri> selectedUris = new ArrayList<Uri>();

    public HwCheckBox agreeCheckBox;

    public RecyclerView picsRecycler;

    public TextView picTipsText;

    public FileListAdapter fileAdapter;

    public HwButton submitButton;

    public View progressContainer;

    public LogUploadTask uploadTask;

    /**
     * Last list handed to bindData, kept so ExitConfirmListener can process it if the upload ended
     * while the exit dialog was open.
     */
    public List uploadResult;

    public static final int STATE_IDLE = 0;

    public static final int STATE_UPLOADING = 1;

    public static final int STATE_DONE = 2;

    public static final int STATE_CANCELING = 3;

    /**
     * Set to UPLOADING in uploadLogs, to CANCELING when the user tries to leave mid-upload, and to
     * DONE in bindData. ExitConfirmListener can also set the value 4 or restore UPLOADING.
     */
    public int state = STATE_IDLE;

    /**
     * Locks the UI first, then resolves each non-null adapter URI to a filesystem path through
     * AppLogUtils. Null slots are skipped.
     */
    private void uploadLogs() {
        updateUploadUi(false);
        List<File> files = new ArrayList<>();
        for (Uri uri : fileAdapter.getUris()) {
            if (uri != null) {
                files.add(new File(AppLogUtils.getFilePathFromUri(this, uri)));
            }
        }

        // The account log directory goes in as the single cache entry only when it is set and
        // differs from the external cache dir. An empty path, or one equal to
        // getExternalCacheDir(), leaves caches empty.
        List<File> caches = new ArrayList<>(1);
        if (!StringUtils2.isEmpty(AccountManager.getLogPath()) && !AccountManager.getLogPath().equals(
                getExternalCacheDir().getAbsolutePath())) {
            caches.add(new File(AccountManager.getLogPath()));
        }

        // State is set before execute, so a back press right after submit already goes through the
        // exit dialog.
        state = STATE_UPLOADING;
        uploadTask = new LogUploadTask(getApplicationContext(), this, caches, files);
        uploadTask.execute();
    }

    /**
     * Only Wi-Fi counts as connected. On mobile data or with no network, the retry dialog is shown
     * and false stops the submit.
     */
    private boolean checkNetwork() {
        boolean isWifiConnected = NetworkUtil2.isWifiConnected(getApplicationContext());
        if (!isWifiConnected) {
            showNetworkDialog();
            return false;
        }

        return true;
    }

    /**
     * Called with false when an upload starts and true when it finishes or is cancelled. It
     * disables submit and the checkbox, passes selection mode 0 instead of 1 to the adapter, and
     * shows the progress container while uploading.
     */
    private void updateUploadUi(boolean enable) {
        submitButton.setEnabled(enable);
        agreeCheckBox.setEnabled(enable);
        fileAdapter.setSelectionMode(enable ? 1 : 0);
        progressContainer.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    /**
     * Must be Serializable to travel in the dialog's Bundle. The positive button calls uploadLogs
     * directly, so a retry does not repeat the Wi-Fi check; any other button does nothing.
     */
    public class NetworkRetryListener implements DialogInterface.OnClickListener, Serializable {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    uploadLogs();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                default:
                    break;
            }
        }
    }

    /**
     * Answers the exit dialog opened in state CANCELING: the positive button cancels the task with
     * interruption and unlocks the UI, and the negative button returns to UPLOADING.
     */
    public class ExitConfirmListener implements DialogInterface.OnClickListener, Serializable {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    uploadTask.cancel(true);
                    updateUploadUi(true);
                    // upload cancelled by the user
                    state = 4;
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    state = STATE_UPLOADING;
                    break;
                default:
                    break;
            }

            // State is DONE here only if bindData ran while the dialog was open and the dialog
            // closed through neither button. The saved result is then handled as a normal
            // completion.
            if (state == STATE_DONE) {
                bindData(uploadResult, null);
            }
        }
    }

    /**
     * Dialog type 2 is sent with no message, labels or listener in its bundle.
     */
    private void showPermissionDialog() {
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("type", 2);
        } catch (BadParcelableException e) {
            Log.e(TAG4, "showMagicDialog: bundle catch BadParcelableException!");
        }
        DialogFragment suggestFragment = new SupportDialogFragment();
        suggestFragment.setArguments(bundle);
        suggestFragment.show(getFragmentManager(), "Dialog-Permission");
    }

    /**
     * Type 1 dialog with a message plus exit and cancel labels. The ExitConfirmListener instance
     * travels inside the arguments bundle.
     */
    private void showExitDialog() {
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("type", 1);
            bundle.putString("message", getString(R.string.support_log_upload_interrupt_message));
            bundle.putString("yes", getString(R.string.support_exit));
            bundle.putString("no", getString(R.string.support_search_cancel));
            bundle.putSerializable("listener", new ExitConfirmListener());
        } catch (BadParcelableException e) {
            Log.e(TAG4, "showMagicDialog: bundle catch BadParcelableException!");
        }
        DialogFragment logExitFragment = new SupportDialogFragment();
        logExitFragment.setArguments(bundle);
        logExitFragment.show(getFragmentManager(), "Dialog-Exit-Upload");

    }

    /**
     * Type 3 dialog carrying a NetworkRetryListener for the retry button.
     */
    private void showNetworkDialog() {
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("type", 3);
            bundle.putSerializable("listener", new NetworkRetryListener());
        } catch (BadParcelableException e) {
            Log.e(TAG4, "showMagicDialog: bundle catch BadParcelableException!");
        }
        DialogFragment netSetFragment = new SupportDialogFragment();
        netSetFragment.setArguments(bundle);
        netSetFragment.show(getFragmentManager(), "Dialog-Network");
    }

    @Override
    public void setTipsVisibility(int visibility) {
        findViewById(R.id.log_upload).setVisibility(visibility);
    }

    /**
     * While the exit dialog is up (CANCELING), the result is only stored and state set to DONE,
     * with no UI change or toast here.
     */
    @Override
    public void bindData(List list, Class cls) {
        uploadResult = list;
        if (state == STATE_CANCELING) {
            state = STATE_DONE;
            return;
        }
        state = STATE_DONE;

        updateUploadUi(true);

        // Success means a first element equal to the string "success". A null or empty list, or
        // any other first element, shows the failure toast and leaves the screen open for another
        // try.
        if (list != null && !list.isEmpty() && list.get(0) != null && list.get(0) instanceof String
                && "success".equals(list.get(0))) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.support_log_submit_success),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.support_log_submit_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = null;
        switch (requestCode) {
            case REQUEST_PICK:
                if (data != null) {
                    String uriString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    // selectedCount keeps the number of picked items. If any item is dropped by
                    // the size check, uris ends up shorter and the limit toast below fires.
                    int selectedCount = 0;
                    if (clipData != null) {
                        selectedCount = clipData.getItemCount();
                        uris = new ArrayList<Uri>(selectedCount);
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            try {
                                ParcelFileDescriptor parcelFileDescriptor = getContentResolver()
                                        .openFileDescriptor(item.getUri(), "r");
                                // 104857600 bytes is 100 × 1024 × 1024, matching the 100 passed to
                                // the limit toast, and larger files are left out. A URI that
                                // cannot be opened is logged and skipped.
                                if (parcelFileDescriptor.getStatSize() <= 104857600L) {
                                    uris.add(item.getUri());
                                }
                            } catch (FileNotFoundException exception) {
                                Log.w(TAG4,
                                        "get file size error : file not found exception, "
                                                + item.getUri().toString());
                            }
                        }
                    }

                    // When a single data URI is present, it replaces the list built from the clip
                    // items.
                    if (uriString != null) {
                        uris = Arrays.asList(Uri.parse(uriString));
                    }

                    if (uris != null && selectedCount > uris.size()) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.support_filesize_limit, 100),
                                Toast.LENGTH_SHORT).show();
                    }

                    // Only a non-empty list reaches the adapter, with mode 1.
                    if (uris != null && !uris.isEmpty()) {
                        fileAdapter.updateUris(uris, 1);
                    }
                }
                break;
            case REQUEST_SHOW:
                Log.d(TAG4, resultCode + data.getData().toString());
                break;
            default:
                Log.e(TAG4, "unknown request code" + requestCode);
                break;
        }
    }

    /**
     * During an upload, back does not leave: it switches to CANCELING and asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        if (state == STATE_UPLOADING) {
            state = STATE_CANCELING;
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar back button follows the same rule as onBackPressed but calls finish
        // directly.
        if (id == R.id.img_topbar_back) {
            if (state == STATE_UPLOADING) {
                state = STATE_CANCELING;
                showExitDialog();
            } else {
                finish();
            }
        } else if (id == R.id.btn_log_submit) {
            // Submit requires the consent checkbox first, then a Wi-Fi connection, before
            // uploading.
            if (!agreeCheckBox.isChecked()) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.support_please_check_log), Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (checkNetwork()) {
                    uploadLogs();
                }
            }
        } else if (id == R.id.top_bar_end_icon) {
            // The upload history screen is not opened while an upload is running.
            if (state != STATE_UPLOADING) {
                startActivity(new Intent(this, LogUpHistActivity.class));
            }
        }

    }

    /**
     * Reapplies the content width and the submit button's min and max widths for the new
     * configuration, replacing the values taken from the context in initViews.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenUtil.applyViewWidth(newConfig, findViewById(R.id.main_content_view));
        submitButton.setMinWidth(ScreenUtil.configGridMargin(newConfig));
        submitButton.setMaxWidth(ScreenUtil.configGridPadding(newConfig));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 with at least one result is handled, and only the first permission
        // is examined.
        if (requestCode != 0 || permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        // A denial with no rationale to show opens the permission dialog, and a grant opens a
        // multi-select picker for images and videos that returns as REQUEST_PICK. A denial where a
        // rationale could still be shown does nothing.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
            showPermissionDialog();
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*;video/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    private void initViews() {
        setTitleText(getString(R.string.support_log_upload_title));

        endIcon = findViewById(R.id.top_bar_end_icon);
        endIcon.setOnClickListener(this);
        endIcon.setImageResource(R.drawable.ic_record);

        ForegroundColorSpan red = new ForegroundColorSpan(
                getResources().getColor(R.color.magic_functional_red));
        ForegroundColorSpan blue = new ForegroundColorSpan(
                getResources().getColor(R.color.magic_functional_blue));

        subTitleText = (TextView) findViewById(R.id.tv_sub_title_log);
        SpannableString subtitle = new SpannableString(
                "* " + getString(R.string.support_log_upload_sub_title_log));
        // The red span covers index 0 only, which is the leading asterisk.
        subtitle.setSpan(red, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        subTitleText.setText(subtitle);

        agreeCheckBox = (HwCheckBox) findViewById(R.id.hwcheckbox_default_style);
        final String emphasisContents = getString(R.string.support_log_upload_check_content_emphasize);
        final String originString = getString(R.string.support_log_upload_check_content);
        // start is where %s sits in the raw template and end is the length of the emphasis text,
        // so the blue span covers the inserted text. For example, %s at index 10 and an
        // 8-character emphasis color 10 to 18. This holds only while nothing before %s changes
        // length when formatted.
        final int start = originString.indexOf("%s");
        final int end = emphasisContents.length();
        SpannableString spannableString = new SpannableString(
                getString(R.string.support_log_upload_check_content, emphasisContents));
        spannableString.setSpan(blue, start, start + end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreeCheckBox.setText(spannableString);

        picTipsText = (TextView) findViewById(R.id.tv_sub_title_pic_tips);
        // Formatted with the picture count limit and the same 100 used for the size limit.
        picTipsText.setText(getString(R.string.support_log_upload_sub_title_pic_tips,
                MAX_PIC_COUNT, 100));

        picsRecycler = (RecyclerView) findViewById(R.id.rv_pics);
        // Flexbox lays the picture tiles out in wrapping rows, and the anonymous subclass keeps
        // vertical scrolling on.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(
                getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);

        picsRecycler.setLayoutManager(layoutManager);

        fileAdapter = new FileListAdapter(this);
        picsRecycler.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();

        progressContainer = findViewById(R.id.ll_uploading_progress);

        submitButton = (HwButton) findViewById(R.id.btn_log_submit);
        submitButton.setOnClickListener(this);

        // Initial button widths come from the context; onConfigurationChanged recomputes them
        // later.
        submitButton.setMinWidth(ScreenUtil.contextGridMargin(this));
        submitButton.setMaxWidth(ScreenUtil.contextGridPadding(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_upload);
        initViews();

        // The content width is applied only after setContentView and initViews have created the
        // views.
        ScreenUtil.updateViewWidth(this, findViewById(R.id.main_content_view));
    }
}
