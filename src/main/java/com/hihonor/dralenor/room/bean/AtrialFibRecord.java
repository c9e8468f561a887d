/*
 * Room entity counting atrial fibrillation findings per day, with a flag for whether the reminder
 * for that day is suppressed.
 */
package com.hihonor.dralenor.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 房颤记录
 */
@Entity(tableName = "t_fib_record",
        indices = {@Index(value = "fib_date", unique = true)})
public class AtrialFibRecord {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    /**
     * 发生房颤的日期
     */
    @ColumnInfo(name = "fib_date")
    public String date;

    /**
     * 房颤次数，即这一天测量出房颤的次数
     */
    @ColumnInfo(name = "fib_count")
    public int count;

    /**
     * 是否已经屏蔽了房颤提醒，默认为true
     */
    @ColumnInfo(name = "fib_inhibition")
    public boolean isInhibition = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // Because the field is initialized to true, every new record starts suppressed unless
    // setInhibition(false) is called.
    public boolean isInhibition() {
        return isInhibition;
    }

    public void setInhibition(boolean inhibition) {
        isInhibition = inhibition;
    }

    // Debug text listing all four fields, with the date printed unquoted.
    @Override
    public String toString() {
        return "AtrialFibRecord{" +
                "id=" + id +
                ", date=" + date +
                ", count=" + count +
                ", isInhibition=" + isInhibition +
                '}';
    }
}
