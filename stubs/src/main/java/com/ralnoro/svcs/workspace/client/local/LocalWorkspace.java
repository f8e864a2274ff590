/*
 * Stand-in for the workspace server: one session of the local stand-in server (see LocalWorkspaceFactory).
 */
package com.ralnoro.svcs.workspace.client.local;

import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.io.File;
import java.util.List;

class LocalWorkspace implements WorkspaceServiceInterface {

    private final LocalWorkspaceFactory factory;
    private final File root;
    private final List<String> submittedCode;

    LocalWorkspace(LocalWorkspaceFactory factory, File root, List<String> submittedCode) {
        this.factory = factory;
        this.root = root;
        this.submittedCode = submittedCode;
    }

    @Override
    public FileServiceInterface getFileService() {
        return new LocalFileService(root);
    }

    @Override
    public DataServiceInterface getDataService(String dataSourceName) {
        return new LocalDataService(factory);
    }

    @Override
    public LanguageServiceInterface getLanguageService() {
        return new LocalLanguageService(root, submittedCode);
    }

    @Override
    public void destroy() {
        // a local session holds nothing open
    }
}
