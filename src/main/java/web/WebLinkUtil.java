/*
 * Opens URLs in the right place and classifies them. dispatchUrl picks an action from openType: an
 * app intent, an in-app web activity chosen by tag in startWebActivity, or the external browser.
 * Prefix and pattern checks decide whether a URL is a mall page, is whitelisted, gets dark mode or
 * is a web address; the lists come from ConfigProvider and PrefsUtil. mallUrl and mallParams are
 * static state shared by everything that reads them and written by saveMallParams. destroyWebView
 * tears down a WebView.
 */
package web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.ui.webview.CommonWebWenXinAcitivity;
import com.hihonor.membercard.ui.webview.McCommonWebActivity;
import com.hihonor.membercard.ui.webview.McCommonWebMemberAcitivity;
import com.hihonor.membercard.ui.webview.McCommonWebMemberGroupAcitivity;
import com.hihonor.heartstudykit.utils.StringUtil;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebLinkUtil {


  /**
   * Intent extra keys written by both putWebExtras and startActivityWithUrl.
   */
  public static final String KEY_URL = "url";
  public static final String KEY_TITLE = "title";
  public static final String KEY_TAG = "tag";
  public static final String KEY_FROM_PRIVACY = "fromPrivacy";


  /**
   * URL鉴别正则表达式
   */
  public static final String URL_REGEX =
      "((http|ftp|https)://)(([a-zA-Z0-9._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*([/\\?][\\s" +
          "\\S]*)?";
  public static final Pattern URL_PATTERN;
  /**
   * Default dark-mode list, used by isDarkModePage when no list is stored.
   */
  public static final String DARK_MODE_PAGES = "minisite,privacy,open_source_license";
  /**
   * Static, so the last mall URL saved by saveMallParams is seen by every caller.
   */
  public static String mallUrl;
  public static String mallParams;
  public static String mallExtra;

  static {
    URL_PATTERN = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE);
  }

  public static void destroyWebView(WebView webView) {
    if (webView != null) {
      // 如果先调用destroy()方法，则会命中if (isDestroyed()) return;这一行代码，需要先onDetachedFromWindow()，再 destory()
      ViewParent parent = webView.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(webView);
      }
      // JavaScript and loading are turned off before destroy; a null WebView is ignored.
      webView.getSettings().setJavaScriptEnabled(false);
      webView.stopLoading();
      webView.clearHistory();
      webView.removeAllViews();
      webView.destroy();
    }
  }

  /**
   * Splits on ";" and takes the first part whose text contains key anywhere; that part is split on
   * "=" and the second piece is trimmed. For example, "a=1; token= x " with key "token" gives "x".
   * Because the match is a substring, key "id" also matches "uid=5". Null content or no match
   * gives null.
   */
  public static String getQueryValue(String queryContent, String key) {
    if (queryContent != null) {
      String[] queryParams = queryContent.split(";");
      for (String queryParam : queryParams) {
        if (queryParam.contains(key)) {
          String[] values = queryParam.split("=");
          return values[1].trim();
        }
      }
    }
    return null;
  }

  public static void openInBrowser(Activity activity, String targetUrl) {
    // 使用Intent直接跳转到浏览器
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    Uri content_url = Uri.parse(targetUrl);
    intent.setData(content_url);
    try {
      // A missing browser handler is logged rather than thrown.
      activity.startActivity(intent);
    } catch (ActivityNotFoundException exception) {
      MyLogUtil.e(exception);
    }
  }

  public static void putWebExtras(@Nullable String title, String url, int tag, Intent intent) {
    // Tag 80 records the mall parameters before the extras are written.
    if (80 == tag) {
      saveMallParams(url);
    }
    intent.putExtra(KEY_URL, url);
    intent.putExtra(KEY_TITLE, title);
    intent.putExtra(KEY_TAG, tag);
    // setFlags replaces any flags already on the intent rather than adding to them.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  public static boolean isDarkModePage(Context context, String url) {
    int forceDarkAllowed = 0;
    String s = PrefsUtil.getString(context, "mc_safe_info_filename", "mc_dark_mode_list", DARK_MODE_PAGES);
    String[] split = s.split(",");

    for (String value : split) {
      if (url.contains(value)) {
        forceDarkAllowed = 1;
        MyLogUtil.d("isH5InDarkModeList,success=true");
        break;
      }
    }

    return forceDarkAllowed == 1;
  }

  /**
   * 判断是否为商城网址
   *
   * @param url web控件当前访问的url
   * @return 判断结果
   */
  public static boolean isMallUrl(String url) {
    int forceDarkAllowed = 0;

    // A URL counts as a mall URL when it starts with any of these four configured prefixes; a null
    // URL gives false.
    String[] whiteUrlList = new String[] {
        ConfigProvider.get("HONOR_MALL_URL"),
        ConfigProvider.get("HONOR_MALL_URL_SALE"),
        ConfigProvider.get("HONOR_MALL_URL_MSALE"),
        ConfigProvider.get("HONOR_MALL_URL_ASALE")
    };

    if (null != url) {
      for (String whiteUrl : whiteUrlList) {
        if (url.startsWith(whiteUrl)) {
          forceDarkAllowed = 1;
          break;
        }
      }
    }
    return forceDarkAllowed == 1;
  }

  /**
   * 判断是否是启选网址
   *
   * @param targetUrl 场景化地址url
   */
  public static boolean isQinxuanUrl(String targetUrl) {
    // A prefix match against the configured host; a null URL gives false.
    return targetUrl != null && targetUrl.startsWith(ConfigProvider.get("QINXUAN_HOST_URL"));
  }

  /**
   * 鉴别当前url是否URL
   *
   * @param url 指定的url
   * @return 是否URL的判断结果
   */
  public static boolean isHttpUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    // Uses the full-match pattern above, so extra characters before the scheme make it fail.
    Matcher matcher = WebLinkUtil.URL_PATTERN.matcher(url);
    return matcher.matches();
  }

  public static boolean isInWhiteList(String url) {
    try {
      int isAllowed = 0;
      Context context = MemberCardManager.getInstance().get();
      // The list is read from preferences; an empty value means nothing is whitelisted.
      String stringSp = PrefsUtil.getString(context,
          "mc_safe_info_filename", "mc_token_white_list", "");
      if (StringUtil.isEmpty(stringSp)) {
        return false;
      }
      stringSp = stringSp.replace("[","").
          replace("]","").replace(" ","");
      // The set drops duplicates and has no fixed order; a URL is allowed when any entry is its
      // prefix.
      Set<String> allowedUrlSet = new HashSet<>(
          Arrays.asList(stringSp.split(",")));
      int i = 0;
      if (allowedUrlSet.size() > 0) {
        Iterator<String> allowIter = allowedUrlSet.iterator();
        while (allowIter.hasNext()) {
          for (i = 0; i < allowedUrlSet.size(); i++, allowIter.hasNext()) {
            String allowed = allowIter.next();
            if (url.startsWith(allowed)) {
              isAllowed = 1;
              MyLogUtil.d("isUrlInWhiteList,success=true");
              break;
            }
          }
          if (isAllowed == 1) {
            return true;
          }
        }
      }
    } catch (Exception e) {
      // Any exception, including a null URL, is logged, and the method returns false.
      MyLogUtil.e(e);
    }
    return false;
  }


  public static boolean openUrl(Context context, @Nullable String title, String url, String openType) {
    // Mall URLs get tag 73 and all others get -100; both go to McCommonWebActivity in
    // startWebActivity.
    int tag = isMallUrl(url) ? 73 : -100;
    return dispatchUrl(context, title, url, openType, tag);
  }

  public static boolean dispatchUrl(Context context, @Nullable String title, String url, String openType, int tagType) {
    // Only the APK and OUT branches can return true; every other path returns false.
    if (TextUtils.isEmpty(openType) || TextUtils.isEmpty(url)) {
      // 类型不能为空
      return false;
    }
    switch (openType) {
      case "APK":
        //打开apk、应用商店
        try {
          // Flag 0 parses "intent:" URIs into a full intent; other URIs become an ACTION_VIEW
          // intent with that data.
          Intent filterIntent = Intent.parseUri(url, 0);
          filterIntent.addCategory(Intent.CATEGORY_BROWSABLE);
          // 将内嵌的Intent置空，防止隐式调用
          filterIntent.setComponent(null);
          // 在API大于高版本的时候，防止别人启动隐藏的Activity
          filterIntent.setSelector(null);
          context.startActivity(filterIntent);
          return true;
        } catch (URISyntaxException | ActivityNotFoundException | SecurityException e) {
          MyLogUtil.e(e);
        }
        break;
      case "R_IN":
      case "IN":
        // 在web控件中打开地址
        if (isHttpUrl(url)) {
          startWebActivity(context, title, url, tagType);
        }
        break;
      case "OUT":
        // 在外置浏览器中打开地址
        if (isHttpUrl(url)) {
          return openExternalUrl(context, url);
        }
        break;
      default:
        break;
    }
    return false;
  }

  public static void startWebActivity(Context context, @Nullable String title, String url, int tagType) {
    // Calling putWebExtras first means tag 80 also records the mall parameters.
    putWebExtras(title, url, tagType, new Intent());
    // 根据链接，跳转到不同的界面上去
    switch (tagType) {
      case 70:
        startActivityWithUrl(context, McCommonWebMemberAcitivity.class, title, url, tagType);
        break;
      case 72:
        startActivityWithUrl(context, McCommonWebMemberGroupAcitivity.class, title, url, tagType);
        break;
      case 333:
        startActivityWithUrl(context, CommonWebWenXinAcitivity.class, title, url, tagType);
        break;
      default:
        startActivityWithUrl(context, McCommonWebActivity.class, title, url, tagType);
        break;
    }
  }

  public static boolean openMailOrFile(String url, Activity activity) {
    String realUrl = UrlParser.parse(url);
    // Returns false when UrlParser gives null, so the caller handles the URL itself.
    if (realUrl == null) {
      return false;
    }
    if (realUrl.startsWith("mailto:")) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(realUrl));
      try {
        activity.startActivity(intent);
      } catch (ActivityNotFoundException exp) {
        MyLogUtil.e(exp);
      }
      // Returns true even when no app handles mailto, because the failure is only logged.
      return true;
    }
    if (realUrl.startsWith("file:///")) {
      // 地址不可跳转，由WEB处理加载，没有对应app处理时，WEB错误页面跳转
      return false;
    }
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(realUrl));
    try {
      activity.startActivity(intent);
    } catch (ActivityNotFoundException exp) {
      MyLogUtil.e(exp);
    }
    // Any other scheme is handed to the system, and true means the WebView should not load it.
    return true;
  }

  public static void saveMallParams(String url) {
    Uri uri = Uri.parse(url);
    try {
      if (!TextUtils.isEmpty(uri.getQueryParameter("cid"))) {
        mallParams = "cid=" + (TextUtils.isEmpty(uri.getQueryParameter("cid")) ? "" : uri
            .getQueryParameter("cid"));
        mallUrl = url.substring(0, url.indexOf("cid") - 1);
        MyLogUtil.i("mHonorMallUrl:" + WebLinkUtil.mallUrl);
      }
    } catch (Exception exp) {
      MyLogUtil.e(exp);
    }
  }

  public static void startActivityWithUrl(Context context, Class<?> cls, String title, String url, int tagType) {
    // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
    Intent intent = new Intent(context, cls);
    intent.putExtra(KEY_URL, url);
    intent.putExtra(KEY_TITLE, title);
    intent.putExtra(KEY_TAG, tagType);
    context.startActivity(intent);
  }

  public static boolean openExternalUrl(Context context, String url) {
    String realUrl = UrlParser.parse(url);
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(realUrl));
    try {
      context.startActivity(intent);
      // True only when a handler was found; a missing handler is logged and gives false.
      return true;
    } catch (ActivityNotFoundException exp) {
      MyLogUtil.e(exp);
    }
    return false;
  }


}
