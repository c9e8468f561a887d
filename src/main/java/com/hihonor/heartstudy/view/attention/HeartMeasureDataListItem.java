/*
 * Renders one measurement record as a list row and opens its detailed result on tap. bindData
 * blanks the row for the placeholder measure type from HeartMeasureDataListBlock. For any other
 * record it formats date, time, average heart rate and result text, and picks an oval drawable by
 * result code. onItemClick uses the static MeasureAdapter.showLines flag as a gate shared across
 * rows. It fetches drawing data through AtrialDetectDataHelper for the row's user id, then starts
 * AtrialDetectResultActivity with the record and drawing data as JSON extras.
 */
package com.hihonor.heartstudy.view.attention;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.AtrialDetectResultActivity;
import com.hihonor.heartstudy.bean.AtrialDetectHttpData;
import com.hihonor.heartstudy.databinding.ItemMeasureDataBinding;
import com.hihonor.heartstudy.presenter.atrialdetect.AtrialDetectDataHelper;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.lib.base.mvvm.view.BaseCustomView;

import dralenor.util.DateUtils2;
import dralenor.util.CommonUtil;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.util.Date;

public class HeartMeasureDataListItem extends BaseCustomView<ItemMeasureDataBinding, AtrialDetectData> {

    public static final String LOG_TAG = "Attention_HeartMeasureDataListItem";

    /**
     * Sent as the attention extra to the result screen.
     */
    public static final int ATTENTION = 1;

    public Context context;

    /** 多用户id */
    public String userId;

    /**
     * userId is used for the network fetch and passed on to the result screen.
     */
    public HeartMeasureDataListItem(Context context, String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_measure_data;
    }

    @Override
    public void onViewInflated() {
        // Full width, with height wrapping content; the params are typed for a LinearLayout
        // parent.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 检测结果点击事件
     */
    @Override
    public void onItemClick(View view) {
        // MeasureAdapter.showLines is a shared gate. It is cleared here and set back inside the
        // network callback, or at once when the row has nothing to load, so taps during a fetch
        // are dropped.
        if (!MeasureAdapter.showLines) {
            return;
        }
        MeasureAdapter.showLines = false;
        // The placeholder row and an unbound row reopen the gate at once; otherwise every later
        // tap on any row would be dropped.
        if (this.data == null || data.getMeasureType() == HeartMeasureDataListBlock.EMPTY_MEASURE_TYPE) {
            Logger2.info(LOG_TAG, "data is null or measureType is empty");
            MeasureAdapter.showLines = true;
            return;
        }
        Logger2.debug("TAG", "onItemClicked: ====== " + JsonUtils.toJson((this.data)));
        // Only AtrialDetectHttpData rows load details and open the result screen; other rows only
        // reopen the gate.
        if (data instanceof AtrialDetectHttpData) {
            AtrialDetectHttpData atrialDetectHttpData = (AtrialDetectHttpData) data;
            new AtrialDetectDataHelper().getDrawDataFromNet(atrialDetectHttpData, userId,
                    atrialDetectDrawBean -> {
                        // Reopened before the null check, so a fetch that yields null still allows
                        // another tap.
                        MeasureAdapter.showLines = true;
                        if (atrialDetectDrawBean == null) {
                            return;
                        }
                        // The result screen receives the drawing data and the original record as
                        // JSON strings, plus measure type, record id, attention flag, user id and
                        // terminal id.
                        Bundle bundle = new Bundle();
                        bundle.putString("atrialDetectDrawBean",
                                JsonUtils.toJson(atrialDetectDrawBean));
                        bundle.putString("atrialOriginData",
                                JsonUtils.toJson(data));
                        bundle.putInt("measureType", data.getMeasureType());
                        bundle.putString("dataId", data.getId());
                        bundle.putInt("attention", ATTENTION);
                        Intent intent = new Intent(getContext(), AtrialDetectResultActivity.class);
                        bundle.putString("userId", userId);
                        bundle.putString("terminalId", atrialDetectHttpData.getTerminalId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    });
        } else {
            MeasureAdapter.showLines = true;
        }
    }

    /**
     * 根据数据相应更新
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(AtrialDetectData data) {
        // The binding gets the record first; the text and image views are then set directly here.
        binding.setAtrialDetectData(data);
        if (data.getMeasureType() == HeartMeasureDataListBlock.EMPTY_MEASURE_TYPE) {
            binding.ivNext.setVisibility(View.INVISIBLE);
            // Resource id 0 leaves the image view with no drawable.
            binding.ivPoint.setImageResource(0);
            binding.tvData.setText("");
            binding.tvTime.setText("");
            binding.tvBpm.setText("");
            binding.tvNormal.setText("");
        } else {
            binding.ivNext.setVisibility(View.VISIBLE);
            binding.tvData.setText(DateUtils2.SLASH_DATE_FORMAT.format(new Date(data.getTimeStamp())));
            binding.tvTime.setText(DateUtils2.HOUR_MINUTE_SECOND_FORMAT.format(new Date(data.getTimeStamp())));
            // Example: an average heart rate of 72 shows as 72bpm.
            binding.tvBpm.setText(data.getAverageHeartRate() + "bpm");
            binding.tvNormal.setText(CommonUtil.getExceptionText(data.getPredictResult()));
            // Codes 1, 6 and 7 use the ff9700 oval, codes 4, 8, 9 and 10 the f46629 oval, and code
            // 0 or any other code the green oval.
            switch (data.getPredictResult()) {
                case 0:
                    binding.ivPoint.setImageResource(R.drawable.shape_green_oval);
                    break;
                case 1:
                    binding.ivPoint.setImageResource(R.drawable.shape_bisque_ff9700_oval);
                    break;
                case 4:
                    binding.ivPoint.setImageResource(R.drawable.shape_bisque_f46629_oval);
                    break;
                case 6:
                case 7:
                    binding.ivPoint.setImageResource(R.drawable.shape_bisque_ff9700_oval);
                    break;
                case 8:
                case 9:
                case 10:
                    binding.ivPoint.setImageResource(R.drawable.shape_bisque_f46629_oval);
                    break;
                default:
                    binding.ivPoint.setImageResource(R.drawable.shape_green_oval);
                    break;
            }
        }
    }
}
