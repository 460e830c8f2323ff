package com.pelnelix.ventures.tm_discover.adapter;

/**
 * The paged grid under the header of the banner and weather discover pages: the same cells.
 */
public class PagerGridAdapter2 extends PagerGridAdapter {
}
