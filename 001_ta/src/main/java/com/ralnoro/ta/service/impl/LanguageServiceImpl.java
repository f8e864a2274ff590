/*
 * Lists the languages a workspace server offers and finds the default sentiment binary path for
 * one of them. Both public methods open a WorkspaceSession on the named server and resolve the
 * languages folder under the user root through languagesPath. ServiceException is passed on
 * unchanged, and any other failure is wrapped in a ServiceException. Spring injects the factory
 * and the folder name, and afterPropertiesSet rejects a missing one.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.ta.dto.LanguageDTO;
import com.ralnoro.ta.service.LanguageService;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.util.ServiceConstants;
import com.ralnoro.ta.service.util.WorkspaceSession;
import com.ralnoro.ta.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * The service lists the languages of a workspace server: one folder per language in the languages
 * folder under the server's root, each holding the language's default sentiment binary.
 */
public class LanguageServiceImpl implements LanguageService, InitializingBean {

    private WorkspaceFactoryServiceInterface workspaceFactoryService;
    /**
     * This is a folder name relative to the user root, not an absolute path.
     */
    private String languagesFolder;

    @Override
    public List<LanguageDTO> list(String workspaceServerName) throws ServiceException {
        List<LanguageDTO> languages = new ArrayList<LanguageDTO>();
        try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, workspaceServerName)) {
            FileServiceInterface files = session.files();
            // Each folder name becomes a raw value, and ProjectServiceImpl.label turns it into a
            // label, so "SPANISH" gives "Spanish".
            for (String name : files.listFolder(languagesPath(files))) {
                LanguageDTO language = new LanguageDTO();
                language.setRawValue(name);
                language.setLabel(ProjectServiceImpl.label(name));
                languages.add(language);
            }
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Unable to list the languages of " + workspaceServerName + ".", e);
        }
        return languages;
    }

    @Override
    public String getDefaultSentimentBinaryPath(String workspaceServerName, String language) throws ServiceException {
        try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, workspaceServerName)) {
            FileServiceInterface files = session.files();
            String folder = StringUtils.generateFilePath(languagesPath(files), language, ServiceConstants.PATH_SEPARATOR);
            // Only the language folder's existence is checked. The returned path names the binary
            // inside that folder without checking that the file is there.
            if (!files.exists(folder)) {
                throw new ServiceException("The workspace server " + workspaceServerName + " has no language " + language + ".");
            }
            return StringUtils.generateFilePath(folder, ServiceConstants.SENTIMENT_BINARY, ServiceConstants.PATH_SEPARATOR);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Unable to look for the language " + language + ".", e);
        }
    }

    private String languagesPath(FileServiceInterface files) throws Exception {
        // Asks the server for its user root on each call, then appends the configured folder using
        // the service's path separator.
        return StringUtils.generateFilePath(files.listFilesInUserRoot(new FileOutputControlType()).getListedPath(), languagesFolder,
                ServiceConstants.PATH_SEPARATOR);
    }

    public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface workspaceFactoryService) {
        this.workspaceFactoryService = workspaceFactoryService;
    }

    public void setLanguagesFolder(String languagesFolder) {
        this.languagesFolder = languagesFolder;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after the setters, so a missing property stops the bean from starting
        // rather than failing on the first request.
        Assert.notNull(workspaceFactoryService);
        Assert.notNull(languagesFolder);
    }
}
