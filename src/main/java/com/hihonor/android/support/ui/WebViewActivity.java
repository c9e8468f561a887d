/*
 * Shows a remote page, either a knowledge article or an online service page, in a pooled WebView
 * chosen by the "url" and "titleName" intent extras. onCreate reads the extras, starts the
 * knowledge tasks keyed by the knowId query parameter, then builds the WebView. A blank page in
 * the night-mode color loads first, and its onPageFinished starts the real url; when that
 * finishes, the title is injected and the feedback block is shown. The feedback buttons hide
 * themselves and send a score through the shared feedBackTask, and the not-resolved path offers
 * chat, email or hotline depending on the contact account. The file chooser callback is held from
 * onShowFileChooser until onActivityResult answers it.
 */
package com.hihonor.android.support.ui;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.android.support.R;
import com.hihonor.android.support.ui.fragment.SupportDialogFragment;
import com.hihonor.uikit.hwbutton.widget.HwButton;

import sdk.core.CoreManager;
import sdk.core.WebViewPool;
import support.help.model.FunctionConfig;
import app.comment.task.CommentReportTask;
import app.comment.task.CommentScoreTask;
import support.utils.FullscreenHelper;
import app.device.ScreenUtil;

import java.util.List;

/**
 * WebView information display page.
 */
public class WebViewActivity extends BaseActivity {
    public static final String TAG = "WebViewActivity";

    /**
     * Callback that receives the files picked in the file chooser.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Request code given to startActivityForResult by the file chooser and matched in
     * onActivityResult; results with any other code are ignored there.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;

    /**
     * Page address from the "url" extra; it is loaded only after the blank placeholder page
     * finishes, and getKnowIdFromUrl parses it for the knowId.
     */
    public String url;

    /**
     * Title from the "titleName" extra; when it equals the online string the page is set up as
     * online service instead of a knowledge detail, and it is passed on to pages opened from
     * tapped links.
     */
    public String titleName;

    /**
     * Set only on the knowledge detail path; when non-null it is injected into the loaded page and
     * the feedback block is made visible.
     */
    public String detailTitle;

    public TextView feedbackTips;

    public WebView webView;

    /**
     * Used by the chrome client to show a full-screen custom view and to restore the window
     * afterwards.
     */
    public FullscreenHelper windowHelper;

    /**
     * False while the placeholder page is loading; onPageFinished sets it when it starts the real
     * url, so later finishes inject the title instead of reloading.
     */
    public boolean urlLoaded = false;

    /**
     * Executed as soon as it is created in startKnowledgeTasks and cancelled in onDestroy.
     */
    public CommentReportTask detailTask;

    /**
     * Created together with detailTask but not executed until a feedback button calls
     * submitFeedback.
     */
    public CommentScoreTask feedBackTask;

    public HwButton onlineButton;

    @Override
    public void setTipsVisibility(int visibility) {
        View pageLayout = findViewById(R.id.support_web_view_activity);
        pageLayout.setVisibility(visibility);
    }

