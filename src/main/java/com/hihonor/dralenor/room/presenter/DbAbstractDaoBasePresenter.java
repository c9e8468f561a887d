/*
 * Adds a DAO to the subscription-tracking base: each subclass supplies its DAO through createDao.
 * Insert, update and delete forward their varargs to it and run the resulting Completable through
 * addDisposable.
 */
package com.hihonor.dralenor.room.presenter;

import com.hihonor.dralenor.room.dao.BaseDao;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Action;

/**
 * Db 基础服务
 */
public abstract class DbAbstractDaoBasePresenter<T, D extends BaseDao<T>> extends DbBasePresenter {
    public D dao;

    /**
     * createDao runs inside this constructor, before any subclass field initializers, so
     * implementations must not rely on subclass instance fields.
     */
    public DbAbstractDaoBasePresenter() {
        this.dao = createDao();
    }

    /**
     * create data access object
     *
     * @return dao
     */
    public abstract D createDao();

    public void insert(Action callback, T... t) {
        Completable insert = dao.insert(t);
        addDisposable(insert, callback);
    }

    public void update(Action callback, T... t) {
        Completable update = dao.update(t);
        addDisposable(update, callback);
    }

    public void delete(Action callback, T... t) {
        Completable delete = dao.delete(t);
        addDisposable(delete, callback);
    }
}
