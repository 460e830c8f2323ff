/*
 * Holds one matrix entry's listing data in private fields behind getters and setters, and carries
 * it across Android components as a Parcelable. The only constructor takes a Parcel, so code
 * outside the package and its subclasses gets new instances through CREATOR. Its read order must
 * match writeToParcel's write order field for field.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MatrixListInfo implements Parcelable {

    private int matrix_id;//    魔方id
    private String matrix_name; //魔方名字
    private String matrix_logo; //魔方头像
    /**
     * Raw int code as listed above; setIdentify stores any value unchanged.
     */
    private int identify;//    类型，0个人、1政务、2媒体、3企业、4其他
    private int scan_num;//    浏览数
    private String create_time;//创建时间
    /**
     * A 0 or 1 flag held as an int; setFollow writes whatever int it gets, so callers keep the
     * value to those two.
     */
    private int follow;//是否关注，0否、1是

    /**
     * Restores the seven fields in the order writeToParcel writes them: id, name, logo, identify,
     * scan count, creation time, follow.
     */
    protected MatrixListInfo(Parcel in) {
        matrix_id = in.readInt();
        matrix_name = in.readString();
        matrix_logo = in.readString();
        identify = in.readInt();
        scan_num = in.readInt();
        create_time = in.readString();
        follow = in.readInt();
    }

    public int getMatrix_id() {
        return matrix_id;
    }

    public void setMatrix_id(int matrix_id) {
        this.matrix_id = matrix_id;
    }

    public String getMatrix_name() {
        return matrix_name;
    }

    public void setMatrix_name(String matrix_name) {
        this.matrix_name = matrix_name;
    }

    public String getMatrix_logo() {
        return matrix_logo;
    }

    public void setMatrix_logo(String matrix_logo) {
        this.matrix_logo = matrix_logo;
    }

    public int getIdentify() {
        return identify;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public int getScan_num() {
        return scan_num;
    }

    public void setScan_num(int scan_num) {
        this.scan_num = scan_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }


    /**
     * Writes ints and strings interleaved; swapping any two here without doing the same in the
     * constructor makes the reader take a string where an int was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matrix_id);
        dest.writeString(matrix_name);
        dest.writeString(matrix_logo);
        dest.writeInt(identify);
        dest.writeInt(scan_num);
        dest.writeString(create_time);
        dest.writeInt(follow);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatrixListInfo> CREATOR = new Creator<MatrixListInfo>() {
        @Override
        public MatrixListInfo createFromParcel(Parcel in) {
            return new MatrixListInfo(in);
        }

        @Override
        public MatrixListInfo[] newArray(int size) {
            return new MatrixListInfo[size];
        }
    };
}
