/*
 * Orders beans by their sort letters so that "@" entries go first, "#" entries go last, and every
 * other letter follows plain string order.
 */
package com.pelnelix.ventures.violation.inquiry.utils;

import com.pelnelix.ventures.violation.inquiry.bean.BasePCBean;

import java.util.Comparator;

/**
 * 首字母排序
 */
public class PinyinComparator implements Comparator<BasePCBean> {

    @Override
    public int compare(BasePCBean o1, BasePCBean o2) {
        if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        }
        // For example "B" against "S" gives a negative value, so B is placed before S.
        return o1.getSortLetters().compareTo(o2.getSortLetters());// 自定义比较
    }
}
