package com.ralnoro.ta.service.util;

import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.ta.service.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Submits code to a workspace server through its language service and returns the macro
 * variables asked for.
 */
public class WorkspaceServiceHelper {

    private static final Logger logger = Logger.getLogger(WorkspaceServiceHelper.class);

    private WorkspaceServiceInterface workspaceService;

    public WorkspaceServiceHelper(WorkspaceServiceInterface workspaceService) {
        this.workspaceService = workspaceService;
    }

    /**
     * Submits the code lines.
     *
     * @param logCode whether the submitted lines are written to the log
     */
    public void submitSASCode(List<String> codeLines, boolean logCode) throws ServiceException {
        submitSASCode(codeLines, null, null, logCode);
    }

    /**
     * Sets the given macro variables, submits the code lines and returns the values of the macro
     * variables asked for, null for those left unset.
     *
     * @param macroVariablesToSet values set with %let before the code, or null
     * @param macroVariablesToGet names of the macro variables to return, or null
     * @param logCode whether the submitted lines are written to the log
     */
    public Map<String, String> submitSASCode(List<String> codeLines, Map<String, String> macroVariablesToSet,
            List<String> macroVariablesToGet, boolean logCode) throws ServiceException {
        List<String> lines = new ArrayList<String>();
        if (macroVariablesToSet != null) {
            for (Map.Entry<String, String> variable : macroVariablesToSet.entrySet()) {
                lines.add("%let " + variable.getKey() + "=" + variable.getValue() + ";");
            }
        }
        lines.addAll(codeLines);
        if (logCode) {
            for (String line : lines) {
                logger.log(Level.DEBUG, line);
            }
        }

        Map<String, String> values = new HashMap<String, String>();
        try {
            LanguageServiceInterface languageService = workspaceService.getLanguageService();
            languageService.submitLines(lines);
            if (macroVariablesToGet != null) {
                for (String name : macroVariablesToGet) {
                    values.put(name, languageService.getMacroVariable(name));
                }
            }
        } catch (Exception e) {
            throw new ServiceException("Error submitting code to the workspace server.", e);
        }
        return values;
    }

    /**
     * Releases the helper; the workspace session stays open for its owner to destroy.
     */
    public void destroy() {
        workspaceService = null;
    }
}
