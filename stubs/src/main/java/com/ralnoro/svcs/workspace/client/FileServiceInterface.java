/*
 * Stand-in for the workspace server client: the file service of a session, as this program calls it.
 */
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;

import java.util.List;

public interface FileServiceInterface {

    ListFilesResponse listFilesInUserRoot(FileOutputControlType control) throws Exception;

    boolean exists(String path) throws Exception;

    /**
     * The names of the files and folders in the folder, none where it is not a folder.
     */
    List<String> listFolder(String path) throws Exception;

    /**
     * Whether the file or folder exists and can be read and written.
     */
    boolean isReadableAndWritable(String path) throws Exception;

    /**
     * Creates the folder and its missing parents; refused where the user may not write.
     */
    void createFolder(String path) throws Exception;

    /**
     * Writes the text, in UTF-8, to the file.
     */
    void writeFile(String path, String text) throws Exception;

    /**
     * Deletes the file, or the folder with all it holds.
     */
    void delete(String path) throws Exception;

    void destroy() throws Exception;
}
