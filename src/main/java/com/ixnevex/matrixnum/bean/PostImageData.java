/*
 * Holds a logo and a matrix id with no serialization annotations, so any name-based mapping relies
 * on these exact field names.
 */
package com.ixnevex.matrixnum.bean;

public class PostImageData {
    public String matrix_logo; //动态logo
    public int    matrix_id;
}
