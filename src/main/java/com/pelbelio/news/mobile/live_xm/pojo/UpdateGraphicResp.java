/*
 * Wraps an int id with a list of GraphicInfo.ContentBean. The accessors are named contentBeanList
 * but the field is content, so Gson's field-based mapping uses the key content; the constructor
 * takes the list before the id.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import java.util.List;

public class UpdateGraphicResp {

    private int id;

    private List<GraphicInfo.ContentBean> content;

    public UpdateGraphicResp(List<GraphicInfo.ContentBean> contentBeanList, int id) {
        this.content = contentBeanList;
        this.id = id;
    }

    public List<GraphicInfo.ContentBean> getContentBeanList() {
        return content;
    }

    public void setContentBeanList(List<GraphicInfo.ContentBean> contentBeanList) {
        this.content = contentBeanList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
