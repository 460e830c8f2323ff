/*
 * Pairs an AttentResp with a list of Matrixlist entries, with no JSON key annotations.
 */
package com.ixnevex.matrixnum.bean;

import java.util.List;

public class NmMediaResp {

    public AttentResp attentResp;
    public List<Matrixlist> contentLists;
}
