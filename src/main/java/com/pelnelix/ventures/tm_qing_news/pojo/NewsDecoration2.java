/*
 * Declares a second empty class, also with no fields or methods.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class NewsDecoration2 {}
