/*
 * Stand-in for the workspace server client: the factory of workspace sessions, as this program calls it.
 */
package com.ralnoro.svcs.workspace.client;

public interface WorkspaceFactoryServiceInterface {

    /**
     * Opens a workspace session on the server known by that logical name; an unknown name fails.
     */
    WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName) throws Exception;
}
