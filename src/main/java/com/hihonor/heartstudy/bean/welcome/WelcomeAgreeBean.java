/*
 * Holds a list of agreement entries that Gson can fill from JSON keys and that can be passed
 * between Android components as a Parcelable. The outer bean parcels its list through the nested
 * HtmlUrlDto CREATOR, and each entry parcels its own five fields. On both levels, the Parcel
 * constructor must read values in exactly the order writeToParcel writes them. Outside parceling,
 * the getters and setters give plain field access.
 */
package com.hihonor.heartstudy.bean.welcome;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WelcomeAgreeBean implements Parcelable {
    /**
     * Parcel readers use this to rebuild the bean; newArray only allocates an empty array of the
     * requested size for typed-array unparceling.
     */
    public static final Creator<WelcomeAgreeBean> CREATOR = new Creator<WelcomeAgreeBean>() {
        @Override
        public WelcomeAgreeBean createFromParcel(Parcel in) {
            return new WelcomeAgreeBean(in);
        }

        @Override
        public WelcomeAgreeBean[] newArray(int size) {
            return new WelcomeAgreeBean[size];
        }
    };
    @SerializedName("htmlUrl")
    public List<HtmlUrlDto> htmlUrl;

    /**
     * Reads back the list that writeToParcel wrote, rebuilding each element through
     * HtmlUrlDto.CREATOR; a list written as null comes back as null, not as an empty list.
     */
    public WelcomeAgreeBean(Parcel in) {
        htmlUrl = in.createTypedArrayList(HtmlUrlDto.CREATOR);
    }

    public List<HtmlUrlDto> getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(List<HtmlUrlDto> htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    @Override
    public String toString() {
        return "WelcomeAgreeBean{" +
            "htmlUrl=" + htmlUrl +
            '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count followed by each element, or a null marker when the list is
        // null, which the Parcel constructor reads back in the same form.
        dest.writeTypedList(htmlUrl);
    }

    public static class HtmlUrlDto implements Parcelable {
        /**
         * Rebuilds one entry through the Parcel constructor, which reads fields in the same order
         * writeToParcel writes them.
         */
        public static final Creator<HtmlUrlDto> CREATOR = new Creator<HtmlUrlDto>() {
            @Override
            public HtmlUrlDto createFromParcel(Parcel in) {
                return new HtmlUrlDto(in);
            }

            @Override
            public HtmlUrlDto[] newArray(int size) {
                return new HtmlUrlDto[size];
            }
        };
        @SerializedName("url")
        public String url;
        @SerializedName("version")
        public int version;
        @SerializedName("agrType")
        public int agrType;
        @SerializedName("protocolType")
        public int protocolType;
        @SerializedName("chgNotice")
        public String chgNotice;

        /**
         * Reads url, version, agrType, protocolType and chgNotice in that order; a change here
         * must be mirrored in writeToParcel, or values shift into the wrong fields, e.g. version
         * would receive what was written as agrType.
         */
        public HtmlUrlDto(Parcel in) {
            url = in.readString();
            version = in.readInt();
            agrType = in.readInt();
            protocolType = in.readInt();
            chgNotice = in.readString();
        }

        public int getAgrType() {
            return agrType;
        }

        public String getChgNotice() {
            return chgNotice;
        }

        public int getProtocolType() {
            return protocolType;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public void setAgrType(Integer agrType) {
            this.agrType = agrType;
        }

        public void setChgNotice(String chgNotice) {
            this.chgNotice = chgNotice;
        }

        public void setProtocolType(int protocolType) {
            this.protocolType = protocolType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "HtmlUrlDto{" +
                "url='" + url + '\'' +
                ", version=" + version +
                ", agrType=" + agrType +
                ", protocolType=" + protocolType +
                ", chaNotice='" + chgNotice + '\'' +
                '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the Parcel constructor exactly; the two strings may be
            // null, and the three ints are always written.
            dest.writeString(url);
            dest.writeInt(version);
            dest.writeInt(agrType);
            dest.writeInt(protocolType);
            dest.writeString(chgNotice);
        }
    }
}
