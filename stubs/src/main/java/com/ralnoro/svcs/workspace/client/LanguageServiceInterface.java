/*
 * Stand-in for the workspace server client: the service that takes submitted code, as this program calls it.
 */
package com.ralnoro.svcs.workspace.client;

import java.util.List;

public interface LanguageServiceInterface {

    void submitLines(List<String> lines) throws Exception;

    /**
     * The value of a macro variable after the submitted code ran; null when it is unset.
     */
    String getMacroVariable(String name) throws Exception;
}
