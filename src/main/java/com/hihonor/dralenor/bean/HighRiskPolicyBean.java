/*
 * Holds the high-risk warning thresholds, which Gson fills from JSON and which can be passed
 * between Android components as a Parcelable. The outer bean only wraps one nested Threshold. Its
 * parcel form is just that Threshold written through writeParcelable, so Threshold does all the
 * field-level parcel work. Threshold keeps eight int limits and writes and reads them as raw ints
 * in one fixed sequence. A field added to Threshold must go into the same position in both its
 * writeToParcel and its Parcel constructor, or every later value is read into the wrong field.
 */
package com.hihonor.dralenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hihonor.lib.data.api.Keep;

/**
 * 高危预警策略的实体。
 */
public class HighRiskPolicyBean implements Parcelable, Keep {
    /**
     * Gson fills this from the "highRiskThreshold" key. It stays null when the key is absent,
     * because the no-argument constructor sets nothing.
     */
    @SerializedName("highRiskThreshold")
    public Threshold highRiskThreshold;

    public HighRiskPolicyBean() {
    }

    public Threshold getHighRiskThreshold() {
        return highRiskThreshold;
    }

    public void setHighRiskThreshold(Threshold highRiskThreshold) {
        this.highRiskThreshold = highRiskThreshold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null threshold is written as a null marker, so the reading constructor gets null back
        // instead of failing.
        dest.writeParcelable(highRiskThreshold, flags);
    }

    public static final Parcelable.Creator<HighRiskPolicyBean> CREATOR = new Creator<HighRiskPolicyBean>() {

        @Override
        public HighRiskPolicyBean createFromParcel(Parcel source) {
            return new HighRiskPolicyBean(source);
        }

        @Override
        public HighRiskPolicyBean[] newArray(int size) {
            return new HighRiskPolicyBean[size];
        }
    };


    public HighRiskPolicyBean(Parcel in) {
        // Threshold's own class loader is passed so that the nested Parcelable class can be
        // resolved when the parcel is read in another component or process.
        highRiskThreshold = in.readParcelable(Threshold.class.getClassLoader());
    }


    /**
     * Holds eight integer limits, each mapped by Gson from the key in its annotation. A key
     * missing from the JSON leaves its field at 0.
     */
    public static class Threshold implements Parcelable, Keep {
        @SerializedName("highRiskAfCountThreshold")
        public int afCountOfWeek;

        /**
         * Gson fills this from "highRiskAfDaysThreshold", not from a key that matches the field
         * name, so match server data by the annotation key. The pb fields below follow the same
         * key pattern.
         */
        @SerializedName("highRiskAfDaysThreshold")
        public int afCountOfDay;

        @SerializedName("highRiskAfDaysOfWeekThreshold")
        public int afDaysOfWeek;

        @SerializedName("highRiskPbCountThreshold")
        public int pbCountOfWeek;

        @SerializedName("highRiskPbDaysThreshold")
        public int pbCountOfDay;

        @SerializedName("highRiskPbDaysOfWeekThreshold")
        public int pbDaysOfWeek;

        @SerializedName("highRiskApneaAhiThreshold")
        public int apneaAhi;

        @SerializedName("highRiskApneaDaysWeekThreshold")
        public int apneaDaysOfWeek;

        public Threshold() {
        }

        public int getAfCountOfWeek() {
            return afCountOfWeek;
        }

        public void setAfCountOfWeek(int afCountOfWeek) {
            this.afCountOfWeek = afCountOfWeek;
        }

        public int getAfCountOfDay() {
            return afCountOfDay;
        }

        public void setAfCountOfDay(int afCountOfDay) {
            this.afCountOfDay = afCountOfDay;
        }

        public int getAfDaysOfWeek() {
            return afDaysOfWeek;
        }

        public void setAfDaysOfWeek(int afDaysOfWeek) {
            this.afDaysOfWeek = afDaysOfWeek;
        }

        public int getPbCountOfWeek() {
            return pbCountOfWeek;
        }

        public void setPbCountOfWeek(int pbCountOfWeek) {
            this.pbCountOfWeek = pbCountOfWeek;
        }

        public int getPbCountOfDay() {
            return pbCountOfDay;
        }

        public void setPbCountOfDay(int pbCountOfDay) {
            this.pbCountOfDay = pbCountOfDay;
        }

        public int getPbDaysOfWeek() {
            return pbDaysOfWeek;
        }

        public void setPbDaysOfWeek(int pbDaysOfWeek) {
            this.pbDaysOfWeek = pbDaysOfWeek;
        }

        public int getApneaAhi() {
            return apneaAhi;
        }

        public void setApneaAhi(int apneaAhi) {
            this.apneaAhi = apneaAhi;
        }

        public int getApneaDaysOfWeek() {
            return apneaDaysOfWeek;
        }

        public void setApneaDaysOfWeek(int apneaDaysOfWeek) {
            this.apneaDaysOfWeek = apneaDaysOfWeek;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The eight ints go out in declaration order: af values, then pb, then apnea. The
            // Parcel constructor reads them back in that order, so swapping two lines here alone
            // swaps the two values on the receiving side. For example, afCountOfWeek 5 and
            // afCountOfDay 2 would arrive as 2 and 5.
            dest.writeInt(afCountOfWeek);
            dest.writeInt(afCountOfDay);
            dest.writeInt(afDaysOfWeek);
            dest.writeInt(pbCountOfWeek);
            dest.writeInt(pbCountOfDay);
            dest.writeInt(pbDaysOfWeek);
            dest.writeInt(apneaAhi);
            dest.writeInt(apneaDaysOfWeek);
        }

        public static final Parcelable.Creator<Threshold> CREATOR = new Creator<Threshold>() {

            @Override
            public Threshold createFromParcel(Parcel source) {
                return new Threshold(source);
            }

            @Override
            public Threshold[] newArray(int size) {
                return new Threshold[size];
            }
        };

        public Threshold(Parcel in) {
            // Must mirror writeToParcel line for line, because an int parcel carries positions
            // only and no field names.
            this.afCountOfWeek = in.readInt();
            this.afCountOfDay = in.readInt();
            this.afDaysOfWeek = in.readInt();
            this.pbCountOfWeek = in.readInt();
            this.pbCountOfDay = in.readInt();
            this.pbDaysOfWeek = in.readInt();
            this.apneaAhi = in.readInt();
            this.apneaDaysOfWeek = in.readInt();
        }
    }
}
