/* Stand-in for the ExpandableTextView library (not served): the kind of link tapped in the text. */
package com.ctetin.expandabletextviewlibrary.app;

public enum LinkType {
    MENTION_TYPE
}
