/*
 * Holds the three DIDL class constants that MediaContentDao stamps on audio, image and video
 * items, each built from its UPnP class string.
 */
package com.xw.dlnaplayer.entity;

import org.fourthline.cling.support.model.DIDLObject;

/**
 * The UPnP classes of the shared media kinds.
 */
public class VItem {
    public static final DIDLObject.Class AUDIO_CLASS = new DIDLObject.Class("object.item.audioItem");
    public static final DIDLObject.Class IMAGE_CLASS = new DIDLObject.Class("object.item.imageItem");
    public static final DIDLObject.Class VIDEO_CLASS = new DIDLObject.Class("object.item.videoItem");
}
