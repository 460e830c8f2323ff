/*
 * Holds an index, a ping value and a list of DetailedCommentBean.ChildrenBean, each set once in
 * the constructor.
 */
package com.tm.zl01xsq_yrpwrmodule.bus;

import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedCommentBean;

import java.util.List;

public class CommentChangeBus {

    private int index;
    private int ping;
    private List<DetailedCommentBean.ChildrenBean>list;

    /**
     * The list reference is stored as given, so later changes to that list show through getList.
     */
    public CommentChangeBus(int index,int ping, List<DetailedCommentBean.ChildrenBean> list){
        this.index=index;
        this.ping=ping;
        this.list=list;

    }

    public int getIndex() {
        return index;
    }

    public int getPing() {
        return ping;
    }

    public List<DetailedCommentBean.ChildrenBean> getList() {
        return list;
    }
}
