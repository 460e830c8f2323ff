/*
 * Post record filled by Gson, with nested lists of liking users and comments, and Parcelable so it
 * can be passed between Android components. The Parcel constructor mirrors writeToParcel exactly.
 * It reads longs for id and memberId first, then strings and ints, then three typed lists rebuilt
 * through the Like, Comments and AdvertisResp creators, and topicId and address last. Like and
 * Comments are Parcelable themselves so the outer class can write them with writeTypedList.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MicInfos implements Parcelable {

    /**
     * topicId is written to and read from the Parcel, so it survives parceling.
     */
    @SerializedName("topic_id")
    public int topicId;
    /**
     * id and memberId are longs and travel with writeLong and readLong; changing either side to an
     * int would misalign everything after it.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("member_id")
    public long memberId;
    @SerializedName("member_name")
    public String memberName;
    @SerializedName("head_pic")
    public String headPic;
    @SerializedName("topic_name")
    public String topicName;
    @SerializedName("content")
    public String content;
    @SerializedName("img")
    public String img;
    /**
     * The JSON key "position" is stored as address; address is also carried in the Parcel.
     */
    @SerializedName("position")
    public String address;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("is_like")
    public int isLike;
    @SerializedName("like_num")
    public int likeNum;

    @SerializedName("like_users")
    public List<Like> likeUsers;

    @SerializedName("comments")
    public List<Comments> commentsList;

    @SerializedName("status")
    public int status;
    @SerializedName("state")
    public int state;
    @SerializedName("note")
    public String note;
    @SerializedName("data")
    public List<AdvertisResp> advertisResps;
    @SerializedName("is_adv")
    public int isAdv;
    @SerializedName("style")
    public String style;

    /**
     * Reads fields back in write order. topicId and address come last because writeToParcel writes
     * them last, so new fields belong at the end of both methods.
     */
    protected MicInfos(Parcel in) {
        id = in.readLong();
        memberId = in.readLong();
        memberName = in.readString();
        headPic = in.readString();
        topicName = in.readString();
        content = in.readString();
        img = in.readString();
        createTime = in.readString();
        isLike = in.readInt();
        likeNum = in.readInt();
        // Each typed list needs the matching element CREATOR. A null list written with
        // writeTypedList is read back as null, while an empty one comes back empty.
        likeUsers = in.createTypedArrayList(Like.CREATOR);
        commentsList = in.createTypedArrayList(Comments.CREATOR);
        status = in.readInt();
        state = in.readInt();
        note = in.readString();
        advertisResps = in.createTypedArrayList(AdvertisResp.CREATOR);
        isAdv = in.readInt();
        style = in.readString();
        topicId = in.readInt();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(memberId);
        dest.writeString(memberName);
        dest.writeString(headPic);
        dest.writeString(topicName);
        dest.writeString(content);
        dest.writeString(img);
        dest.writeString(createTime);
        dest.writeInt(isLike);
        dest.writeInt(likeNum);
        dest.writeTypedList(likeUsers);
        dest.writeTypedList(commentsList);
        dest.writeInt(status);
        dest.writeInt(state);
        dest.writeString(note);
        dest.writeTypedList(advertisResps);
        dest.writeInt(isAdv);
        dest.writeString(style);
        dest.writeInt(topicId);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild posts and arrays of them from a Parcel.
     */
    public static final Creator<MicInfos> CREATOR = new Creator<MicInfos>() {
        @Override
        public MicInfos createFromParcel(Parcel in) {
            return new MicInfos(in);
        }

        @Override
        public MicInfos[] newArray(int size) {
            return new MicInfos[size];
        }
    };

    /**
     * Like stores the JSON member_id in id and keeps a head picture. Its Parcel form is a long
     * followed by a string, read in that order by the Parcel constructor.
     */
    public static class Like implements Parcelable{

        @SerializedName("member_id")
        public long id;
        @SerializedName("head_pic")
        public String headPic;

        /**
         * Builds an empty Like with id 0 and headPic null.
         */
        public Like() {
        }

        public Like(Parcel in) {
            id = in.readLong();
            headPic = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(headPic);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer Parcel constructor's createTypedArrayList uses this CREATOR to rebuild each
         * entry of likeUsers.
         */
        public static final Creator<Like> CREATOR = new Creator<Like>() {
            @Override
            public Like createFromParcel(Parcel in) {
                return new Like(in);
            }

            @Override
            public Like[] newArray(int size) {
                return new Like[size];
            }
        };
    }

    /**
     * Comments holds one comment's long id, the author name, the name from object_name and the
     * text. It is parceled as a long followed by three strings in a fixed order.
     */
    public static class Comments implements Parcelable{

        @SerializedName("comment_id")
        public long commentId;
        @SerializedName("member_name")
        public String memberName;
        @SerializedName("object_name")
        public String objectName;
        @SerializedName("content")
        public String content;

        public Comments() {
        }

        /**
         * Must read commentId, memberName, objectName and content in exactly the order
         * writeToParcel writes them.
         */
        protected Comments(Parcel in) {
            commentId = in.readLong();
            memberName = in.readString();
            objectName = in.readString();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(commentId);
            dest.writeString(memberName);
            dest.writeString(objectName);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * createTypedArrayList in the outer Parcel constructor uses this CREATOR to rebuild
         * commentsList.
         */
        public static final Creator<Comments> CREATOR = new Creator<Comments>() {
            @Override
            public Comments createFromParcel(Parcel in) {
                return new Comments(in);
            }

            @Override
            public Comments[] newArray(int size) {
                return new Comments[size];
            }
        };
    }
}
