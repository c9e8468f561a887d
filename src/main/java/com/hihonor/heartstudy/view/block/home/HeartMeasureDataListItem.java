/*
 * Renders one measurement row: its date, time, average heart rate, result text and a colored dot
 * chosen from the predict result. It lays itself out at full width and wrap-content height. A bean
 * whose measure type is HeartMeasureDataListBlock.PLACEHOLDER_MEASURE_TYPE is drawn blank, with
 * the arrow hidden. Tapping a real row opens AtrialDetectResultActivity with the bean serialized
 * to JSON.
 */
package com.hihonor.heartstudy.view.block.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.AtrialDetectResultActivity;
import com.hihonor.heartstudy.databinding.ItemMeasureDataBinding;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.lib.base.mvvm.view.BaseCustomView;

import dralenor.util.DateUtils2;
import dralenor.util.CommonUtil;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.util.Date;

public class HeartMeasureDataListItem extends BaseCustomView<ItemMeasureDataBinding, AtrialDetectData> {

    public static final String TAG = "HeartMeasureDataListItem";

    public static final int DEFAULT_HEIGHT_DP = 60;

    public Context context;

    public HeartMeasureDataListItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onViewInflated() {
        // 动态设置布局参数宽度充满父布局，高度包裹内容
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    /**
     * Placeholder and unbound rows are ignored. Real rows open the result screen only while the
     * arrow is visible, which bindData sets for non-placeholder beans.
     */
    @Override
    public void onItemClick(View view) {
        if (data == null || data.getMeasureType() == HeartMeasureDataListBlock.PLACEHOLDER_MEASURE_TYPE) {
            Logger2.info(TAG, "data is null or measureType is empty");
            return;
        }
        if (binding.ivNext.getVisibility() == View.VISIBLE) {
            Bundle bundle = new Bundle();
            // The result screen receives the full bean as JSON, plus its measure type and id as
            // separate extras.
            bundle.putString("atrialOriginData", JsonUtils.toJson(data));
            bundle.putInt("measureType", data.getMeasureType());
            bundle.putString("dataId", data.getId());

            Intent intent = new Intent(getContext(), AtrialDetectResultActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
            Logger2.debug(TAG, "onItemClicked: ====== " + JsonUtils.toJson(data));
        }
    }

    @Override
    public void bindData(AtrialDetectData data) {
        binding.setAtrialDetectData(data);
        // Every text field and the dot are cleared explicitly, because a row view reused from a
        // real bean would otherwise keep its old values.
        if (data.getMeasureType() == HeartMeasureDataListBlock.PLACEHOLDER_MEASURE_TYPE) {
            // 占位符同样隐藏右箭头
            binding.ivNext.setVisibility(View.INVISIBLE);
            binding.ivPoint.setImageResource(0);
            binding.tvData.setText("");
            binding.tvTime.setText("");
            binding.tvBpm.setText("");
            binding.tvNormal.setText("");
        } else {
            binding.ivNext.setVisibility(View.VISIBLE);
            // Date and time both come from the same timestamp in milliseconds, formatted with two
            // different DateUtils2 formats.
            binding.tvData.setText((DateUtils2.SLASH_DATE_FORMAT.format(new Date(data.getTimeStamp()))));
            binding.tvTime.setText((DateUtils2.HOUR_MINUTE_SECOND_FORMAT.format(new Date(data.getTimeStamp()))));
            binding.tvBpm.setText(data.getAverageHeartRate() + "bpm");
            binding.tvNormal.setText(CommonUtil.getExceptionText(data.getPredictResult()));

            // The dot color depends on the predict result: 0 and any unlisted value use green, 1
            // uses its own shape, 6 and 7 share one orange oval, and 4, 8, 9 and 10 share another.
            switch (data.getPredictResult()) {
                case 0:
                    binding.ivPoint.setImageResource(R.drawable.shape_green_oval);
                    break;
                case 1:
                    binding.ivPoint.setImageResource(R.drawable.shape_detect_result_ir);
                    break;
                case 6:
                case 7:
                    binding.ivPoint.setImageResource(R.drawable.shape_bisque_ff9700_oval);
                    break;
                case 4:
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

    @Override
    public int getLayoutId() {
        return R.layout.item_measure_data;
    }
}
