/*
 * Shows the account page: the user's name and avatar, two follow counts and a menu of entries that
 * each open another screen or an external flow. Views are looked up and wired once in
 * onCreateView. User details, both counts and the member card are reloaded each time the fragment
 * resumes or becomes visible again. Nickname, avatar and phone are cached in fields so
 * onSaveInstanceState can store them with the current user id. onCreate uses them to rebuild the
 * logged-in user after recreation, and a debug-only feedback entry hands cached log files to an
 * external app.
 */
package com.hihonor.heartstudy.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.PersonalActivity;
import com.hihonor.heartstudy.activity.RecommendToFriendActivity;
import com.hihonor.heartstudy.activity.SetActivity;
import com.hihonor.heartstudy.activity.attention.RelationAttentionListActivity;
import com.hihonor.heartstudy.activity.questionnaire.HeartHealthResearchActivity;
import com.hihonor.heartstudy.activity.questionnaire.SleepResearchActivity;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.UserPresenter;
import com.hihonor.heartstudy.viewmodel.attention.AttentionToMeFragmentViewModel;
import com.hihonor.heartstudy.viewmodel.attention.MyAttentionFragmentViewModel;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.membercard.ui.view.MineCardEntryView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import app.login.LoginUtils;
import app.ui.callback.HelpCenterHelper;
import app.update.CheckUpdateItem;
import dralenor.util.AppMarketUtils;
import dralenor.util.CommonUtil;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewModelUtils;
import dralenor.util.ViewUtils;
import dralenor.util.ThrottledClickListener;
import app.util2.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment {
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; both sides must use the same
     * constants or the restored values come back null.
     */
    public static final String KEY_USER_PIC = "bundle_user_pic";

    public static final String KEY_USER_PHONE = "bundle_user_phone";

    public static final String KEY_USER_NICK = "bundle_user_nick";

    public static final String KEY_USER_ID = "bundle_user_id";

    public static final String TAG = "MineFragment";

    public HwTextView userNameView;

    public LinearLayout heartHealthLayout;

    public LinearLayout sleepHealthLayout;

    public LinearLayout myAttentionLayout;

    public LinearLayout attentionToMeLayout;

    public ImageView mineHeadImage;

    /**
     * Created with the fragment; initViews initialises its SDK and preloads content before the
     * help center entry can call jumpToHelpCenter on it.
     */
    public HelpCenterHelper helperCenterPresenter = new HelpCenterHelper();

    public RelativeLayout helpCenterLayout;

    public LinearLayout personInfoLayout;

    public RelativeLayout suggestLayout;

    public MineCardEntryView memberCardView;

    /**
     * Cached copies of the last loaded user's avatar, phone and nickname; they start empty, are
     * filled by loadUserInfo, and are written out in onSaveInstanceState.
     */
    public String userPic = "";

    public String userPhone = "";

    public String userNick = "";

    public RelativeLayout updateLayout;

    public HwImageView headImage;

    public HwImageView settingButton;

    public HwTextView myAttentionTotal;

    public HwTextView attentionToMeTotal;

    public View recommendToFriendView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment has saved state; a first launch skips the restore entirely.
        if (savedInstanceState != null) {
            Logger2.info(TAG, "onCreate savedInstanceState is not null");

            // getString returns null for an absent key, so these fields can become null here,
            // replacing their empty defaults.
            userPhone = savedInstanceState.getString(KEY_USER_PHONE);
            userPic = savedInstanceState.getString(KEY_USER_PIC);
            userNick = savedInstanceState.getString(KEY_USER_NICK);

            // If the user center singleton has lost its id, the saved id and profile fields
            // rebuild a User so an access token can be requested again; if the id is still set,
            // nothing is re-requested.
            if (TextUtils.isEmpty(UserCenter.getInstance().getCurUserId())) {
                Logger2.info(TAG, "onCreate curUserId is null");

                String userId = savedInstanceState.getString(KEY_USER_ID);
                UserCenter.getInstance().setCurUserId(userId);
                User user = new User();
                user.setUserId(userId);
                user.setPic(userPic);
                user.setPhone(userPhone);
                user.setNickName(userNick);

                LoginUtils.requestAccessToken(true, true, user);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // initViews must run first, since both listener methods dereference the fields it assigns
        // and would throw on null.
        initViews(view);
        setMenuClickListeners();
        setSecondaryClickListeners();
        return view;
    }

    private void initViews(View view) {
        settingButton = view.findViewById(R.id.rl_setting);
        personInfoLayout = view.findViewById(R.id.ll_person_info);
        userNameView = view.findViewById(R.id.user_name);
        headImage = view.findViewById(R.id.ivc_head);
        mineHeadImage = view.findViewById(R.id.mine_head);
        // The header background is chosen once, from the dark mode state at the moment the view is
        // created.
        mineHeadImage.setBackgroundResource(CommonUtil.isDarkMode() ? R.drawable.mine_head_dark : R.drawable.mine_head);
        myAttentionLayout = view.findViewById(R.id.my_attention);
        myAttentionTotal = view.findViewById(R.id.my_attention_total);
        attentionToMeLayout = view.findViewById(R.id.attention_to_me);
        attentionToMeTotal = view.findViewById(R.id.attention_to_me_total);
        heartHealthLayout = view.findViewById(R.id.fl_heart_health_research);
        sleepHealthLayout = view.findViewById(R.id.fl_sleep_health_research);
        helpCenterLayout = view.findViewById(R.id.rl_help_center);
        // These two views are found through ViewUtils.findView rather than findViewById; onResume
        // and onHiddenChanged check the member card for null before using it.
        recommendToFriendView = ViewUtils.findView(view, R.id.recommend_to_friend);
        memberCardView = (MineCardEntryView) ViewUtils.findView(view, R.id.member_vip);
        suggestLayout = view.findViewById(R.id.rl_suggest);
        View helpLine = view.findViewById(R.id.v_help_line);
        // The feedback entry and its divider share one rule: visible only when
        // AppMarketUtils.isDebugEnabled() is true, otherwise GONE so they take no space.
        suggestLayout.setVisibility(AppMarketUtils.isDebugEnabled() ? View.VISIBLE : View.GONE);
        helpLine.setVisibility(!AppMarketUtils.isDebugEnabled() ? View.GONE : View.VISIBLE);

        updateLayout = view.findViewById(R.id.rl_update);
        // CheckUpdateItem receives both the fragment and the update row, so that row's behaviour
        // is set up there rather than by a listener in this class.
        CheckUpdateItem.bindFragment(this, updateLayout);

        // The help center SDK is initialised and preloaded on each view creation, before the user
        // can tap the help entry.
        helperCenterPresenter.initSdk();
        helperCenterPresenter.preloadHelpCenter();
    }

    private void setMenuClickListeners() {
        // Menu entries use ThrottledClickListener, so onThrottledClick runs instead of a raw
        // onClick; how repeated taps are filtered is decided inside that class.
        settingButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "setting click");

                startActivity(new Intent(getActivity(), SetActivity.class));
            }
        });

        personInfoLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "person info click");

                startActivity(new Intent(getActivity(), PersonalActivity.class));
            }
        });

        myAttentionLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "my attention click");

                // Both follow rows open the same list screen. The tabId extra, the string "0" here
                // and "1" for the other row, selects which tab it shows. setPackage restricts the
                // intent to this app's own package.
                Intent intent = new Intent(getActivity(), RelationAttentionListActivity.class);
                intent.setPackage(BaseApplication.getAppContext().getPackageName());
                intent.putExtra("tabId", String.valueOf(0));
                startActivity(intent);
            }
        });
        attentionToMeLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "attention to me click");

                Intent intent = new Intent(getActivity(), RelationAttentionListActivity.class);
                intent.setPackage(BaseApplication.getAppContext().getPackageName());
                intent.putExtra("tabId", String.valueOf(1));
                startActivity(intent);
            }
        });
    }

    private void setSecondaryClickListeners() {
        heartHealthLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "heart health click");

                startActivity(new Intent(getContext(), HeartHealthResearchActivity.class));
            }
        });

        sleepHealthLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "sleep health click");
                startActivity(new Intent(getContext(), SleepResearchActivity.class));
            }
        });
        // This entry uses a plain OnClickListener, so repeated taps are filtered by
        // CommonUtil.isRepeatedClick keyed on the view id instead of by ThrottledClickListener.
        ViewUtils.applyClickListener(recommendToFriendView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isRepeatedClick(v.getId())) {
                    return;
                }
                Logger2.info(TAG, "recommend to friend click");
                Intent intent = new Intent(getActivity(), RecommendToFriendActivity.class);
                intent.setPackage(BaseApplication.getAppContext().getPackageName());
                startActivity(intent);
            }
        });
        helpCenterLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "helper center click");
                helperCenterPresenter.jumpToHelpCenter(getActivity());
            }
        });

        suggestLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Logger2.info(TAG, "suggest click");
                // The tip toast is shown before the hand-off, so it appears even when the external
                // app is missing and a second toast follows.
                UiUtils.showToast(getString(R.string.beta_feedback_tip));
                sendLogsToHealthApp();
            }
        });
    }

    /**
     * Collects each entry directly under the external cache logs directory and converts it to a
     * content URI through FileProvider. It grants the external health app read access to each URI,
     * then opens that app's feedback page with the list attached. If that app is not installed, it
     * stops with a toast and sends nothing.
     */
    private void sendLogsToHealthApp() {
        Context context = getContext();

        if (!AppMarketUtils.isAppInstalled("com.hihonor.health", 0L)) {
            Logger2.info(TAG, "health app not install");

            ToastUtil.showToast(R.string.install_health_to_feedback);
            return;
        }

        ArrayList<Uri> files = new ArrayList<>();
        // A missing logs directory is not treated as an error: the else branch only logs it, and
        // the intent is still sent with an empty list.
        File logPath = new File(context.getExternalCacheDir(), "logs");
        if (logPath.exists() && logPath.isDirectory()) {
            // listFiles returns null on an I/O error, which is handled the same as an empty
            // directory.
            File[] logFiles = logPath.listFiles();
            if (logFiles != null) {
                for (File file : logFiles) {
                    Uri mUri = FileProvider.getUriForFile(getContext(), "com.hihonor.heartstudy.fileprovider", file);

                    Logger2.info(TAG, "log file:" + file.getName());

                    if (mUri != null) {
                        files.add(mUri);
                        // Read access is granted per URI to the target package, because the
                        // receiving app can reach these files only through the provider.
                        context.grantUriPermission("com.hihonor.health", mUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
            }
        } else {
            Logger2.info(TAG, "log dir not exist");
        }
        Intent intent = new Intent();
        intent.setPackage("com.hihonor.health");
        intent.putExtra("files", files);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK opens the external app in its own task, and CLEAR_TOP removes activities above
        // an existing instance of the target there.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The deep link's query names the page to open and identifies this app as the source of
        // the request.
        intent.setData(Uri.parse("hihonor://com.hihonor.health?path=/mine/beta_club&KEY_FROM_TYPE=heart_study"));
        // If no activity handles the deep link, the exception is only logged; the user sees no
        // further message.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.info(TAG, "suggest exception:" + e.getMessage());
        }
    }

    /**
     * Loads users through UserPresenter and uses only the first entry. A failed load, a null list
     * or an empty list leaves the name, avatar and cached fields unchanged.
     */
    private void loadUserInfo() {
        new UserPresenter().loadUsers(new DbCallback<User>() {
            @Override
            public void call(boolean success, List<User> result) {
                if (success && result != null && result.size() > 0) {
                    final User user = result.get(0);
                    // Name and cached fields are set before the activity check, so
                    // onSaveInstanceState still sees current values even when the avatar load is
                    // skipped.
                    userNameView.setText(user.getNickName());
                    userNick = user.getNickName();
                    userPic = user.getPic();
                    userPhone = user.getPhone();

                    // Glide.with rejects a destroyed activity, so the avatar load is skipped once
                    // the host activity is gone.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }

                    // An empty pic path loads the default drawable instead of a URL. Placeholder
                    // and error use that same drawable, and CircleCrop makes every result round.
                    Glide.with(getActivity()).load(
                            TextUtils.isEmpty(user.getPic()) ? getResources().getDrawable(R.drawable.user_head_img_default) : user.getPic())
                            .placeholder(R.drawable.user_head_img_default)
                            .error(R.drawable.user_head_img_default)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(headImage);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The user id is read from the user center at save time, not from a field, so it reflects
        // whoever is current at that moment.
        outState.putString(KEY_USER_PIC, userPic);
        outState.putString(KEY_USER_PHONE, userPhone);
        outState.putString(KEY_USER_NICK, userNick);
        outState.putString(KEY_USER_ID, UserCenter.getInstance().getCurUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        refreshAttentionCounts();
        if (memberCardView != null) {
            Logger2.info(TAG, "onResume Refresh MineCardEntryView");
            memberCardView.onResume(false);
        }
    }

    /**
     * Show and hide transactions do not call onResume, so becoming visible repeats the same three
     * refresh steps.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUserInfo();
            refreshAttentionCounts();
            if (memberCardView != null) {
                Logger2.info(TAG, "onHiddenChanged Refresh MineCardEntryView");
                memberCardView.onResume(false);
            }
        }
    }

    /**
     * Each view model starts its own query with queryAgree. The totals are not observed; they are
     * read after a fixed delay, so a label shows whatever getAgreeTotalCount holds when the
     * delayed task runs.
     */
    private void refreshAttentionCounts() {
        MyAttentionFragmentViewModel myAttentionModel = ViewModelUtils.getViewModel(MyAttentionFragmentViewModel.class);

        myAttentionModel.queryAgree();
        // the counts are read one second later, after the queries have had time to finish
        UiUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                myAttentionTotal.setText(String.valueOf(myAttentionModel.getAgreeTotalCount()));
            }
        }, 1000);

        // Same pattern for the reverse direction: query now, then write the total to its own label
        // one second later.
        AttentionToMeFragmentViewModel attentionToMeModel = ViewModelUtils.getViewModel(AttentionToMeFragmentViewModel.class);
        attentionToMeModel.queryAgree();
        UiUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                attentionToMeTotal.setText(String.valueOf(attentionToMeModel.getAgreeTotalCount()));
            }
        }, 1000);
    }
}
