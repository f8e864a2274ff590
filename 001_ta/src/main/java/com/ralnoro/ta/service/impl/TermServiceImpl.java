/*
 * Reads a project's terms from its workspace tables by sending SQL through a WorkspaceSession, and
 * turns each result row into a TermDTO with its parent and children. It also counts terms, changes
 * their keep flag and builds a graph of terms that share documents. Each public method first loads
 * the project with findProject, resolves table names with table, and opens a session that
 * try-with-resources closes. The private terms helper expects rows in the COLUMNS layout, and node
 * and link are also used by the topic service's term map.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.dto.GraphDTO;
import com.ralnoro.ta.dto.GraphLinkDTO;
import com.ralnoro.ta.dto.NodeDTO;
import com.ralnoro.ta.dto.TermDTO;
import com.ralnoro.ta.dto.TermsDTO;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.model.Task;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.TermService;
import com.ralnoro.ta.service.util.WorkspaceSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * The service reads the terms of a project from its tables on its workspace server, and changes
 * which of them are kept. A term's weight is its weight in the topic where a topic's terms are
 * listed, and its own weight otherwise; its absolute weight is always its own weight.
 */
public class TermServiceImpl extends ProjectTablesSupport implements TermService {

    /**
     * The column order is fixed by term and terms: key, term, role, document count, weight,
     * absolute weight, parent key. WEIGHT appears twice so that, outside a topic, both weights are
     * the term's own. The topic query swaps the fifth column for the topic weight.
     */
    private static final String COLUMNS = "t.KEY, t.TERM, t.ROLE, t.NUMDOCS, t.WEIGHT, t.WEIGHT, t.PARENT";

