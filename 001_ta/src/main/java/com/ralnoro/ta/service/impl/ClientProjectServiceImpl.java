/*
 * Finds the default workspace path for a named workspace server. getDefaultWorkspacePath opens a
 * workspace service by logical name, takes its file service, lists the user root and returns the
 * listed path. Any failure during the lookup becomes a ServiceException. The finally block
 * destroys both service handles whether or not the lookup succeeded. The factory must be injected
 * through the setter, and afterPropertiesSet asserts that it was.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.ta.service.ClientProjectService;
import com.ralnoro.ta.service.ServiceException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * The class provides the default workspace path of a workspace server.
 *
 */
public class ClientProjectServiceImpl implements ClientProjectService, InitializingBean {

    private static final Logger logger = Logger.getLogger(ClientProjectServiceImpl.class);

	private WorkspaceFactoryServiceInterface workspaceFactoryService;

    @Override
    @Transactional(readOnly = true)
    public String getDefaultWorkspacePath(String workspaceServerName) throws ServiceException {
        String path = "";
        // The handles are declared outside the try so the finally block can destroy whichever ones
        // were created; null means that handle was never obtained.
        WorkspaceServiceInterface workspaceService = null;
        FileServiceInterface fileService = null;

        try {
            // Get Handle to Workspace Service by its logical server name
            workspaceService = workspaceFactoryService.newWorkspaceByLogicalName(workspaceServerName);

            // Get Handle to File Service
            fileService = workspaceService.getFileService();

            // Go get a list of files in user root
            ListFilesResponse listFiles = fileService.listFilesInUserRoot(new FileOutputControlType());
            path = listFiles.getListedPath();

        } catch (Exception e) {
            throw new ServiceException("Error retrieving default file path.", e);
        } finally {
            // Destroy this WorkspaceService and FileServiceInterface immediately
            try {
                if (fileService != null) {
                    fileService.destroy();
                }

                if (workspaceService != null) {
                    workspaceService.destroy();
                }
            } catch (Exception e) {
                // Cleanup errors are only logged, so they never replace the ServiceException
                // thrown from the catch block or the path being returned.
                logger.log(Level.ERROR, "Error, unable to cleanly destroy WIP services.", e);
            }
        }

        return path;
    }

    public void setWorkspaceFactoryService(
			WorkspaceFactoryServiceInterface workspaceFactoryService) {
		this.workspaceFactoryService = workspaceFactoryService;
	}

    @Override
    public void afterPropertiesSet() throws Exception {
        // Fails at bean startup when no factory was injected, instead of failing with a
        // NullPointerException on the first lookup.
        Assert.notNull(workspaceFactoryService);
    }
}
