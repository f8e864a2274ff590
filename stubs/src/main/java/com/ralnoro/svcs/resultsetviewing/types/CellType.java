/*
 * Stand-in for the result set viewing types: one cell, its value as text (null for a missing value).
 */
package com.ralnoro.svcs.resultsetviewing.types;

public class CellType {

    private final String content;

    public CellType(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
