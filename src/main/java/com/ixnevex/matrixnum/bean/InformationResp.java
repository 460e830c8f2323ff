/*
 * Wraps one content record under the data key of the shared result. Gson fills the nested record,
 * which can also travel as a Parcel along with its image list and tag list. Those lists are
 * written with writeTypedList and rebuilt through the CREATOR fields of ImageArr and GroupResp.
 * The Parcel order differs from the declaration order, so when a field changes, the constructor
 * and writeToParcel must be checked side by side.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Des 媒资详情中的资讯实体
 */

public class InformationResp extends BaseResult {

    /**
     * code : 0
     * msg :
     */

    @SerializedName("data")
    public Information information;

    public static class Information implements Parcelable {
        /**
         * information_id : 2
         * information_title : 未来广东身份个分为 和 [公民身份证]，与香港
         * content : 未来，广东身份证件分为 永久性居民身份证 和 过渡[公民身份证]，过渡性身份证、按地区分为以下三种…
         * type : 1
         * create_time : 2018-09-01 20:28:15
         * is_comment : 1
         * is_check_comment : 1
         * is_original : 0
         */
        @SerializedName("tag_ids")
        public String tagIds;
        @SerializedName("tag_list")
        public List<GroupResp> tagList;
        /**
         * This is a long, so it goes through readLong and writeLong rather than the int calls used
         * for the other numbers.
         */
        @SerializedName("information_id")
        public long informationId;
        @SerializedName("information_title")
        public String title;
        @SerializedName("img")
        public String img;
        @SerializedName("content")
        public String content;
        @SerializedName("type")
        public int type;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("is_comment")
        public int is_comment;
        @SerializedName("is_check_comment")
        public int is_check_comment;
        @SerializedName("is_original")
        public int is_original;
        @SerializedName("img_arr")
        public List<ImageArr> imageArrs;


        public Information() {
        }

        /**
         * Public, unlike the protected Parcel constructors of the other classes; it reads
         * informationId first and tagIds last, mirroring writeToParcel exactly.
         */
        public Information(Parcel in) {
            informationId = in.readLong();
            title = in.readString();
            img = in.readString();
            content = in.readString();
            type = in.readInt();
            is_comment = in.readInt();
            is_check_comment = in.readInt();
            is_original = in.readInt();
            createTime = in.readString();
            // createTypedArrayList returns null when a null list was written, so imageArrs and
            // tagList can be null after a round trip.
            imageArrs = in.createTypedArrayList(ImageArr.CREATOR);
            tagList = in.createTypedArrayList(GroupResp.CREATOR);
            tagIds = in.readString();
        }

        public static final Creator<Information> CREATOR = new Creator<Information>() {
            @Override
            public Information createFromParcel(Parcel in) {
                return new Information(in);
            }

            @Override
            public Information[] newArray(int size) {
                return new Information[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(informationId);
            dest.writeString(title);
            dest.writeString(img);
            dest.writeString(content);
            dest.writeInt(type);
            dest.writeInt(is_comment);
            dest.writeInt(is_check_comment);
            dest.writeInt(is_original);
            dest.writeString(createTime);
            // Each element is flattened through its own writeToParcel, so a change to ImageArr or
            // GroupResp parcelling changes this stream too.
            dest.writeTypedList(imageArrs);
            dest.writeTypedList(tagList);
            // tagIds goes last on both sides, after the tag list.
            dest.writeString(tagIds);
        }

    }

}
