/*
 * Plain holder for one download request. rangeStart and rangeEnd default to -1, which ConnectTask
 * reads as no Range header.
 */
package app.download.net;

import java.util.Map;

public class DownloadRequest {
	// 下载的网络资源链接
    public String url;
    // Range起始位置
    public long rangeStart = -1;
    // Range结束位置
    public long rangeEnd = -1;
    // 可恢复下载标志
    public boolean resumable;
    // Header信息
    public Map<String, String> headers;
    public String requestTag;
}
