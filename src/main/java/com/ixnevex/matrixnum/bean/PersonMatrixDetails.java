/*
 * Carries one matrix's profile, mapped from JSON through Gson annotations, and makes it Parcelable
 * so it can pass between Android components. writeToParcel writes every field in a fixed sequence.
 * The Parcel constructor, reached through CREATOR, reads them back in exactly that sequence, so
 * the two methods form a single contract. Nested lists are parcelled either through their element
 * creator or through a class loader.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonMatrixDetails implements Parcelable {

    //矩阵编号
    @SerializedName("matrix_id")
    public int    matrix_id;
    //矩阵名称
    @SerializedName("matrix_name")
    public String matrix_name;
    //矩阵logo
    @SerializedName("matrix_logo")
    public String matrix_logo;
    //矩阵介绍
    @SerializedName("matrix_intro")
    public String matrix_intro;
    //矩阵类型
    @SerializedName("matrix_type")
    public String matrix_type;
    //关联矩阵列表
    @SerializedName("related_matrix")
    public List<Matrixlist> relatedMatrixBeans;
    //领域编号（按照字节方式保存）
    @SerializedName("field_id")
    public String field_id;
    //认证，0未认证，1媒体认证，2政务认证，3企事业单位认证，4个人认证
    @SerializedName("identify")
    public int    identify;
    //认证标识备注
    @SerializedName("identify_notes")
    public String identify_notes;
    //发布数量
    @SerializedName("publish_num")
    public int publish_count;
    //关注数量
    @SerializedName("follow_num")
    public int follow_num;
    //关注人数
    @SerializedName("focus_num")
    public int focus_num;
    //点赞数量
    @SerializedName("like_num")
    public int like_num;
    //是否关注 0=未关注 1=已关注
    @SerializedName("follow")
    public int    follow;
    //实物币
    @SerializedName("coin_number")
    public int coin_number;
    //当前登录用户与矩阵的关系 1：成员 2：创建者 3：管理员
    @SerializedName("member_identify")
    public int member_identify;
    //背景
    @SerializedName("matrix_background")
    public String matrix_background;
    //每日发布信息统计限制：0-5
    @SerializedName("show_statistics")
    public int showStatistics ;
    //留言箱 qa_xxx
    @SerializedName("plate_type")
    public String plateType;
    //动态图标
    @SerializedName("type_icon")
    public String typeIcon;
    @SerializedName("qa_icon")
    public String qaIcon;
    /**
     * Parcelled with writeList/readArrayList rather than the typed pair used for
     * relatedMatrixBeans, so each element is written with its own type information.
     */
    @SerializedName("type_list")
    public List<PersonList> personLists;

    /**
     * Reads fields in the same order writeToParcel wrote them, with each readInt/readString taking
     * the next slot. Adding, removing or reordering a field on one side only shifts every later
     * value into the wrong field.
     */
    protected PersonMatrixDetails(Parcel in) {
        matrix_id = in.readInt();
        matrix_name = in.readString();
        matrix_logo = in.readString();
        matrix_intro = in.readString();
        matrix_type = in.readString();
        field_id = in.readString();
        identify = in.readInt();
        identify_notes = in.readString();
        publish_count = in.readInt();
        follow_num = in.readInt();
        like_num = in.readInt();
        coin_number = in.readInt();
        member_identify = in.readInt();
        // Pairs with writeTypedList: the list is rebuilt through Matrixlist.CREATOR, and a null
        // list written there comes back as null.
        relatedMatrixBeans = in.createTypedArrayList(Matrixlist.CREATOR);
        showStatistics = in.readInt();
        typeIcon = in.readString();
        focus_num = in.readInt();
        plateType = in.readString();
        // personLists, follow and matrix_background are parcelled last, after qaIcon.
        qaIcon = in.readString();
        follow = in.readInt();
        matrix_background = in.readString();
        // The class loader lets this untyped read resolve PersonList elements; the result is a raw
        // ArrayList assigned without an element type check.
        personLists = in.readArrayList(PersonList.class.getClassLoader());
    }

    /**
     * Defines the parcel layout: 22 values in this order, mirrored one for one by the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.matrix_id);
        dest.writeString(this.matrix_name);
        dest.writeString(this.matrix_logo);
        dest.writeString(this.matrix_intro);
        dest.writeString(this.matrix_type);
        dest.writeString(this.field_id);
        dest.writeInt(this.identify);
        dest.writeString(this.identify_notes);
        dest.writeInt(this.publish_count);
        dest.writeInt(this.follow_num);
        dest.writeInt(this.like_num);
        dest.writeInt(this.coin_number);
        dest.writeInt(this.member_identify);
        dest.writeTypedList(this.relatedMatrixBeans);
        dest.writeInt(this.showStatistics);
        dest.writeString(this.typeIcon);
        dest.writeInt(this.focus_num);
        dest.writeString(this.plateType);
        dest.writeString(this.qaIcon);
        dest.writeInt(this.follow);
        dest.writeString(this.matrix_background);
        dest.writeList(this.personLists);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android looks it up by this exact name to rebuild
     * instances from a Parcel.
     */
    public static final Creator<PersonMatrixDetails> CREATOR = new Creator<PersonMatrixDetails>() {
        @Override
        public PersonMatrixDetails createFromParcel(Parcel source) {
            return new PersonMatrixDetails(source);
        }

        @Override
        public PersonMatrixDetails[] newArray(int size) {
            return new PersonMatrixDetails[size];
        }
    };
}
