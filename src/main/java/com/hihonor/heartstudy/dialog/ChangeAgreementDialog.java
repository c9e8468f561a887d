/*
 * Shows a bottom dialog telling the user that the user agreement, the privacy statement or both
 * have changed. The caller supplies the protocol list and a button listener through chained
 * setters before showing. onCreate parses the list into per-language URLs, notices and versions,
 * then compares the versions with those saved in KvStore to pick one of three layouts, which
 * refreshContent fills in. The detail text gets clickable spans that open the agreement or privacy
 * page when a network is available. Button taps are only forwarded to the listener; nothing in the
 * shown code dismisses the dialog or saves versions.
 */
package com.hihonor.heartstudy.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.UserProtocolActivity;
import com.hihonor.heartstudy.activity.WebViewActivity;
import com.hihonor.heartstudy.bean.welcome.WelcomeAgreeBean;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.KvStore;
import app.util2.Logger2;
import app.util2.StringUtil2;
import dralenor.util.CommonUtil;
import dralenor.util.ListUtils;
import dralenor.util.LocaleUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.UiUtils;

import java.util.List;

/**
 * 变更弹框
 */
public class ChangeAgreementDialog extends BaseFoldScreenAlertDialog implements View.OnClickListener {
    public static final String TAG = "ChangeAgreementDialog";

    /**
     * Chinese change notice of the agreement, taken from the type 0 entry of urlDtos.
     */
    public String agreementNotice;

    public String agreementUrl;

    public String privacyUrl;

    public String agreementEnUrl;

    public String privacyEnUrl;

    public String agreementEnNotice;

    public String privacyNotice;

    public String privacyEnNotice;

    /**
     * Version of the type 0 entry, compared in onCreate with the saved "agreement_version"; it
     * stays 0 when the list has no such entry.
     */
    public int agreementVersion = 0;

    public int privacyVersion = 0;

    /**
     * Receives BUTTON_NEGATIVE or BUTTON_POSITIVE from onClick. It must be set before a button is
     * tapped, since onClick calls it without a null check.
     */
    public DialogInterface.OnClickListener listener;

    public HwTextView detailsView;

    public HwTextView privacyMessageView;

    public HwTextView privacyDetailView;

    public HwTextView agreementMessageView;

    public HwTextView agreementDetailView;

    public HwTextView illustrateView;

    public HwTextView noticeView;

    /**
     * Layout selector read by refreshContent: 0 agreement only, 1 privacy only, 2 both.
     */
    public int dialogType;

    public String detailText;

    public Activity activity;

    public LinearLayout agreementLayout;

    /**
     * Protocol entries from the caller; they must be set before onCreate, which parses them once.
     */
    public List<WelcomeAgreeBean.HtmlUrlDto> urlDtos;

