/*
 * Response wrapper whose "data" member is a list of QuestionData, each a question-and-answer post
 * with counters, flags and an image list. QuestionData keeps its fields private behind
 * getter/setter pairs and is Parcelable, so items can be passed between Android components.
 * writeToParcel and the Parcel constructor walk the same 19 values in the same order, and CREATOR
 * links the framework to that constructor.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionResp extends BaseResult {

    /**
     * Stays null when the response has no "data" key.
     */
    @SerializedName("data")
    public List<QuestionData> questionDataList;

    /**
     * Has no serialization annotations, so JSON keys must match the private field names exactly;
     * the only declared constructor takes a Parcel.
     */
    public static class QuestionData implements Parcelable {

        private int    matrix_id;
        private String matrix_name;
        private String matrix_logo;
        private String question;
        private String answer;
        private int    comment_num;
        private int    forward_num;
        private int    like_num;
        /**
         * Kept as the raw string from JSON; no date parsing happens here.
         */
        private String create_time;
        private int    qa_id;
        private int    is_follow;
        private int    is_like;
        private String url;
        private int    status;
        private int    state;
        private String note;
        private String type_icon;
        private int    identify;
        /**
         * Declared last but parcelled fifth, right after question. The parcel order, not the
         * declaration order, is what the read and write sides must share.
         */
        private List<String> qa_img;

        /**
         * Consumes values in the exact order writeToParcel produced them. A mismatch in position
         * or type (int versus String) desynchronizes every following read.
         */
        protected QuestionData(Parcel in) {
            matrix_id = in.readInt();
            matrix_name = in.readString();
            matrix_logo = in.readString();
            question = in.readString();
            // createStringArrayList builds a new ArrayList, or returns null if a null list was
            // written.
            qa_img = in.createStringArrayList();
            answer = in.readString();
            comment_num = in.readInt();
            forward_num = in.readInt();
            like_num = in.readInt();
            create_time = in.readString();
            qa_id = in.readInt();
            is_follow = in.readInt();
            is_like = in.readInt();
            url = in.readString();
            // status and state are two separate ints read one after the other; their order here
            // must match the writer.
            status = in.readInt();
            state = in.readInt();
            note = in.readString();
            type_icon = in.readString();
            identify = in.readInt();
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

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        /**
         * Returns the stored list itself, so callers that modify it change this object's image
         * list.
         */
        public List<String> getQa_img() {
            return qa_img;
        }

        /**
         * Stores the caller's list by reference, without copying it.
         */
        public void setQa_img(List<String> qa_img) {
            this.qa_img = qa_img;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getForward_num() {
            return forward_num;
        }

        public void setForward_num(int forward_num) {
            this.forward_num = forward_num;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getQa_id() {
            return qa_id;
        }

        public void setQa_id(int qa_id) {
            this.qa_id = qa_id;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getType_icon() {
            return type_icon;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public int getIdentify() {
            return identify;
        }

        public void setIdentify(int identify) {
            this.identify = identify;
        }

        /**
         * Writes 19 values, with qa_img between question and answer, matching the constructor's
         * reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.matrix_id);
            dest.writeString(this.matrix_name);
            dest.writeString(this.matrix_logo);
            dest.writeString(this.question);
            // writeStringList records a null list as null, so a null qa_img survives the round
            // trip.
            dest.writeStringList(this.qa_img);
            dest.writeString(this.answer);
            dest.writeInt(this.comment_num);
            dest.writeInt(this.forward_num);
            dest.writeInt(this.like_num);
            dest.writeString(this.create_time);
            dest.writeInt(this.qa_id);
            dest.writeInt(this.is_follow);
            dest.writeInt(this.is_like);
            dest.writeString(this.url);
            dest.writeInt(this.status);
            dest.writeInt(this.state);
            dest.writeString(this.note);
            dest.writeString(this.type_icon);
            dest.writeInt(this.identify);
        }

        /**
         * Returns 0 because nothing here is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Framework entry point that rebuilds items from a Parcel through the protected
         * constructor; newArray only allocates an empty array of the given size.
         */
        public static final Creator<QuestionData> CREATOR = new Creator<QuestionData>() {
            @Override
            public QuestionData createFromParcel(Parcel source) {
                return new QuestionData(source);
            }

            @Override
            public QuestionData[] newArray(int size) {
                return new QuestionData[size];
            }
        };
    }
}
