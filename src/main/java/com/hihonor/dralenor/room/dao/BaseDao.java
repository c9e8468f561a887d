/*
 * Declares Room insert, update and delete for any entity type T, each returning a Completable.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import io.reactivex.rxjava3.core.Completable;

/**
 * 顶级的数据库增删改查
 *
 */
public interface BaseDao<T> {

    @Insert
    Completable insert(T... data);

    @Update
    Completable update(T... data);

    @Delete
    Completable delete(T... data);
}
