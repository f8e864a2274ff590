/*
 * Replacement of the maker's commons: the identity of an object, its type and its id.
 */
package com.ralnoro.svcs.commons;

public class ObjectIdentity {

    private final String objectType;
    private final String id;

    public ObjectIdentity(String objectType, String id) {
        this.objectType = objectType;
        this.id = id;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getId() {
        return id;
    }
}
