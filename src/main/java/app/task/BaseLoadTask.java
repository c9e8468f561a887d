/*
 * Base AsyncTask that fills a results list in the background through the subclass's load, then
 * passes it to bindData if the activity is a live BaseActivity. With a ReadWriteLock, the list is
 * shared, and a cache key hashed from the CoreManager country, language, channel and product code
 * decides whether the current list can be reused. Without a lock, every run loads.
 */
package app.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.hihonor.android.support.ui.BaseActivity;

import app.net.knowledge.BaseResponse;

import sdk.core.CoreManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;

public abstract class BaseLoadTask<T> extends AsyncTask<Object, Object, List<T>> {
    public List<T> results;

    public ReadWriteLock lock;

    public WeakReference<Activity> activityRef;

    public BaseResponse<T> pageResponse;

    public BaseLoadTask() {
    }

    public BaseLoadTask(Activity activity, ReadWriteLock lock, List<T> results) {
        this.results = results;
        this.lock = lock;
        this.activityRef = new WeakReference<>(activity);
    }

    public abstract void load();

    public abstract Boolean checkKey(Integer hash);

    public abstract void saveCacheKey(Integer hash);

    public void addResults(List<T> result) {
        if (null != this.results && null != result) {
            this.results.addAll(result);
        }
    }

    public void clearResults() {
        if (null != this.results && !this.results.isEmpty()) {
            this.results.clear();
        }
    }

    @Override
    public List<T> doInBackground(Object... params) {
        if (null != this.lock) {
            lock.readLock().lock();
            // Under the read lock, a non-empty list whose key matches the current CoreManager
            // fields is returned as it is. Otherwise the read lock is dropped and the write lock
            // is taken, so load can change the list.
            if (!results.isEmpty() &&
                    isCacheValid(CoreManager.countryCode, CoreManager.languageCode,
                    CoreManager.channel, CoreManager.productCategoryCode)) {
                lock.readLock().unlock();
                return results;
            } else {
                lock.readLock().unlock();
                lock.writeLock().lock();
                load();
                lock.writeLock().unlock();
            }
        } else {
            load();
        }
        return results;
    }

    public int getPageCount() {
        if (null != pageResponse) {
            return pageResponse.getTotalPage();
        } else {
            // Returns -1 when no page response has been set, for example before load or for tasks
            // that never call setPageResponse.
            return -1;
        }
    }

    public boolean isCacheValid(String packageName, String deviceModel, String clientId, String sessionId) {
        // Joins the four strings before hashing, so "CN","zh","web","phone" gives the hash of
        // "CNzhwebphone", and a null field joins as "null". updateCacheKey joins the same way, so
        // both must get the fields in the same order.
        return checkKey((packageName + deviceModel + clientId + sessionId).hashCode());
    }

    @Override
    public void onPostExecute(List<T> result) {
        Class<?> clazz = null;
        try {
            Type type = this.getClass().getGenericSuperclass();
            ParameterizedType paramType = (ParameterizedType) type;
            // Reads T from the direct superclass: for FindCategoryTask that is CategoryBean. When
            // the superclass is not parameterized, the cast fails and clazz stays null.
            clazz = (Class<?>) paramType.getActualTypeArguments()[0];
        } catch (Exception e) {
            // do nothing
        }
        if (null != activityRef.get() && !activityRef.get().isDestroyed() &&
                activityRef.get() instanceof BaseActivity) {
            ((BaseActivity) activityRef.get()).bindData(result, clazz);
        }
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    public void setPageResponse(BaseResponse<T> pageResponse) {
        this.pageResponse = pageResponse;
    }

    public void updateCacheKey(String packageName, String deviceModel, String clientId, String sessionId) {
        saveCacheKey((packageName + deviceModel + clientId + sessionId).hashCode());
    }
}
