/*
 * Stand-in for the workspace server client: the file service of a session, as this program calls it.
 */
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;

public interface FileServiceInterface {

    ListFilesResponse listFilesInUserRoot(FileOutputControlType control) throws Exception;

    void destroy() throws Exception;
}
