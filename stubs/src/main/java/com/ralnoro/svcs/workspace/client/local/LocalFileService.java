/*
 * Stand-in for the workspace server: the file service of the local stand-in server, on real files.
 * A relative path lies under the server's root folder.
 */
package com.ralnoro.svcs.workspace.client.local;

import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.AccessDeniedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class LocalFileService implements FileServiceInterface {

    private final File root;

    LocalFileService(File root) {
        this.root = root;
    }

    @Override
    public ListFilesResponse listFilesInUserRoot(FileOutputControlType control) {
        return new ListFilesResponse(root.getPath());
    }

    @Override
    public boolean exists(String path) {
        return file(path).exists();
    }

    @Override
    public List<String> listFolder(String path) {
        String[] names = file(path).list();
        List<String> list = names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
        Collections.sort(list);
        return list;
    }

    @Override
    public boolean isReadableAndWritable(String path) {
        File file = file(path);
        return file.exists() && file.canRead() && file.canWrite();
    }

    @Override
    public void createFolder(String path) throws AccessDeniedException {
        File folder = file(path);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new AccessDeniedException(folder.getPath());
        }
    }

    @Override
    public void writeFile(String path, String text) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(file(path)), "UTF-8");
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }

    @Override
    public void delete(String path) throws AccessDeniedException {
        delete(file(path));
    }

    private static void delete(File file) throws AccessDeniedException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new AccessDeniedException(file.getPath());
        }
    }

    private File file(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(root, path);
    }

    @Override
    public void destroy() {
        // nothing is held open
    }
}
