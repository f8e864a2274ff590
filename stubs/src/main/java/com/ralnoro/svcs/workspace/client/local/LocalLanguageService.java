/*
 * Stand-in for the workspace server: records the code submitted to the local stand-in server (in
 * memory and in submitted-code.log in its root folder) and runs none of it, so every macro
 * variable asked for is unset.
 */
package com.ralnoro.svcs.workspace.client.local;

import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

class LocalLanguageService implements LanguageServiceInterface {

    private final File root;
    private final List<String> submittedCode;

    LocalLanguageService(File root, List<String> submittedCode) {
        this.root = root;
        this.submittedCode = submittedCode;
    }

    @Override
    public void submitLines(List<String> lines) throws Exception {
        synchronized (submittedCode) {
            submittedCode.addAll(lines);
            Writer log = new OutputStreamWriter(new FileOutputStream(new File(root, "submitted-code.log"), true), "UTF-8");
            try {
                for (String line : lines) {
                    log.write(line);
                    log.write(System.getProperty("line.separator"));
                }
            } finally {
                log.close();
            }
        }
    }

    @Override
    public String getMacroVariable(String name) {
        return null;
    }
}
