/*
 * Handles a City emitted from an RxJava stream for the city screen. A non-null city sets the
 * activity's selected province, highlights it in the province adapter and refreshes the city UI. A
 * null city is only logged.
 */
package app.ui.callbacks;

import com.hihonor.heartstudy.activity.CityActivity;
import com.hihonor.dralenor.room.bean.City;

import app.util2.Logger2;

import io.reactivex.rxjava3.functions.Consumer;

public class CityConsumer implements Consumer<City> {
    public final CityActivity activity;

    public CityConsumer(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(City city) throws Exception {
        Logger2.info("CityAt", "getCity");
        if (city != null) {
            CityActivity.setSelectedProvince(activity, city.getProvinceName());
            Logger2.info("CityAt", "user city:");
            // Reads the province back from the activity, so it has to run after the setter above.
            CityActivity.getProvinceAdapter(activity).selectProvince(CityActivity.getSelectedProvince(activity));
            CityActivity.updateCityUi(activity);
        }
    }
}
