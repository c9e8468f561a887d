/*
 * Database callback that sets the sleep switch flag on the first history device record and writes
 * the record back through EquipmentManager.
 */
package app.ui.callback;

import com.hihonor.heartstudy.fragment.SleepApneaFragment;
import com.hihonor.dralenor.room.bean.HistoryDevices;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;

import java.util.List;

public class SleepSwitchUpdateCallback implements DbCallback<HistoryDevices> {
    public final SleepApneaFragment fragment;

    public final boolean sleepSwitchOn;

    public SleepSwitchUpdateCallback(SleepApneaFragment fragment, boolean sleepSwitchOn) {
        this.fragment = fragment;
        this.sleepSwitchOn = sleepSwitchOn;
    }

    @Override
    public void call(boolean flag, List<HistoryDevices> listNoCache) {
        // flag is not read, and a null or empty list updates nothing. Only the first record gets
        // the stored sleepSwitchOn value; any others are ignored.
        if (listNoCache != null && listNoCache.size() > 0) {
            HistoryDevices historyDeviceNoCache = listNoCache.get(0);
            historyDeviceNoCache.setSleepSwitchOn(sleepSwitchOn);
            EquipmentManager.getInstance().updateHistorySwitch(historyDeviceNoCache);
        }
    }
}
