/*
 * Callback that receives a measured MeasureBean through onMeasured.
 */
package listener.callback;

import bean.measure.MeasureBean;

public interface MeasureCallback {
    void onMeasured(MeasureBean model);

}
