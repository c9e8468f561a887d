package app.report.callback;

import java.util.Map;

/**
 * Params provider for HiAnalytic events
 *
 */
public interface ParamsProvider
{
    Map<String, String> getParams();
}
