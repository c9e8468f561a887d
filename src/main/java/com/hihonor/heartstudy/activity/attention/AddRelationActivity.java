/*
 * Screen that looks up a user by an 11-character phone entry and then sends that user a follow
 * request carrying a verification message and a remark name. Text watchers write two enable flags
 * into the view model, and observers turn those flags into button colours. Clicks and the Enter
 * key never do work directly: they only write 1 (search) or 4 (send) into the view model's state
 * LiveData, and the state observer shows the loading dialog and calls queryUser or sendRequest.
 * The observer also handles the result states: 2 and 5 for failures, 3 to show the found user, and
 * 6 to confirm the request and close the screen.
 */
package com.hihonor.heartstudy.activity.attention;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseMvvmActivity;
import com.hihonor.heartstudy.databinding.ActivityAddRelationBinding;
import com.hihonor.heartstudy.dialog.FullScreenLoadingDialog;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.dralenor.viewmodel.attention.AddRelationViewModel;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

import app.util2.Logger2;
import app.util2.StringUtil2;
import app.relation.FinishActivityTask;
import app.core.heart.config.track.ClickTracker;
import dralenor.util.CircleTransformation;
import dralenor.util.CommonUtil;
import dralenor.util.ToastUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加亲友界面
 */
public class AddRelationActivity
        extends BaseMvvmActivity<ActivityAddRelationBinding, AddRelationViewModel>
        implements View.OnClickListener {

    public static final String TAG = "Attention_AddRelationActivity";
    /**
     * Set when state 4 starts a send and cleared only on failure states 2 and 5, so a second state
     * 4 that arrives while a request is in flight is dropped instead of sending twice; after state
     * 6 the screen finishes.
     */
    public boolean isSubmitting;
    /**
     * Re-entrancy guard for PhoneInputWatcher: the flag is cleared before setText("") re-triggers
     * the watcher, and that nested call finds it false, takes the else branch and sets it back to
     * true, so the clearing runs once.
     */
    public boolean isPhoneAutoFill = true;
    /**
     * Created lazily by showDialog and reused for every later search or send; it stays null until
     * the first one.
     */
    public AlertDialog loadingDialog;

    @Override
    public AddRelationViewModel createViewModel() {
        return new ViewModelProvider(this).get(AddRelationViewModel.class);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // 获取view id
        int id = v.getId();
        // The repeat filter is keyed by view id, so a fast second tap on the same button is
        // dropped while a tap on the other button still counts.
        if (CommonUtil.isRepeatedClick(id)) {
            // 过滤快速点击
            return;
        }

        // Boolean.TRUE.equals treats a flag that has never been set (null) as false. Any other
        // clicked view is handled as the request button, which is the only other view given this
        // listener, and it moves to state 4 only when the message and remark are both filled.
        if (id == R.id.search) {
            if (Boolean.TRUE.equals(viewModel.getAddRelationRefreshFlag().getValue())) {
                // 搜索一次
                viewModel.getStateLiveData().setValue(1);
            }
        } else {
            if (Boolean.TRUE.equals(viewModel.getUserQueryFlag().getValue())) {
                // 发送添加关注请求
                viewModel.getStateLiveData().setValue(4);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if it is still open when the activity goes away, for example
        // while a search or send is still pending.
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        // 取消当前展示的Toast
        ToastUtil.cancelToast();
        super.onPause();
    }

    // 初始化方法
    @Override
    public void initData() {
        super.initData();
        // 观察页面状态
        observeViewModel();
        // 手机号输入变化监听
        binding.phone.addTextChangedListener(new PhoneInputWatcher());
        // 虚拟键盘搜索按钮监听
        binding.phone.setOnKeyListener((v, keyCode, event) -> {
            // 监听到回车键时
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                // 添加亲友条件满足
                if (Boolean.TRUE.equals(viewModel.getAddRelationRefreshFlag().getValue())) {
                    // 搜索一次
                    viewModel.getStateLiveData().setValue(1);
                }
            }
            // The search fires only on ACTION_UP, so one Enter press does not trigger it twice;
            // returning false leaves the key unconsumed so the field keeps its default key
            // handling.
            return false;
        });
        // 搜索按钮监听
        binding.search.setOnClickListener(this);
        // 验证消息输入变化监听
        binding.verifyMsg.addTextChangedListener(new MessageInputWatcher());
        // 备注名输入变化监听
        binding.remark.addTextChangedListener(new LabelInputWatcher());
        // 发送添加关注请求
        binding.request.setOnClickListener(this);
    }

    // 初始化界面数据方法
    @Override
    public void initViewData() {
        // 初始化工具栏。设置工具栏标题、是否需要返回、工具栏颜色
        setToolbar(getString(R.string.attention_add_title), true, R.color.background_color);
    }

    // 加载布局
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_relation;
    }

    // 观察ViewModel中的页面状态
    private void observeViewModel() {
        // 观察ViewModel中的 是否可点击搜索 状态
        viewModel.getAddRelationRefreshFlag()
                .observe(
                        this,
                        searchFlag -> {
                            // 修改 搜索 按钮是否可点击
                            Logger2.info(TAG, "search btn enabled status change: " + searchFlag);
                            // Only the text colour changes and the button stays clickable, which
                            // is why onClick checks the same flag again before acting.
                            setButtonEnabled(binding.search, searchFlag);
                        });
        // 观察ViewModel中的 是否可点击发送请求 状态
        viewModel.getUserQueryFlag()
                .observe(
                        this,
                        sendFlag -> {
                            // 修改 发送请求 按钮是否可点击
                            Logger2.info(TAG, "send btn enabled status change: " + sendFlag);
                            setButtonEnabled(binding.request, sendFlag);
                        });
        // 观察ViewModel中的 页面数据加载状态和事件触发状态
        viewModel.getStateLiveData()
                .observe(
                        this,
                        progress -> {
                            Logger2.info(TAG, "progress change: " + progress);
                            // Each state value is handled once as it arrives; values outside 1 to
                            // 6 are only logged.
                            switch (progress) {
                                case 1:
                                    // 开启加载弹窗
                                    showDialog();
                                    // 搜索用户，phone控件返回用户手机号
                                    viewModel.queryUser(binding.phone.getText().toString());
                                    break;
                                // Both failures share the same cleanup; handleError uses the
                                // progress value to choose between a search message and a send
                                // message.
                                case 2:
                                case 5:
                                    // 设置 isSubmitting
                                    isSubmitting = false;
                                    // 关闭弹窗
                                    dismissLoadingDialog();
                                    // 处理错误
                                    handleError(progress, viewModel.getErrorCode());
                                    break;
                                case 3:
                                    // 关闭弹窗
                                    dismissLoadingDialog();
                                    // 搜索用户成功，设置界面为通知关注请求界面
                                    fillExistingInfo();
                                    break;
                                case 4:
                                    // 正在提交，不执行
                                    if (isSubmitting) {
                                        // This return leaves only the observer lambda for this one
                                        // event; the dialog and the request are not repeated.
                                        return;
                                    }
                                    // 设置 isSubmitting
                                    isSubmitting = true;
                                    // 开启加载弹窗
                                    showDialog();
                                    // 点击发送关注
                                    viewModel.sendRequest(binding.verifyMsg
                                            .getText()
                                            .toString()
                                            .trim(),
                                            binding.remark.getText().toString().trim());
                                    break;
                                case 6:
                                    // 关闭加载弹窗
                                    dismissLoadingDialog();
                                    // 展示关注成功并关闭
                                    ToastUtil.showToast(R.string.attention_add_toast_add_success);
                                    // The toast is shown first and finishing is posted 500 ms
                                    // later, not done at once.
                                    UiUtils.postDelayed2(new FinishActivityTask(this), 500);
                                    // 更新计数
                                    ClickTracker.setType(2);
                                    // Read-modify-write of the shared tracker count, after the
                                    // tracker type is set to 2.
                                    ClickTracker.setCount(ClickTracker.getCount() + 1);
                                    break;
                                default:
                                    Logger2.info(TAG, "unhandled progress: " + progress);
                                    break;
                            }
                        });
    }

    /**
     * A null button is ignored; enabled uses the blue_256 colour and disabled uses blue_38.
     */
    private void setButtonEnabled(HwButton btn, boolean enable) {
        if (btn == null) {
            return;
        }
        if (enable) {
            btn.setTextColor(getColor(R.color.blue_256));
        } else {
            btn.setTextColor(getColor(R.color.blue_38));
        }
    }

    // 处理错误：搜索失败时按错误码提示，否则提示添加失败
    private void handleError(int progress, int errorCode) {
        Logger2.info(TAG, "handleError-> progress: " + progress + " ,code： " + errorCode);
        // For a search failure (progress 2) the error code picks the text: 1000400 gives
        // failure_1, 1000401 gives failure_2, 1000402 gives failure_3, 1000407 gives failure_5,
        // and any other code, for example 1000403, gives failure_4. For a send failure (progress
        // 5) the add-failure text is shown whatever the code.
        ToastUtil.showToast(
                progress == 2
                        ? errorCode == 1000400
                        ? R.string.attention_add_toast_search_failure_1
                        : errorCode == 1000401
                                ? R.string.attention_add_toast_search_failure_2
                                : errorCode == 1000402
                                ? R.string.attention_add_toast_search_failure_3
                                : errorCode == 1000407
                                ? R.string.attention_add_toast_search_failure_5
                                : R.string.attention_add_toast_search_failure_4
                        : R.string.attention_add_toast_add_failure);

    }

    // 通知关注请求界面
    private void fillExistingInfo() {
        // Swaps the visible section from phone search to request sending; the search layout is
        // GONE, so it takes no space.
        ViewUtils.applyVisibility(binding.layoutSendRequest, View.VISIBLE);
        ViewUtils.applyVisibility(binding.layoutSearchPhone, View.GONE);
        AttentionInfo userInfo = viewModel.getUserInfo();
        // 设置头像
        loadHeadImage(userInfo);
        // 设置昵称
        ViewUtils.applyText(binding.userNickName, userInfo == null ? null : userInfo.getNickName());
    }

    /**
     * Loads the user's head image URL when one is present and otherwise loads the bundled default
     * drawable. The same default is used as placeholder and on error, and every image is cropped
     * to a circle with a 1 dp stroke.
     */
    private void loadHeadImage(AttentionInfo userInfo) {
        RequestBuilder<Drawable> builder;
        if (userInfo != null && !StringUtil2.isEmpty(userInfo.getHeadImage())) {
            builder = Glide.with(this).load((Object) userInfo.getHeadImage());
        } else {
            builder = Glide.with(this).load((Object) AppCompatResources.getDrawable(this,
                    R.drawable.user_head_img_default));
        }
        builder.placeholder(R.drawable.user_head_img_default)
                .error(R.drawable.user_head_img_default)
                .apply(RequestOptions.bitmapTransform(new CircleTransformation(UiUtils.dpToPx(
                        1), getColor(R.color.stroke_color))))
                .into(binding.userHeadImage);
    }

    private void showDialog() {
        Logger2.info(TAG, "showDialog");
        if (loadingDialog == null) {
            loadingDialog = new FullScreenLoadingDialog(this);
        }
        // show() is skipped when the dialog is already open, so back-to-back search and send
        // states do not stack dialogs.
        if (!loadingDialog.isShowing()) {
            Logger2.info(TAG, "dialog is showing");
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        Logger2.info(TAG, "dismissDialog");
        // Calling this before the first showDialog does nothing, because the dialog is still null.
        if (loadingDialog != null) {
            Logger2.info(TAG, "dialog is dismissed");
            loadingDialog.dismiss();
        }
    }

    private boolean isDigitsOnly(String str) {
        // matches() needs the whole string to be digits, so "" and "138 0000" both return false;
        // the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    // 备注名输入监听
    public class LabelInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        /**
         * The send flag is true only when the trimmed remark and the trimmed verification message
         * are both non-empty. Each watcher reads the other field, so the field edited last decides
         * the result; for example, a message of "hi" with a remark of only spaces gives false.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // 是否可发送请求
            String label = s.toString().trim();
            String msg = binding.verifyMsg.getText().toString().trim();
            viewModel.getUserQueryFlag().setValue(msg.length() != 0 && label.length() != 0);
        }
    }

    // 验证消息输入监听
    public class MessageInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // 是否可发送请求
            String msg = s.toString().trim();
            String label = binding.remark.getText().toString().trim();
            // Same rule as LabelInputWatcher, with the roles of the two fields swapped.
            viewModel.getUserQueryFlag().setValue((msg.length() != 0 && label.length() != 0));
        }
    }

    // 手机号码输入监听
    public class PhoneInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // 设置给 ViewModel 检测是否可点击搜索
            viewModel.getAddRelationRefreshFlag().setValue(s.length() == 11);
            String str = binding.phone.getText().toString();
            // When the field becomes empty while the flag is set, the flag is cleared and the text
            // is reset to "". That reset calls this method again, and the nested call restores the
            // flag to true without resetting again.
            if ("".equals(str) && isPhoneAutoFill) {
                // 如果手机号输入为空 并且 填充标识开启，
                // 那么关闭填充标识，并且将手机号输入设置为空
                isPhoneAutoFill = false;
                binding.phone.setText("");
            } else {
                // 否则填充标识开启
                isPhoneAutoFill = true;
            }
        }
    }
}
