/* Stand-in for Cling's sort order value (not served): callers only pass it on. */
package org.fourthline.cling.support.model;

/**
 * Holds no sort property or direction, unlike Cling's.
 */
public class SortCriterion {
}
