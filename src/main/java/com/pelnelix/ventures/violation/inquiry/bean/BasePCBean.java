package com.pelnelix.ventures.violation.inquiry.bean;

/**
 * A province or city of the pick lists, with its index letter ("#" when not A-Z).
 */
public class BasePCBean {
    /**
     * This stays null until set; it is not read from any field here.
     */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
