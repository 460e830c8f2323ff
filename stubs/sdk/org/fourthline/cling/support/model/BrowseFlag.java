/* Stand-in for Cling's browse modes (not served). */
package org.fourthline.cling.support.model;

public enum BrowseFlag { METADATA, DIRECT_CHILDREN }
