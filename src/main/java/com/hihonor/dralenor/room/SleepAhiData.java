/*
 * Pairs a long date, stored in column date_time_stamp, with an ahi text value in column ahi; the
 * accessors just read and write the two public fields.
 */
package com.hihonor.dralenor.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity
public class SleepAhiData {
    @ColumnInfo(name = "date_time_stamp")
    public long date;
    @ColumnInfo(name = "ahi")
    public String ahi;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAhi() {
        return ahi;
    }

    public void setAhi(String ahi) {
        this.ahi = ahi;
    }
}