    public ChangeAgreementDialog(@NonNull Activity activity) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
    }

    /**
     * 协议组装
     *
     * @param detailText 协议文本
     * @param sbBuilder  文本构建器
     */
    private void setAgreementSpan(String detailText, SpannableStringBuilder sbBuilder) {
        // The span covers the first occurrence of the localized agreement word inside detailText,
        // so the detail string is expected to contain that word.
        final String agreementWords = UiUtils.getString3(R.string.agreement);
        final int agreementStart = detailText.indexOf(agreementWords);
        sbBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger2.debug(TAG, "agreement is clicked");
                // A repeated-tap guard keyed on the widget id comes first. The network check then
                // shows the network settings dialog instead of opening a page while offline.
                if (CommonUtil.isRepeatedClick(widget.getId())) {
                    return;
                }
                if (!NetworkCheckUtil.hasNetwork()) {
                    NetworkCheckUtil.showNetSettingDialog(activity);
                    return;
                }
                // Chinese locales open the type 0 URL and other locales the type 8 URL; an empty
                // URL is only logged and opens nothing.
                if (LocaleUtils.isChineseLocale()) {
                    if (StringUtil2.isEmpty(agreementUrl)) {
                        Logger2.info(TAG, "empty url");
                        return;
                    }
                    openUrl(agreementUrl);
                } else {
                    if (StringUtil2.isEmpty(agreementEnUrl)) {
                        Logger2.info(TAG, "empty en url");
                        return;
                    }
                    openUrl(agreementEnUrl);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getColor(R.color.blue_256));
                ds.setUnderlineText(false);
            }

            // Agreement pages open in UserProtocolActivity, with the URL passed as an intent extra
            // and NEW_TASK added.
            private void openUrl(String url) {
                Intent intent = new Intent(activity, UserProtocolActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("com.dorbebex.hear.webView.url", url);
                activity.startActivity(intent);
            }
        }, agreementStart, agreementStart + agreementWords.length(), 0);
    }

    /**
     * 获取协议网址
     *
     * @param whichType 协议下标
     * @return 网址，无则返回空串
     */
    private String getProtocolUrl(int whichType) {
        // Looks the entry up by its position in urlDtos, not by protocol type, and yields "" when
        // ListUtils.safeGet returns null.
        WelcomeAgreeBean.HtmlUrlDto htmlUrlDto = ListUtils.safeGet(urlDtos, whichType);
        if (htmlUrlDto == null) {
            return "";
        }
        return htmlUrlDto.getUrl();
    }

    /**
     * 解析协议列表中的url和通知语
     */
    private void parseProtocols() {
        // A null list leaves all URLs, notices and versions at their defaults.
        if (urlDtos == null) {
            return;
        }
        // Each entry is routed by protocol type, and a later entry of the same type overwrites an
        // earlier one. Types other than 0, 1, 7 and 8 are ignored. The English entries (7 and 8)
        // set no version, so only types 0 and 1 drive the change check.
        for (int i = 0; i < urlDtos.size(); i++) {
            if (urlDtos.get(i).getProtocolType() == 0) {
                agreementVersion = urlDtos.get(i).getVersion();
                agreementNotice = urlDtos.get(i).getChgNotice();
                agreementUrl = urlDtos.get(i).getUrl();
            } else if (urlDtos.get(i).getProtocolType() == 1) {
                privacyVersion = urlDtos.get(i).getVersion();
                privacyNotice = urlDtos.get(i).getChgNotice();
                privacyUrl = urlDtos.get(i).getUrl();
            } else if (urlDtos.get(i).getProtocolType() == 7) {  // 英文版本的隐私协议
                privacyEnUrl = urlDtos.get(i).getUrl();
                privacyEnNotice = urlDtos.get(i).getChgNotice();
            } else if (urlDtos.get(i).getProtocolType() == 8) {  // 英文版本的用户协议
                agreementEnUrl = urlDtos.get(i).getUrl();
                agreementEnNotice = urlDtos.get(i).getChgNotice();
            }
        }
    }

    @Override
    public void setWindowAttr() {
        UiUtils.setBottomDialogWindow(window);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isRepeatedClick(v.getId())) {
            Logger2.info(TAG, "fast click");
            return;
        }
        // Taps on any other view do nothing. The listener decides what a button does, including
        // whether the dialog closes.
        int which = 0;
        if (v.getId() == R.id.tv_left) {
            which = DialogInterface.BUTTON_NEGATIVE;
            listener.onClick(this, which);
        } else if (v.getId() == R.id.tv_right) {
            which = DialogInterface.BUTTON_POSITIVE;
            listener.onClick(this, which);
            Logger2.debug(TAG, "confirm");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        noticeView = findViewById(R.id.title);
        illustrateView = findViewById(R.id.tv_illustrate);
        agreementDetailView = findViewById(R.id.detail_agreement);
        agreementMessageView = findViewById(R.id.message_agreement);
        privacyDetailView = findViewById(R.id.detail_privacy);
        privacyMessageView = findViewById(R.id.message_privacy);
        detailsView = findViewById(R.id.message_details);
        agreementLayout = findViewById(R.id.ll_agreement);
        // Must run before the version checks, which read the versions it fills.
        parseProtocols();
        // The three checks run in order and the last match wins. Example: agreementVersion 3
        // against a saved 2, with privacyVersion 5 against a saved 5, gives 0; raising
        // privacyVersion to 6 makes the second check set 1 and the third set 2. Because dialogType
        // starts at 0, the agreement-only layout is used when neither version is newer.
        if (agreementVersion > KvStore.getInt("agreement_version")) {
            dialogType = 0;
        }
        if (privacyVersion > KvStore.getInt("privacy_version")) {
            dialogType = 1;
        }
        if (agreementVersion > KvStore.getInt("agreement_version")
                && privacyVersion > KvStore.getInt("privacy_version")) {
            dialogType = 2;
        }
        refreshContent();
        setCanceledOnTouchOutside(false);
    }

    private void refreshContent() {
        // The builder holds exactly detailText, so the positions found by indexOf on the string
        // match the positions in the builder.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (dialogType) {
            case 0:
                detailText = UiUtils.getString3(R.string.agreement_details);
                builder.append(detailText);
                setAgreementSpan(detailText, builder);
                // The agreement-only case hides the privacy rows. Case 1 hides the agreement rows,
                // and case 2 keeps both.
                privacyDetailView.setVisibility(View.GONE);
                privacyMessageView.setVisibility(View.GONE);
                illustrateView.setText(UiUtils.getString3(R.string.update_agreement));
                // Uses the same locale test as the link: the type 0 notice for Chinese, otherwise
                // the type 8 notice.
                agreementMessageView.setText(LocaleUtils.isChineseLocale() ? agreementNotice : agreementEnNotice);
                noticeView.setText(UiUtils.getString3(R.string.agreement_notice));
                break;
            case 1:
                detailText = UiUtils.getString3(R.string.privacy_details);
                builder.append(detailText);
                setPrivacySpan(detailText, builder);
                agreementDetailView.setVisibility(View.GONE);
                agreementMessageView.setVisibility(View.GONE);
                illustrateView.setText(UiUtils.getString3(R.string.update_privacy));
                privacyMessageView.setText(LocaleUtils.isChineseLocale() ? privacyNotice : privacyEnNotice);
                noticeView.setText(UiUtils.getString3(R.string.privacy_notice));
                break;
            case 2:
                detailText = UiUtils.getString3(R.string.agreement_privacy_details);
                builder.append(detailText);
                // Both spans go on one builder, and each covers the first occurrence of its own
                // word in the combined text.
                setAgreementSpan(detailText, builder);
                setPrivacySpan(detailText, builder);
                illustrateView.setText(UiUtils.getString3(R.string.update_agreement_privacy));
                agreementMessageView.setText(LocaleUtils.isChineseLocale() ? agreementNotice : agreementEnNotice);
                privacyMessageView.setText(LocaleUtils.isChineseLocale() ? privacyNotice : privacyEnNotice);
                noticeView.setText(UiUtils.getString3(R.string.notice));
                break;
            // Any other value is only logged, and the detail view then shows an empty builder.
            default:
                Logger2.info(TAG, dialogType + "");
                break;
        }

        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // would not react. The transparent highlight stops a pressed link from flashing a
        // background.
        detailsView.setMovementMethod(LinkMovementMethod.getInstance());
        detailsView.setText(builder);
        detailsView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 设置隐私协议链接跳转
     *
     * @param detailText 协议文本
     * @param sbBuilder  文本构建器
     */
    private void setPrivacySpan(String detailText, SpannableStringBuilder sbBuilder) {
        final String privacyWords = UiUtils.getString3(R.string.privacy);
        final int privacyStart = detailText.indexOf(privacyWords);
        sbBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger2.info(TAG, "privacyView is clicked");
                if (CommonUtil.isRepeatedClick(widget.getId())) {
                    return;
                }
                if (!NetworkCheckUtil.hasNetwork()) {
                    NetworkCheckUtil.showNetSettingDialog(activity);
                    return;
                }
                if (StringUtil2.isEmpty(privacyUrl)) {
                    Logger2.info(TAG, "empty url");
                    return;
                }
                // Chinese locales open the type 1 URL and other locales the type 7 URL.
                if (LocaleUtils.isChineseLocale()) {
                    openPage(privacyUrl);
                } else {
                    openPage(privacyEnUrl);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getColor(R.color.blue_256));
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyStart + UiUtils.getString3(R.string.privacy).length(), 0);
    }

    /**
     * Privacy pages open in WebViewActivity. The intent uses the same URL extra key as the
     * agreement page, plus a fixed pageId extra.
     */
    private void openPage(String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.dorbebex.hear.webView.url", url);
        intent.putExtra("pageId", "4012");
        activity.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns this so calls can be chained; call it before show so that onCreate sees the list.
     */
    public ChangeAgreementDialog setUrlDtos(List<WelcomeAgreeBean.HtmlUrlDto> urlDtos) {
        this.urlDtos = urlDtos;
        return this;
    }

    public ChangeAgreementDialog setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
