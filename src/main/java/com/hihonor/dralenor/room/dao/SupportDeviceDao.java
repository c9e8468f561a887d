/*
 * Room query interface over the t_device_series table. It reads device series rows by series id
 * and language, by a model id resolved through t_device_model, or by language and optional
 * category, and it can also return all rows or clear the table. Reads return a Single and the
 * delete returns a Completable, so each runs only when subscribed.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.SupportDevices;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface SupportDeviceDao extends BaseDao<SupportDevices> {
    /**
     * query device series by series id and language
     *
     * @param seriesId seriesId
     * @param language language
     * @return SupportDevices list
     */
    @Query("SELECT * FROM t_device_series WHERE series_id = :seriesId and language = :language")
    Single<List<SupportDevices>> getSuppDeviceDetail(String seriesId, String language);

    /**
     * If no model row has this id, the subquery yields NULL and the list is empty.
     */
    @Query("SELECT * FROM t_device_series WHERE series_id = (SELECT model.series_id FROM t_device_model model WHERE model.model_id = :modelId)")
    Single<List<SupportDevices>> getSuppDeviceDetailByModelId(String modelId);

    @Query("DELETE FROM t_device_series")
    Completable deleteAll();

    @Query("SELECT * FROM t_device_series")
    Single<List<SupportDevices>> getSupportDevices();

    @Query("SELECT * FROM t_device_series where language = :language")
    Single<List<SupportDevices>> getSupportDevices(String language);

    @Query("SELECT * FROM t_device_series where language = :language and category = :category")
    Single<List<SupportDevices>> getSupportDevices(String language, int category);

    /**
     * Runs the same statement as the no-argument getSupportDevices, so it returns every series
     * row.
     */
    @Query("SELECT * FROM t_device_series")
    Single<List<SupportDevices>> getSupportDevicesByModel();
}
