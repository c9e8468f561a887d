/*
 * Callback contract for an atrial detection screen: it receives a detection quality value, each
 * new AtrialData sample, and batches of draw data tagged by an int type with a stored
 * record/detail pair.
 */
package app.atrial.view;

import com.hihonor.heartstudy.bean.home.KeyValue;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.heartstudykit.notify.AtrialData;

import java.util.List;

public interface AtrialDetectListener {

    void showDetectQuality(int detectQuality);

    void onDataChange(AtrialData atrialData);

    void updateDrawData(int type, AtrialDetectDrawBean detectDrawBean, KeyValue<AtrialDetectData, AtrialDetectDetailData> keyValue, List<AtrialData> datas);
}
