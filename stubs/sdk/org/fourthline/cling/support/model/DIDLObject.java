/* Stand-in for Cling's DIDL object (not served): an entry of a UPnP content directory. */
package org.fourthline.cling.support.model;

/**
 * Holds only id, parent, title and class; Cling's DIDLObject also has creator, restricted,
 * resources and properties.
 */
public abstract class DIDLObject {
    public static class Class {
        private final String value;

        public Class(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String id;
    private String parentID;
    private String title;
    private Class clazz;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }
}
