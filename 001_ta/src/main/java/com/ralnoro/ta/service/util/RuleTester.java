package com.ralnoro.ta.service.util;

import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.dto.FactTagDTO;
import com.ralnoro.ta.dto.TokenDTO;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tests the rules of a concept or a category on a text through the workspace server: the text and
 * the rules go into tables of the project's library, the submitted code writes the matches into a
 * third table ({@code _start_}, {@code _end_} offsets in the text, {@code _name_}, and
 * {@code _arg_}, the fact argument a row names, null for the match itself), and the text comes
 * back cut into tokens at the matched spans.
 */
public class RuleTester {

    private final WorkspaceFactoryServiceInterface workspaceFactory;
    private final String libref;
    private final String libnameStatement;

    public RuleTester(WorkspaceFactoryServiceInterface workspaceFactory, String libref, String libnameStatement) {
        this.workspaceFactory = workspaceFactory;
        this.libref = libref;
        this.libnameStatement = libnameStatement;
    }

    /**
     * @param type "concept" or "category"
     */
    public DocumentDTO test(Project project, String type, String name, String rules, boolean caseSensitive, String text)
            throws ServiceException {
        String prefix = StringUtils.generateFullyQualifiedDatasetRef(libref, "TA_" + project.getSafeName().toUpperCase() + "_TEST_");
        String docs = prefix + "DOCS";
        String ruleTable = prefix + "RULES";
        String matches = prefix + "MATCHES";
        List<List<String>> rows;
        try (WorkspaceSession session = new WorkspaceSession(workspaceFactory, project.getWorkspaceServerName())) {
            session.update("CREATE TABLE IF NOT EXISTS " + docs + " (_document_ INT, TEXT CLOB)");
            session.update("CREATE TABLE IF NOT EXISTS " + ruleTable + " (NAME VARCHAR(255), RULE CLOB)");
            session.update("CREATE TABLE IF NOT EXISTS " + matches
                    + " (_start_ INT, _end_ INT, _name_ VARCHAR(255), _arg_ VARCHAR(255))");
            for (String table : Arrays.asList(docs, ruleTable, matches)) {
                session.update("DELETE FROM " + table);
            }
            session.update("INSERT INTO " + docs + " VALUES (1, ?)", text);
            session.update("INSERT INTO " + ruleTable + " VALUES (?, ?)", name, rules);

            List<String> code = new ArrayList<String>();
            code.add(libnameStatement);
            code.add("%tm_test_rules(docs=" + docs + ", rules=" + ruleTable + ", type=" + type + ", language="
                    + project.getProperty(Property.LANGUAGE) + ", case_sensitive=" + (caseSensitive ? 1 : 0)
                    + ", out=" + matches + ");");
            new WorkspaceServiceHelper(session.getWorkspaceService()).submitSASCode(code, true);
            rows = session.query("SELECT _start_, _end_, _name_, _arg_ FROM " + matches + " ORDER BY _start_, _end_ DESC");
        }
        DocumentDTO document = new DocumentDTO();
        document.setProjectId(project.getId());
        document.setText(text);
        document.setTokens(tokens(text, rows));
        return document;
    }

    /**
     * Cuts the text at the matched spans: TEXT tokens between them, a HIGHLIGHT token for each
     * match, or a FACT token carrying the fact arguments that lie within it.
     */
    private static List<TokenDTO> tokens(String text, List<List<String>> rows) {
        List<TokenDTO> tokens = new ArrayList<TokenDTO>();
        int position = 0;
        TokenDTO match = null;
        int matchStart = 0;
        for (List<String> row : rows) {
            int start = Integer.parseInt(row.get(0));
            int end = Integer.parseInt(row.get(1));
            if (row.get(3) != null) {
                if (match != null && start >= matchStart && end <= position) {
                    FactTagDTO tag = new FactTagDTO();
                    tag.setName(row.get(3));
                    tag.setMatchedText(text.substring(start, end));
                    match.getFactTags().add(tag);
                    match.setType(TokenDTO.Type.FACT);
                }
                continue;
            }
            if (start < position || end > text.length()) {
                continue;
            }
            if (start > position) {
                tokens.add(new TokenDTO(TokenDTO.Type.TEXT, text.substring(position, start)));
            }
            match = new TokenDTO(TokenDTO.Type.HIGHLIGHT, text.substring(start, end));
            matchStart = start;
            tokens.add(match);
            position = end;
        }
        if (position < text.length()) {
            tokens.add(new TokenDTO(TokenDTO.Type.TEXT, text.substring(position)));
        }
        return tokens;
    }
}
