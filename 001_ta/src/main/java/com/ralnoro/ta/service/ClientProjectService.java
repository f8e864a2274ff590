package com.ralnoro.ta.service;

/**
 * The service provides the default workspace path of a workspace server.
 *
 */
public interface ClientProjectService {
	/**
	 * Returns the user root path listed by the named workspace server.
	 */
	public String getDefaultWorkspacePath(String workspaceServerName) throws ServiceException;

}
