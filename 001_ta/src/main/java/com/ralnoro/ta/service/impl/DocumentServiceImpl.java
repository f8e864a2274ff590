/*
 * Serves the documents of one project, either all of them or those matched by a concept, category,
 * topic or term, read from tables on the project's workspace server. Each public method first
 * resolves the project, directly or through a category. For a concept, topic or term it also
 * checks the object exists before building SQL over the tables the project's properties name.
 * query() opens a workspace session, runs the statement with positional parameters and maps every
 * row of seven columns into a DocumentDTO. The single-document getters pass that list to one(),
 * which throws when the list is empty.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.model.Category;
import com.ralnoro.ta.model.Concept;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.service.DocumentService;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.util.WorkspaceSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * The service reads the documents of a project, and those its concepts, categories, topics and
 * terms matched, from the project's tables on its workspace server. The relevance of a document
 * is its relevance for a concept or category, its score for a topic, its count for a term.
 */
public class DocumentServiceImpl extends ProjectTablesSupport implements DocumentService {

    /**
     * These are the six leading columns query() reads by position, 0 to 5. Every SELECT here
     * appends a seventh column, either a relevance value or NULL, so the row shape stays the same
     * across all queries. termSql also groups by this list, so adding a column here changes that
     * grouping too.
     */
    private static final String COLUMNS = "d._document_, d.TITLE, d.SUMMARY, d.TEXT, d.TRUNCATED, d._sentiment";

    /**
     * Pages through every document of the project in id order. The NULL seventh column leaves
     * relevance null. Limit is passed before offset because the LIMIT marker comes first in the
     * SQL.
     */
    @Override
    @Transactional(readOnly = true)
    public List<DocumentDTO> listProjectDocuments(String projectId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        return query(project, "SELECT " + COLUMNS + ", NULL FROM " + docs(project) + " d ORDER BY d._document_ LIMIT ? OFFSET ?",
                limit, offset);
    }

    @Override
    @Transactional(readOnly = true)
    public DocumentDTO getProjectDocument(String projectId, String documentId) throws ObjectNotFoundException, ServiceException {
        // An id that is not in the project's documents table yields an empty list, which one()
        // reports as ObjectNotFoundException.
        Project project = findProject(projectId);
        return one(query(project, "SELECT " + COLUMNS + ", NULL FROM " + docs(project) + " d WHERE d._document_ = ?", documentId),
                documentId);
    }

    /**
     * concept() checks that the concept belongs to the project and returns its name, which is the
     * value compared with _concept_. The parameters bind in marker order: name, limit, offset.
     * Documents with equal relevance are ordered by id, so the order does not change between
     * pages.
     */
    @Override
    @Transactional(readOnly = true)
    public List<DocumentDTO> listConceptDocuments(String projectId, String conceptId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        return query(project, matchedSql(project, Property.CONCEPT_RESULTS_DATA_SET_NAME, "_concept_", "")
                + " ORDER BY r._relevance_ DESC, d._document_ LIMIT ? OFFSET ?", concept(project, conceptId), limit, offset);
    }

