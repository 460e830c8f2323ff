package com.ixnevex.tvlive2.data;

/**
 * Body of a new comment on a station.
 */
public class PostComm {
}
