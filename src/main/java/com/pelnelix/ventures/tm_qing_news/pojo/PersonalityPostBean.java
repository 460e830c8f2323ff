/*
 * Carries a single page number and implements Serializable.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import java.io.Serializable;

public class PersonalityPostBean implements Serializable {
    public int page;

}
