/*
 * Error handler for the city query stream; it logs a fixed failure message and leaves the activity
 * and its UI unchanged.
 */
package app.ui.callbacks;

import com.hihonor.heartstudy.activity.CityActivity;

import app.util2.Logger2;

import io.reactivex.rxjava3.functions.Consumer;

public class CityErrorConsumer implements Consumer<Throwable> {
    public final CityActivity activity;
    public CityErrorConsumer(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        Logger2.info("CityAt", "throwable:query city fail");
    }
}
