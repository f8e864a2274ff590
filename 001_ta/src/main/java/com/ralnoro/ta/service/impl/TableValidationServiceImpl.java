/*
 * Decides whether a workspace table has the columns that a synonym list, or a start or stop list,
 * needs. It opens a workspace session, reads the table's column names and checks that they include
 * every required name. All three setters must run before use, since afterPropertiesSet rejects a
 * missing one. A ServiceException raised while reading counts as an invalid table.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.TableValidationService;
import com.ralnoro.ta.service.util.WorkspaceSession;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * The service checks tables of the configured workspace server: a synonym list has the columns
 * TERM, TERMROLE and PARENT; a start or stop list has a TERM column. A table is named by its id,
 * {@code LIBREF.TABLE}, or {@code TABLE} in the configured libref.
 */
public class TableValidationServiceImpl implements TableValidationService, InitializingBean {

    private static final Logger logger = Logger.getLogger(TableValidationServiceImpl.class);

    private WorkspaceFactoryServiceInterface workspaceFactoryService;
    private String workspaceServerName;
    private String libref;

    @Override
    public boolean isValidSynonymList(ObjectIdentity table) {
        return hasColumns(table, Arrays.asList("TERM", "TERMROLE", "PARENT"));
    }

    @Override
    public boolean isValidStartStopList(ObjectIdentity table) {
        return hasColumns(table, Arrays.asList("TERM"));
    }

    private boolean hasColumns(ObjectIdentity table, List<String> needed) {
        // A null id becomes empty, so it holds no dot and is read as a table name in the
        // configured libref.
        String id = table.getId() == null ? "" : table.getId();
        int dot = id.indexOf('.');
        try (WorkspaceSession session = new WorkspaceSession(workspaceFactoryService, workspaceServerName)) {
            // With id MYLIB.SYN, dot is 5, giving libref MYLIB and table SYN. With id SYN, dot is
            // -1, so the configured libref is used and substring(0) keeps the whole id.
            // containsAll compares exact strings, so extra columns are allowed, but each required
            // name must match the name that columns returns.
            return session.columns(dot < 0 ? libref : id.substring(0, dot), id.substring(dot + 1)).containsAll(needed);
        } catch (ServiceException e) {
            // The catch also covers opening and closing the session, so a server failure reports
            // the table as invalid instead of raising.
            logger.log(Level.WARN, "Unable to read the columns of " + id + ".", e);
            return false;
        }
    }

    public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface workspaceFactoryService) {
        this.workspaceFactoryService = workspaceFactoryService;
    }

    public void setWorkspaceServerName(String workspaceServerName) {
        this.workspaceServerName = workspaceServerName;
    }

    public void setLibref(String libref) {
        this.libref = libref;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(workspaceFactoryService);
        Assert.notNull(workspaceServerName);
        Assert.notNull(libref);
    }
}
