/*
 * Generic wrapper whose data field holds the parsed payload of type T.
 */
package com.pelnelix.ventures.devkit.pojo;

public class TResp<T> {
    public T data;

}
