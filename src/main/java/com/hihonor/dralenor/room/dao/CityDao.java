/*
 * Declares Room reads and writes on the t_city table, returning an RxJava Single or Completable
 * that runs when subscribed. The insert and update methods declared here replace a conflicting row
 * instead of failing.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.hihonor.dralenor.room.bean.City;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * 所有关于CITY的sql操作方法在这个类里面完成
 */
@Dao
public interface CityDao extends BaseDao<City> {

    /**
     * 获取所有的城市并且按照省份分组
     */
    @Query("SELECT * from t_city group by provinceName")
    Single<List<City>> queryAllProvince();

    @Query("SELECT * from t_city")
    Single<List<City>> queryAllCity();

    @Query("SELECT * from t_city where provinceName=:province")
    Single<List<City>> queryAllCityByProvince(String province);

    @Query("DELETE FROM t_city")
    Completable deleteAll();

    /**
     * REPLACE deletes any row that conflicts with an incoming city and then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertCities(List<City> entities);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    Completable update(List<City> entities);

    /**
     * The one argument is compared with both the local and the English name, so either form finds
     * the city.
     */
    @Query("SELECT * from t_city where cityName = :cityName or cityEnName = :cityName")
    Single<City> queryCityByName(String cityName);

    @Query("SELECT * from t_city where id = :id")
    Single<City> queryCity(String id);

    /**
     * A call with a single City picks this method over the varargs insert inherited from BaseDao,
     * because Java prefers the overload without varargs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(City city);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    Completable update(City city);
}
