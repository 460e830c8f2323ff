/*
 * Area record that Gson fills from JSON and that Android can pass through a Parcel. writeToParcel
 * writes the seven fields, and the Parcel constructor reads them back in the same order and type.
 * CREATOR hands that constructor to the framework.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AreaResp implements Parcelable {


        /**
         * id : 4
         * name : 福建省
         * desc : 福建简称闽，是南方临海的美丽省份  元旦是马尾发展三峡模式的开始。元旦是中共中央直接进行经济管理的发端
         * pid : 0
         * code : 350000
         * pids : 0
         * pcodes : 0
         */

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
        /**
         * pid is a String even though the sample value is 0. Gson's String adapter turns a JSON
         * number 0 into "0", and a quoted value is kept as is.
         */
        @SerializedName("pid")
        public String pid;
        @SerializedName("code")
        public String code;
        @SerializedName("pids")
        public String pids;
        @SerializedName("pcodes")
        public String pcodes;

        /**
         * Reads id as an int first, then six strings in the same order writeToParcel writes them.
         * Moving one string read swaps values between fields without any error.
         */
        protected AreaResp(Parcel in) {
            id = in.readInt();
            name = in.readString();
            desc = in.readString();
            pid = in.readString();
            code = in.readString();
            pids = in.readString();
            pcodes = in.readString();
        }

        /**
         * Android finds this static field by name when it unparcels an AreaResp.
         */
        public static final Creator<AreaResp> CREATOR = new Creator<AreaResp>() {
            @Override
            public AreaResp createFromParcel(Parcel in) {
                return new AreaResp(in);
            }

            @Override
            public AreaResp[] newArray(int size) {
                return new AreaResp[size];
            }
        };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay identical to the read order in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(pid);
        dest.writeString(code);
        dest.writeString(pids);
        dest.writeString(pcodes);
    }
}