    @Override
    public void bindData(List dataList, Class mainCls) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        try {
            // Missing extras give null here; getKnowIdFromUrl turns a null url into an empty id,
            // and setupWebView treats a null titleName like the online service page.
            url = getIntent().getStringExtra("url");
            titleName = getIntent().getStringExtra("titleName");
        } catch (Exception e) {
            Log.e(TAG, "onCreate() Exception : get params from intent error");
            finish();
        }
        // Get knowledge detail task initialize.
        startKnowledgeTasks();
        // Runs after the extras are read, since both the knowledge tasks and the choice of layout
        // depend on url and titleName.
        setupWebView();
        // update detail view width.
        ScreenUtil.updateViewWidth(this, findViewById(R.id.support_knowledge_detail_view));
        windowHelper = new FullscreenHelper(getWindow());
    }

    private void startKnowledgeTasks() {
        String knowId = getKnowIdFromUrl();
        // getKnowIdFromUrl returns an empty string rather than null when no knowId is present, so
        // this check is what skips the tasks for pages such as the online service.
        if (knowId == null || knowId.isEmpty()) {
            return;
        }
        detailTask = new CommentReportTask(knowId);
        feedBackTask = new CommentScoreTask(knowId);
        // A new AsyncTask starts as PENDING; the same check in submitFeedback matters more,
        // because there the task may already have run.
        if (detailTask.getStatus() == AsyncTask.Status.PENDING) {
            detailTask.execute();
        }
    }

    private void setupWebView() {
        LinearLayout containerLayout = null;
        View feedbackView = findViewById(R.id.support_knowledge_feedback);
        // Any other title, for example the text of a hot ask item, selects the knowledge layout
        // with feedback buttons; a null title or the online string selects the online service
        // layout with the detail view hidden.
        if (titleName != null && !titleName.equals(getResources().getString(R.string.online))) {
            containerLayout = findViewById(R.id.support_knowledge_detail_view_content);
            // set Hot ask item text as webview detail title.
            detailTitle = titleName;
            // set title.
            setTitleText(getResources().getString(R.string.support_problem_details));
            // Set feedback button.
            View layoutResolved = feedbackView.findViewById(R.id.layout_resolved);
            layoutResolved.setOnClickListener(view -> showResolvedFeedback(feedbackView));
            View layoutNotResolve = feedbackView.findViewById(R.id.layout_not_resolve);
            layoutNotResolve.setOnClickListener(view -> showUnresolvedFeedback(feedbackView));
        } else {
            containerLayout = findViewById(R.id.online_service_layout);
            View detailView = findViewById(R.id.support_knowledge_detail_view);
            detailView.setVisibility(View.GONE);
            
            setTitleText(titleName);
        }
        try {
            // The WebView comes from the pool that was warmed up on the start page; inserting it
            // at index 0 places it before the container's other children.
            webView = WebViewPool.obtain(this);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = webView.getSettings();
            // File and content access are turned off while JavaScript and DOM storage are on for
            // the remote page; third-party cookies are accepted for this WebView only.
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            settings.setAllowContentAccess(false);
            // On API 33 and above dark rendering is handled here by algorithmic darkening, while
            // onResume covers API 29 to 32 with force dark.
            if (Build.VERSION.SDK_INT >= 33) {
                settings.setAlgorithmicDarkeningAllowed(true);
            }
            LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Equal 24 dp margins on both sides, converted to pixels for the layout params.
            wvParams.setMarginStart(ScreenUtil.dpToPx(24.0F));
            wvParams.setMarginEnd(ScreenUtil.dpToPx(24.0F));
            containerLayout.addView(webView, 0, wvParams);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.d("WebViewActivitybrowser", consoleMessage.message());
                    return true;
                }

                @Override
                public void onHideCustomView() {
                    windowHelper.restore();
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                    windowHelper.show(view);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams) {
                    Log.d("choose file", filePathCallback + " " + fileChooserParams);
                    // Returning true below means this activity owns the callback and must answer
                    // it in onActivityResult, with null when nothing was picked.
                    WebViewActivity.this.filePathCallback = filePathCallback;
                    Intent contentSelectionIntent = new Intent();
                    // The picker is limited to the documents UI package and accepts any MIME type
                    // that can be opened as a stream.
                    contentSelectionIntent.setPackage("com.android.documentsui");
                    contentSelectionIntent.setAction(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType("*/*");
                    Intent intent = Intent.createChooser(contentSelectionIntent, "File Browser");
                    startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                    return true;
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The first finish belongs to the blank placeholder loaded below; the second
                    // and later finishes belong to the real url.
                    if (urlLoaded) {
                        // Insert title here.
                        if (detailTitle != null) {
                            // Escape the title so it stays inside the quoted JavaScript string.
                            String safeTitle = detailTitle.replace("\\", "\\\\").replace("'", "\\'")
                                    .replace("\n", "\\n");
                            // Backslashes are doubled first so that the backslashes added for
                            // quotes and newlines are not doubled again; a title It's becomes
                            // It\'s inside the single-quoted string.
                            view.loadUrl("javascript:(function() { " +
                                    "var title=document.body.insertBefore(document.createElement('P'), document.body.firstChild);" +
                                    "title.style.fontSize='18dp';" +
                                    "title.style.fontWeight='bold';" +
                                    "title.textContent='" + safeTitle + "';" +
                                    "})()");
                            // Insert feedback here.
                            View feedbackView = findViewById(R.id.support_knowledge_feedback);
                            // The feedback block appears only on knowledge pages, since
                            // detailTitle stays null on the online service path.
                            feedbackView.setVisibility(View.VISIBLE);
                        }
                        // Hide the progress bar after a short delay.
                        view.postDelayed(() -> findViewById(R.id.layout_progress_bar).setVisibility(View.GONE), 100);
                    } else {
                        // Starts the requested url once the placeholder has finished, and setting
                        // urlLoaded keeps this branch from running again.
                        webView.loadUrl(WebViewActivity.this.url);
                        urlLoaded = true;
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e(TAG, "Error: " + description);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A null hit test result or UNKNOWN_TYPE lets the WebView navigate in place;
                    // any other hit type, such as a tapped link, opens a new WebViewActivity with
                    // the same titleName, and returning true keeps the current page where it is.
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (hitTestResult == null) {
                        return false;
                    }
                    // Let the WebView load it itself when the hit type is unknown.
                    if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    }
                    Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", titleName);
                    WebViewActivity.this.startActivity(intent);
                    return true;
                }
            });
            
            // The placeholder background follows night mode so the container shows the matching
            // color until the real url loads; its completion starts that load through
            // onPageFinished.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES) {
                webView.loadData("<html><body style='background-color:#000000'></body></html>", "text/html", "UTF-8");
            } else {
                webView.loadData("<html><body style='background-color:#FFFFFF'></body></html>", "text/html", "UTF-8");
            }
        } catch (AndroidRuntimeException e) {
            // If obtaining or configuring the WebView throws, the activity finishes, but the
            // button lookups below still run.
            finish();
        }
        // Limit the width of the online service button by the grid.
        onlineButton = findViewById(R.id.knoledge_btn_online);
        // Minimum and maximum widths come from the grid margin and padding of this context;
        // onConfigurationChanged recomputes them from the new configuration.
        onlineButton.setMinWidth(ScreenUtil.contextGridMargin(this));
        onlineButton.setMaxWidth(ScreenUtil.contextGridPadding(this));

        feedbackTips = findViewById(R.id.knowledge_feedback_tips);
    }

    private void showUnresolvedFeedback(View feedbackView) {
        String buttonContent = null;
        // The contact account decides the button: email opens the email tips page, URL-like opens
        // a chat page at the account url, anything else dials the account as a number; a null or
        // empty account leaves buttonContent null.
        final String account = CoreManager.getAccount();
        if (account != null && !account.isEmpty()) {
            // Choose the online service type by the contact.
            if (CoreManager.isEmail()) {
                buttonContent = getString(R.string.support_online_email);
            } else if (CoreManager.isUrlLike()) {
                buttonContent = getString(R.string.online);
            } else {
                buttonContent = getString(R.string.support_online_hotline);
            }
        }
        FunctionConfig onlineServiceConfig = (FunctionConfig) CoreManager.getCache().get("online_service");
        // The online service block appears only when the "online_service" config exists and is
        // enabled and a contact label was chosen; otherwise only the resolved tips are shown.
        if (onlineServiceConfig != null && onlineServiceConfig.getEnable() && buttonContent != null) {
            feedbackTips.setText(getResources().getString(R.string.support_problem_resolve_title_not_solved));
            onlineButton.setText(buttonContent);
            // The click action is chosen by comparing the label with the same resource strings
            // that were used to set it.
            if (buttonContent.equals(getString(R.string.online))) {
                onlineButton.setOnClickListener(view -> {
                    Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                    // Passing the online string as titleName makes the new activity take the
                    // online service layout.
                    intent.putExtra("url", account);
                    intent.putExtra("titleName", getString(R.string.online));
                    startActivity(intent);
                });
            } else if (buttonContent.equals(getString(R.string.support_online_email))) {
                onlineButton.setOnClickListener(view -> {
                    Intent intent = new Intent(WebViewActivity.this, EmailTipsActivity.class);
                    startActivity(intent);
                });
            } else if (buttonContent.equals(getString(R.string.support_online_hotline))) {
                onlineButton.setOnClickListener(view -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+account));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (final ActivityNotFoundException ex) {
                        Log.e(TAG, "No Activity found to handle Intent { act=android.intent.action.DIAL }");
                        // When no app can dial, the number is shown in a dialog instead.
                        showHotlineDialog(account);
                    }
                });
            }
            View onlineServiceBlock = (View) feedbackView.findViewById(R.id.knowledge_feedback_online_service);
            onlineServiceBlock.setVisibility(View.VISIBLE);
        } else {
            // Just show resolved tips.
            feedbackTips.setText(getResources().getString(R.string.support_problem_resolve_title_resolved));
        }
        View feedbackButton = feedbackView.findViewById(R.id.feedback_area);
        // Hiding the buttons keeps the user from sending a second score from this page.
        feedbackButton.setVisibility(View.GONE);
        // Report the not resolved score to the server.
        submitFeedback(1);
    }

    private void showResolvedFeedback(View feedbackView) {
        // The resolved path sends score 5, compared with score 1 for not resolved.
        feedbackTips.setText(getResources().getString(R.string.support_problem_resolve_title_resolved));
        View feedbackButton = feedbackView.findViewById(R.id.feedback_area);
        feedbackButton.setVisibility(View.GONE);
        // Report the resolved score to the server.
        submitFeedback(5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (filePathCallback == null) {
                return;
            }
            Uri[] results = null;
            // Check that the response is a good one.
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multiple selections arrive as clip data and fill one uri per item; for
                    // example, three picked files with no data string give an array of three.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When a data string is present it replaces any clip data array with that
                    // single uri.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            } else {
                Log.e(TAG, "onActivityResult " + resultCode);
            }
            // A cancelled or empty pick still answers the callback with null; clearing the field
            // afterwards keeps a later result from reaching a callback that was already answered.
            if (results != null) {
                filePathCallback.onReceiveValue(results);
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Limit the width of the online service button by the grid.
        if (onlineButton != null) {
            // Recomputed from the new configuration so the button follows the grid after rotation
            // or a resize.
            onlineButton.setMinWidth(ScreenUtil.configGridMargin(newConfig));
            onlineButton.setMaxWidth(ScreenUtil.configGridPadding(newConfig));
        }
        // update detail view width.
        ScreenUtil.applyViewWidth(newConfig, findViewById(R.id.support_knowledge_detail_view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancel task.
        if (detailTask != null) {
            // cancel(false) does not interrupt a task that is running; it marks it cancelled, and
            // the references are dropped.
            detailTask.cancel(false);
            detailTask = null;
        }
        if (feedBackTask != null) {
            feedBackTask.cancel(false);
            feedBackTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Force dark on API 29 to 32.
        if (Build.VERSION.SDK_INT >= 29 && Build.VERSION.SDK_INT < 33) {
            webView.setForceDarkAllowed(true);
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES) {
                webView.getSettings().setForceDark(android.webkit.WebSettings.FORCE_DARK_ON);
            } else {
                webView.getSettings().setForceDark(android.webkit.WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    private void submitFeedback(int feedback) {
        // Reuses the task made in startKnowledgeTasks by setting its score; without one it builds
        // a task with the id from the url, which is then an empty string.
        if (feedBackTask != null) {
            feedBackTask.setScore(feedback);
        } else {
            feedBackTask = new CommentScoreTask(getKnowIdFromUrl(), Integer.valueOf(feedback));
        }
        // An AsyncTask can execute only once, so a task that is already running or finished is not
        // started again.
        if (feedBackTask.getStatus() == AsyncTask.Status.PENDING) {
            feedBackTask.execute();
        }
    }

    private String getKnowIdFromUrl() {
        if (url == null) {
            return "";
        }
        final String knowIdStr = "knowId=";
        // Example: for a url ending in ?knowId=ab12&lang=en, the part after "knowId=" is
        // "ab12&lang=en" and the '&' at index 4 cuts it to "ab12"; with no later parameter, the
        // rest of the url is the id. Only the first occurrence counts.
        int knowIdIndex = url.indexOf(knowIdStr);
        if (knowIdIndex == -1) {
            return "";
        }
        // Get url part which start from knowId parameter .
        String  partUrl =  url.substring(knowIdIndex + knowIdStr.length());
        // Get parameter value, which ends at the next '&' or at the end of the url.
        int nextParamIndex = partUrl.indexOf('&');
        nextParamIndex = nextParamIndex == -1 ? partUrl.length() : nextParamIndex;
        return partUrl.substring(0, nextParamIndex);
    }

    private void showHotlineDialog(String hotline) {
        Bundle bundle = new Bundle();
        try {
            // The dialog receives type value 4 and the hotline tips text with the number filled in
            // as its arguments.
            bundle.putInt("type", 4);
            bundle.putString("message", getString(R.string.support_hotline_call_tips, hotline));
        } catch (BadParcelableException e) {
            Log.e(TAG, "showMagicDialog: bundle catch BadParcelableException! hotline tips");
        }
        DialogFragment dialog = new SupportDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "Dialog-Hotline");
    }

}