    @Override
    @Transactional(readOnly = true)
    public TermsDTO list(String projectId, Integer offset, Integer limit) throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        // The placeholders are LIMIT then OFFSET, so limit is bound before offset, although the
        // method takes them the other way round.
        return terms(project, "SELECT " + COLUMNS + " FROM " + terms(project) + " t ORDER BY t.NUMDOCS DESC, t.TERM LIMIT ? OFFSET ?",
                limit, offset);
    }

    @Override
    @Transactional(readOnly = true)
    public TermsDTO list(String projectId, String topicId, Integer offset, Integer limit) throws ObjectNotFoundException,
            ServiceException {
        Project project = findProject(projectId);
        topicCutoff(project, topicId);
        // Only terms whose weight in the topic reaches the topic's stored _termCutoff are listed,
        // highest topic weight first, with ties broken by term. topicId, limit and offset bind the
        // three markers in order.
        return terms(project, "SELECT t.KEY, t.TERM, t.ROLE, t.NUMDOCS, tt._weight, t.WEIGHT, t.PARENT FROM "
                + table(project, Property.TERM_TOPICS_DATA_SET_NAME) + " tt JOIN " + terms(project) + " t ON t.KEY = tt._termnum_ JOIN "
                + table(project, Property.TOPICS_DATA_SET_NAME) + " tp ON tp._topicid = tt._topicid"
                + " WHERE tt._topicid = ? AND tt._weight >= tp._termCutoff ORDER BY tt._weight DESC, t.TERM LIMIT ? OFFSET ?",
                topicId, limit, offset);
    }

    @Override
    @Transactional(readOnly = true)
    public List<TermDTO> listParentTerms(String projectId, Integer offset, Integer limit, String keep)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        // keep is bound twice. When it equals '', the KEEP test passes for every row; otherwise
        // only rows with that KEEP value pass. EXISTS keeps only terms that are the parent of at
        // least one other term.
        return terms(project, "SELECT " + COLUMNS + " FROM " + terms(project) + " t WHERE (? = '' OR t.KEEP = ?) AND EXISTS"
                + " (SELECT 1 FROM " + terms(project) + " c WHERE c.PARENT = t.KEY) ORDER BY t.NUMDOCS DESC, t.TERM LIMIT ? OFFSET ?",
                keep, keep, limit, offset).getTerms();
    }

    @Override
    @Transactional(readOnly = true)
    public int getNumTerms(String projectId, Integer docCutoff, String keep) throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        // Counts terms found in at least docCutoff documents, using the same keep filter as
        // listParentTerms.
        return count(project, "SELECT COUNT(*) FROM " + terms(project) + " WHERE NUMDOCS >= ? AND (? = '' OR KEEP = ?)",
                docCutoff, keep, keep);
    }

    @Override
    @Transactional(readOnly = true)
    public int getNumTerms(String projectId, String topicId, Double topicCutoff) throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        topicCutoff(project, topicId);
        // The count uses the cutoff passed in, not the topic's stored _termCutoff.
        return count(project, "SELECT COUNT(*) FROM " + table(project, Property.TERM_TOPICS_DATA_SET_NAME)
                + " WHERE _topicid = ? AND _weight >= ?", topicId, topicCutoff);
    }

    @Override
    @Transactional
    public void changeKeepStatus(String projectId, List<TermDTO> terms, String keep) throws ObjectNotFoundException,
            ServiceException {
        Project project = findProject(projectId);
        try (WorkspaceSession session = session(project)) {
            for (TermDTO term : terms) {
                // Each key must match a row. On the first key with no row, the exception leaves
                // the loop, the session is closed and the topics task is not marked.
                if (session.update("UPDATE " + terms(project) + " SET KEEP = ? WHERE KEY = ?", keep, term.getKey()) == 0) {
                    throw new ObjectNotFoundException("Term " + term.getKey() + " does not exist in project " + projectId + ".");
                }
            }
        }
        // This is reached only when every update found its term. A changed keep flag makes the
        // topics task out of date, which is why this method's transaction is read-write, unlike
        // the readers.
        project.markOutOfDate(Task.TOPICS);
    }

    @Override
    @Transactional(readOnly = true)
    public GraphDTO generateTermMap(String projectId, Integer termKey) throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        GraphDTO graph = new GraphDTO();
        try (WorkspaceSession session = session(project)) {
            List<List<String>> term = session.query("SELECT TERM FROM " + terms(project) + " WHERE KEY = ?", termKey);
            if (term.isEmpty()) {
                throw new ObjectNotFoundException("Term " + termKey + " does not exist in project " + projectId + ".");
            }
            graph.getNodes().add(node(String.valueOf(termKey), term.get(0).get(0)));
            // Finds every other term that occurs in a document of the given term and counts the
            // distinct documents they share, most shared first. For example, if terms 7 and 9 both
            // occur in documents 1 and 2, term 9 becomes a node and the link 7-9 gets weight 2.
            for (List<String> row : session.query("SELECT t.KEY, t.TERM, COUNT(DISTINCT o2._document_) FROM "
                    + table(project, Property.OUT_DATA_SET_NAME) + " o1 JOIN " + table(project, Property.OUT_DATA_SET_NAME)
                    + " o2 ON o2._document_ = o1._document_ AND o2._termnum_ <> o1._termnum_ JOIN " + terms(project)
                    + " t ON t.KEY = o2._termnum_ WHERE o1._termnum_ = ? GROUP BY t.KEY, t.TERM ORDER BY 3 DESC, t.TERM", termKey)) {
                graph.getNodes().add(node(row.get(0), row.get(1)));
                graph.getLinks().add(link(String.valueOf(termKey), row.get(0), row.get(2)));
            }
        }
        return graph;
    }

    static NodeDTO node(String id, String label) {
        NodeDTO node = new NodeDTO();
        node.setId(id);
        node.setLabel(label);
        return node;
    }

    /**
     * A link between two terms, weighted by the documents they share.
     */
    static GraphLinkDTO link(String fromId, String toId, String sharedDocuments) {
        // The id joins both keys with a dash, as in 7-9. The count is kept under the weight
        // attribute as the string the query returned.
        GraphLinkDTO link = new GraphLinkDTO();
        link.setId(fromId + "-" + toId);
        link.setFromId(fromId);
        link.setToId(toId);
        link.getAttributes().put("weight", sharedDocuments);
        return link;
    }

    private String terms(Project project) {
        return table(project, Property.ALL_TERMS_DATA_SET_NAME);
    }

    private int count(Project project, String sql, Object... parameters) throws ServiceException {
        try (WorkspaceSession session = session(project)) {
            // COUNT(*) yields exactly one row, so the first cell of the first row is the count.
            return Integer.parseInt(session.query(sql, parameters).get(0).get(0));
        }
    }

    /**
     * The terms of the rows, each with its parent and its children.
     */
    private TermsDTO terms(Project project, String sql, Object... parameters) throws ServiceException {
        TermsDTO terms = new TermsDTO();
        try (WorkspaceSession session = session(project)) {
            // Parents are cached by key, so each parent is queried once per call. A key with no
            // row is cached as null, leaving the term without a parent and skipping a repeat
            // query.
            Map<String, TermDTO> parents = new HashMap<String, TermDTO>();
            for (List<String> row : session.query(sql, parameters)) {
                TermDTO term = term(row);
                if (row.get(6) != null) {
                    if (!parents.containsKey(row.get(6))) {
                        // The parent is built by term alone, so it gets no parent or children of
                        // its own.
                        List<List<String>> parent = session.query("SELECT " + COLUMNS + " FROM " + terms(project) + " t WHERE t.KEY = ?",
                                row.get(6));
                        parents.put(row.get(6), parent.isEmpty() ? null : term(parent.get(0)));
                    }
                    term.setParent(parents.get(row.get(6)));
                }
                List<TermDTO> children = new ArrayList<TermDTO>();
                // One child query runs for every row. Each child points back to this term, and
                // setChildren is only called when at least one child was found.
                for (List<String> child : session.query("SELECT " + COLUMNS + " FROM " + terms(project)
                        + " t WHERE t.PARENT = ? ORDER BY t.NUMDOCS DESC, t.TERM", term.getKey())) {
                    TermDTO childTerm = term(child);
                    childTerm.setParent(term);
                    children.add(childTerm);
                }
                if (!children.isEmpty()) {
                    term.setChildren(children);
                }
                terms.getTerms().add(term);
            }
        }
        return terms;
    }

    private static TermDTO term(List<String> row) {
        TermDTO term = new TermDTO();
        // KEY must hold an integer. A missing document count becomes 0, while missing weights stay
        // null.
        term.setKey(Integer.valueOf(row.get(0)));
        term.setValue(row.get(1));
        term.setRole(row.get(2));
        term.setNumDocuments(row.get(3) == null ? 0 : Integer.parseInt(row.get(3)));
        term.setWeight(row.get(4) == null ? null : Double.valueOf(row.get(4)));
        term.setAbsoluteWeight(row.get(5) == null ? null : Double.valueOf(row.get(5)));
        return term;
    }
}
