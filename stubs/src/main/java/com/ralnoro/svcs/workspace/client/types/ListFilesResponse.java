/*
 * Stand-in for the workspace server client: the answer to a file listing.
 */
package com.ralnoro.svcs.workspace.client.types;

public class ListFilesResponse {

    private final String listedPath;

    public ListFilesResponse(String listedPath) {
        this.listedPath = listedPath;
    }

    public String getListedPath() {
        return listedPath;
    }
}
