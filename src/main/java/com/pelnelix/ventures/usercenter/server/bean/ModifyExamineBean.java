/*
 * Serializable holder for one modification entry: an id, an edit type code, the edited content, a
 * check status code and a reason string. Each field has a plain getter and setter.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.io.Serializable;

public class  ModifyExamineBean  implements Serializable {
        /**
         * No field has an initializer, so an unset int reads 0 and an unset string reads null.
         */
        private  int id ;
        private int edit_type;
        private String edit_content ;
        private int check_status ;
        private String not_pass_reason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEdit_type() {
        return edit_type;
    }

    public void setEdit_type(int edit_type) {
        this.edit_type = edit_type;
    }

    public String getEdit_content() {
        return edit_content;
    }

    public void setEdit_content(String edit_content) {
        this.edit_content = edit_content;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getNot_pass_reason() {
        return not_pass_reason;
    }

    public void setNot_pass_reason(String not_pass_reason) {
        this.not_pass_reason = not_pass_reason;
    }
}
