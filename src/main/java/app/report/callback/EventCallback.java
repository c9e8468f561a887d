package app.report.callback;

import com.hihonor.dralenor.report.intf.ReportEvent;

/**
 * Event Report Callback
 * <br/>
 */
public interface EventCallback<T extends ReportEvent>
{
    void report(T event);
}
