/*
 * Mutable holder of an int view type and a value of type T. type is 0 and data is null until their
 * setters run, and nothing checks either one.
 */
package com.hihonor.heartstudy.bean;

/**
 * One row of a list with several row kinds: the row's view type and the data it shows (none for
 * rows such as headers).
 *
 * @param <T> the data of a row
 */
public class RecyclerItem<T> {
    private int type;

    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
