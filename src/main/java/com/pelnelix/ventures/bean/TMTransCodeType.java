package com.pelnelix.ventures.bean;

/** The "type" object of the transcoding configuration; no member of it is read. */
public class TMTransCodeType {
}