    @Override
    @Transactional(readOnly = true)
    public DocumentDTO getConceptDocument(String projectId, String conceptId, String documentId)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        // The extra condition adds a document-id marker after the concept name, so a document the
        // concept did not match is reported as not found, even when it exists in the project.
        return one(query(project, matchedSql(project, Property.CONCEPT_RESULTS_DATA_SET_NAME, "_concept_", " AND d._document_ = ?"),
                concept(project, conceptId), documentId), documentId);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DocumentDTO> listCategoryDocuments(String categoryId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException {
        // The project comes from the category itself, and the results table is searched by the
        // category's name rather than its id.
        Category category = category(categoryId);
        Project project = findProject(category.getProjectId());
        return query(project, matchedSql(project, Property.CATEGORY_RESULTS_DATA_SET_NAME, "_category_", "")
                + " ORDER BY r._relevance_ DESC, d._document_ LIMIT ? OFFSET ?", category.getName(), limit, offset);
    }

    /**
     * The two flags choose the set computed in baseTruthDocuments: matched and expected gives the
     * true positives. The next two methods use the other two combinations.
     */
    @Override
    @Transactional(readOnly = true)
    public List<DocumentDTO> listCategoryTruePositiveDocuments(String categoryId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException {
        return baseTruthDocuments(categoryId, true, true, offset, limit);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DocumentDTO> listCategoryFalsePositiveDocuments(String categoryId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException {
        return baseTruthDocuments(categoryId, true, false, offset, limit);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DocumentDTO> listCategoryFalseNegativeDocuments(String categoryId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException {
        return baseTruthDocuments(categoryId, false, true, offset, limit);
    }

    @Override
    @Transactional(readOnly = true)
    public DocumentDTO getCategoryDocument(String categoryId, String documentId) throws ObjectNotFoundException, ServiceException {
        // Only the category id is given, so the project is the category's own and no project id is
        // compared.
        Category category = category(categoryId);
        Project project = findProject(category.getProjectId());
        return one(query(project, matchedSql(project, Property.CATEGORY_RESULTS_DATA_SET_NAME, "_category_", " AND d._document_ = ?"),
                category.getName(), documentId), documentId);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DocumentDTO> listDocumentsAllCategories(String projectId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        // The IN subquery returns each document once, however many categories matched it, and the
        // result has no relevance.
        return query(project, "SELECT " + COLUMNS + ", NULL FROM " + docs(project) + " d WHERE d._document_ IN (SELECT _document_ FROM "
                + table(project, Property.CATEGORY_RESULTS_DATA_SET_NAME) + ") ORDER BY d._document_ LIMIT ? OFFSET ?", limit, offset);
    }

    @Override
    @Transactional(readOnly = true)
    public int getNumDocumentsAllCategories(String projectId) throws ObjectNotFoundException, ServiceException {
        // Counting distinct ids counts a document in several categories only once. The single cell
        // comes back as text and is parsed, and try-with-resources closes the session before the
        // value is returned.
        Project project = findProject(projectId);
        try (WorkspaceSession session = session(project)) {
            return Integer.parseInt(session.query("SELECT COUNT(DISTINCT _document_) FROM "
                    + table(project, Property.CATEGORY_RESULTS_DATA_SET_NAME)).get(0).get(0));
        }
    }

    @Override
    @Transactional(readOnly = true)
    public List<DocumentDTO> listTopicDocuments(String projectId, String topicId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        // topic() validates the topic first. topicSql keeps only documents whose score reaches the
        // topic's cutoff, and they are ordered by score, then by id.
        return query(project, topicSql(project, "") + " ORDER BY dt._score DESC, d._document_ LIMIT ? OFFSET ?",
                topic(project, topicId), limit, offset);
    }

    @Override
    @Transactional(readOnly = true)
    public DocumentDTO getTopicDocument(String projectId, String topicId, String documentId)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        return one(query(project, topicSql(project, " AND d._document_ = ?"), topic(project, topicId), documentId), documentId);
    }

    @Override
    @Transactional(readOnly = true)
    public List<DocumentDTO> listTermDocuments(String projectId, String termId, Integer offset, Integer limit, boolean isParent)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        // The parameters follow termSql's markers in order: the term key, the isParent flag, the
        // same id again as the parent, then limit and offset.
        return query(project, termSql(project, "") + " ORDER BY d._document_ LIMIT ? OFFSET ?",
                term(project, termId), isParent, termId, limit, offset);
    }

    @Override
    @Transactional(readOnly = true)
    public DocumentDTO getTermDocument(String projectId, String termId, String documentId, boolean isParent)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        // documentId binds to the marker placed after the three term markers and before GROUP BY,
        // so it keeps its position among them.
        return one(query(project, termSql(project, " AND d._document_ = ?"), term(project, termId), isParent, termId, documentId),
                documentId);
    }

    /**
     * The true positive (matched, expected), false positive (matched, not expected) or false
     * negative (not matched, expected) documents of a category.
     */
    private List<DocumentDTO> baseTruthDocuments(String categoryId, boolean matched, boolean expected, Integer offset,
            Integer limit) throws ObjectNotFoundException, ServiceException {
        Category category = category(categoryId);
        Project project = findProject(category.getProjectId());
        BaseTruth truth = baseTruth(project);
        // Starts from the matched set when matched is true, otherwise from the documents set, and
        // compares it with the other set. For example, take matched {a, b, c} and documents {b, c,
        // d}. The true positives retain {b, c}, the false positives remove down to {a}, and the
        // false negatives start from documents and remove down to {d}. The LinkedHashSet drops
        // duplicate ids and keeps the source order.
        Set<String> ids = new LinkedHashSet<String>(matched ? truth.matched(category.getName()) : truth.documents(category.getName()));
        Set<String> other = matched ? truth.documents(category.getName()) : truth.matched(category.getName());
        if (matched == expected) {
            ids.retainAll(other);
        } else {
            ids.removeAll(other);
        }
        // An empty IN () list is not valid SQL, so no query runs when no id is left.
        if (ids.isEmpty()) {
            return new ArrayList<DocumentDTO>();
        }
        // Builds one marker per id, so three ids give "?, ?, ?".
        StringBuilder markers = new StringBuilder("?");
        for (int i = 1; i < ids.size(); i++) {
            markers.append(", ?");
        }
        // The ids bind first, in the set's order, followed by limit and offset for the two
        // trailing markers.
        List<Object> parameters = new ArrayList<Object>(ids);
        parameters.addAll(Arrays.<Object>asList(limit, offset));
        return query(project, "SELECT " + COLUMNS + ", NULL FROM " + docs(project) + " d WHERE d._document_ IN (" + markers
                + ") ORDER BY d._document_ LIMIT ? OFFSET ?", parameters.toArray());
    }

    private String docs(Project project) {
        return table(project, Property.OUT_DOCS_DATA_SET_NAME);
    }

    /**
     * The results alias r holds rows of document, name and relevance. The condition text is
     * appended after the name marker, so any marker it adds binds after the name.
     */
    private String matchedSql(Project project, String resultsProperty, String nameColumn, String condition) {
        return "SELECT " + COLUMNS + ", r._relevance_ FROM " + table(project, resultsProperty) + " r JOIN " + docs(project)
                + " d ON d._document_ = r._document_ WHERE r." + nameColumn + " = ?" + condition;
    }

    private String topicSql(Project project, String condition) {
        // Joins each document's topic score to the topic's own row so the score can be compared
        // with that topic's _docCutoff. A document scoring below the cutoff is left out.
        return "SELECT " + COLUMNS + ", dt._score FROM " + table(project, Property.DOC_TOPICS_DATA_SET_NAME) + " dt JOIN "
                + docs(project) + " d ON d._document_ = dt._document_ JOIN " + table(project, Property.TOPICS_DATA_SET_NAME)
                + " t ON t._topicid = dt._topicid WHERE dt._topicid = ? AND dt._score >= t._docCutoff" + condition;
    }

    /**
     * The documents of a term, and of its children where asked; the relevance is the term count.
     */
    private String termSql(Project project, String condition) {
        // With isParent false the OR branch is false, so only KEY = termId counts. With true,
        // children whose PARENT is the term are included too. Grouping by the document columns
        // sums the counts per document: a count of 2 for the term and 3 for a child gives a
        // relevance of 5.
        return "SELECT " + COLUMNS + ", SUM(o._count_) FROM " + table(project, Property.OUT_DATA_SET_NAME) + " o JOIN "
                + docs(project) + " d ON d._document_ = o._document_ WHERE o._termnum_ IN (SELECT KEY FROM "
                + table(project, Property.ALL_TERMS_DATA_SET_NAME) + " WHERE KEY = ? OR (? AND PARENT = ?))" + condition
                + " GROUP BY " + COLUMNS;
    }

    private String concept(Project project, String conceptId) throws ObjectNotFoundException {
        // A concept that belongs to another project is reported the same way as an unknown id, so
        // ids cannot reach across projects.
        Concept concept = projectDAO.getPart(Concept.class, conceptId);
        if (concept == null || !concept.getProjectId().equals(project.getId())) {
            throw new ObjectNotFoundException("Concept " + conceptId + " does not exist in project " + project.getId() + ".");
        }
        return concept.getName();
    }

    private Category category(String categoryId) throws ObjectNotFoundException {
        // There is no project check here, because callers derive the project from the category.
        Category category = projectDAO.getPart(Category.class, categoryId);
        if (category == null) {
            throw new ObjectNotFoundException("Category " + categoryId + " does not exist.");
        }
        return category;
    }

    private String topic(Project project, String topicId) throws ObjectNotFoundException, ServiceException {
        // Any value topicCutoff returns is not used, and the id comes back unchanged. The call is
        // made so that any exception it raises for this project and topic stops the query before
        // it runs.
        topicCutoff(project, topicId);
        return topicId;
    }

    /**
     * The term's key, or ObjectNotFoundException where the project has no such term.
     */
    private String term(Project project, String termId) throws ObjectNotFoundException, ServiceException {
        try (WorkspaceSession session = session(project)) {
            // This session is closed before the id is returned. The documents query then opens a
            // session of its own through query().
            if (session.query("SELECT 1 FROM " + table(project, Property.ALL_TERMS_DATA_SET_NAME) + " WHERE KEY = ?", termId).isEmpty()) {
                throw new ObjectNotFoundException("Term " + termId + " does not exist in project " + project.getId() + ".");
            }
        }
        return termId;
    }

    private List<DocumentDTO> query(Project project, String sql, Object... parameters) throws ServiceException {
        List<DocumentDTO> documents = new ArrayList<DocumentDTO>();
        try (WorkspaceSession session = session(project)) {
            for (List<String> row : session.query(sql, parameters)) {
                DocumentDTO document = new DocumentDTO();
                document.setProjectId(project.getId());
                document.setId(row.get(0));
                document.setTitle(row.get(1));
                document.setSummary(row.get(2));
                document.setText(row.get(3));
                // Only the exact text "Y" marks a document as truncated; null or any other value
                // gives false.
                document.setIsTruncated("Y".equals(row.get(4)));
                document.setSentiment(row.get(5));
                // A NULL seventh column, as in the plain listings, leaves relevance null.
                // Otherwise the text is parsed as a double, and text that is not a number throws
                // NumberFormatException.
                document.setRelevance(row.get(6) == null ? null : Double.valueOf(row.get(6)));
                documents.add(document);
            }
        }
        return documents;
    }

    /**
     * Only the first row is returned. The queries that call this filter on a single document id,
     * so at most one row per document is expected.
     */
    private static DocumentDTO one(List<DocumentDTO> documents, String documentId) throws ObjectNotFoundException {
        if (documents.isEmpty()) {
            throw new ObjectNotFoundException("Document " + documentId + " does not exist.");
        }
        return documents.get(0);
    }
}
