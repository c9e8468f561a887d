/*
 * Decides whether a URL's host is in an allowed host list and reports the answer to listeners
 * rather than returning it. Callers register a FilterListener per URL with addFilter.
 * notifyFilters answers all pending listeners and clears the pending map; it runs at once unless
 * filterState counts as pending. Hosts come from those merged in by addWhiteList, else a
 * comma-separated list stored in preferences, else DEFAULT_HOSTS. The instance is a lazily created
 * process-wide singleton.
 */
package security.whitelist;

import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.heartstudykit.utils.StringUtil;

import web.PrefsUtil;
import web.ValueUtil;
import urlsafety.UrlHostChecker;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class UrlWhiteList {
    public static final String[] DEFAULT_HOSTS = {"vendor.example", "vendor-cn.example", "club.vendor.example"};

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static volatile UrlWhiteList instance;
    /**
     * Snapshot of whiteList; null makes getWhiteListArray fall back to the stored or default
     * hosts.
     */
    public String[] whiteListArray;
    public int filterState = 0;
    public Map<String, List<FilterListener>> filtersByUrl = new ConcurrentHashMap<>();
    public Set<String> whiteList = new CopyOnWriteArraySet<>();

    public static UrlWhiteList getInstance() {
        if (instance == null) {
            synchronized (UrlWhiteList.class) {
                if (instance == null) {
                    instance = new UrlWhiteList();
                }
            }
        }
        return instance;
    }

    /**
     * 将所有等待中的过滤结果回调给监听者，然后清空等待列表
     */
    private void notifyFilters() {
        try {
            if (filtersByUrl.isEmpty()) {
                return;
            }
            Iterator<Map.Entry<String, List<FilterListener>>> iterator = filtersByUrl.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<FilterListener>> entry = iterator.next();
                List<FilterListener> filters = entry.getValue();
                String url = entry.getKey();
                if (filters == null || filters.size() <= 0) {
                    continue;
                }
                for (FilterListener filterListener : filters) {
                    // Until addWhiteList runs, hosts saved in preferences apply, or DEFAULT_HOSTS
                    // when none are saved.
                    if (whiteListArray == null) {
                        filterListener.onFilterResult(UrlHostChecker.isUrlInHosts(url, getWhiteListArray()));
                    } else {
                        filterListener.onFilterResult(UrlHostChecker.isUrlInHosts(url, whiteListArray));
                    }
                }
            }
            // Answered URLs are dropped together. If a callback throws, this clear is skipped and
            // every entry stays for the next notification.
            filtersByUrl.clear();
        } catch (Exception e) {
            MyLogUtil.e("Exception ", e);
        }
    }

    public void addWhiteList(Set<String> addList) {
        try {
            // While the set is updated, readers fall back to stored hosts; if addAll or toArray
            // throws, the snapshot stays null.
            whiteListArray = null;
            whiteList.addAll(addList);
            whiteListArray = whiteList.toArray(new String[whiteList.size()]);
            // Stored comma-joined, e.g. {"a.example","b.example"} becomes "a.example,b.example",
            // which getWhiteListArray splits apart again.
            PrefsUtil.putString(MemberCardManager.getInstance().get(), "mc_safe_info_filename",
                    "mc_webview_white_list", String.join(",", whiteListArray));
        } catch (Exception ex) {
          MyLogUtil.e(ex);
        }
    }

    public String[] getWhiteListArray() {
        if (whiteListArray != null) {
            return whiteListArray;
        }
        String oldValue = PrefsUtil.getString(MemberCardManager.getInstance().get(), "mc_safe_info_filename",
                "mc_webview_white_list", "");
        if (!StringUtil.isEmpty(oldValue)) {
            // Spaces are stripped first, so "a.example, b.example" yields two clean hosts.
            String sp = oldValue.replace(" ", "");
            return sp.split(",");
        }
        return DEFAULT_HOSTS;
    }

    public void removeFilter(String url, FilterListener filterListener) {
        if (url != null && filterListener != null) {
            if (filtersByUrl.containsKey(url)) {
                // Only the listener goes; the URL key may remain with an empty list, which
                // notifyFilters skips.
                filtersByUrl.get(url).remove(filterListener);
            }
        }
    }

    public boolean isFilterEnabled() {
        // Filtering is off only when the state resolves to 2; it starts at 0.
        return ValueUtil.valueOrDefault(filterState, 0) != 2;
    }

    public void addFilter(String url, FilterListener filterListener) {
        MyLogUtil.d("startFilter url:%s", url);
        if (url == null || filterListener == null) {
            return;
        }
        if (!filtersByUrl.containsKey(url)) {
            filtersByUrl.put(url, new CopyOnWriteArrayList<>());
        }
        List<FilterListener> filters = filtersByUrl.get(url);
        // A listener added twice for one URL is stored once, so it is answered once.
        if (!filters.contains(filterListener)) {
            filters.add(filterListener);
        }
        // Notifying answers every queued URL, not just this one.
        if (!ValueUtil.isPending(filterState)) {
            notifyFilters();
        }
    }

    public interface FilterListener {
        void onFilterResult(boolean result);
    }
}
