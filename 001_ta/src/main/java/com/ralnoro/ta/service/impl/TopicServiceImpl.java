/*
 * Reads and changes a project's topics in its workspace tables. These are the topics table with
 * cutoffs and counts, the term-topic and document-topic weight tables, and the out table of term
 * occurrences. Each public method loads the project and opens one WorkspaceSession for the whole
 * operation. Before changing anything, each writing method checks through topic that every topic
 * it names exists. merge rewrites the tables with SQL, split hands the work to submitted code and
 * rereads the list, and the term map reuses the node and link builders of TermServiceImpl.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.dto.GraphDTO;
import com.ralnoro.ta.dto.TopicDTO;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.TopicService;
import com.ralnoro.ta.service.util.WorkspaceServiceHelper;
import com.ralnoro.ta.service.util.WorkspaceSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * The service reads and changes the topics of a project in its tables on its workspace server.
 */
public class TopicServiceImpl extends ProjectTablesSupport implements TopicService {

    @Override
    @Transactional(readOnly = true)
    public List<TopicDTO> list(String projectId) throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        try (WorkspaceSession session = session(project)) {
            // An empty condition selects every topic.
            return topics(session, project, "");
        }
    }

    @Override
    @Transactional(readOnly = true)
    public TopicDTO getById(String projectId, String topicId) throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        try (WorkspaceSession session = session(project)) {
            return topic(session, project, topicId);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public Double getTermCutoff(String projectId, String topicId) throws ObjectNotFoundException, ServiceException {
        return topicCutoff(findProject(projectId), topicId);
    }

    @Override
    @Transactional(readOnly = true)
    public TopicDTO updateTermCutoff(String projectId, String topicId, Double termCutoff)
            throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        try (WorkspaceSession session = session(project)) {
            // This is called only for its check: an unknown topic throws before the update.
            topic(session, project, topicId);
            // The same cutoff sets _termCutoff and recounts _numterms, so the count matches the
            // new cutoff. The four markers bind termCutoff, topicId, termCutoff and topicId in
            // that order; _numdocs is left as it is.
            session.update("UPDATE " + topics(project) + " SET _termCutoff = ?, _numterms = (SELECT COUNT(*) FROM "
                    + termTopics(project) + " WHERE _topicid = ? AND _weight >= ?) WHERE _topicid = ?",
                    termCutoff, topicId, termCutoff, topicId);
            return topic(session, project, topicId);
        }
    }

    /**
     * One topic in place of several: the new topic has the lowest cutoffs of the merged ones, each
     * term and document with its highest weight or score among them.
     */
    @Override
    @Transactional(readOnly = true)
    public TopicDTO merge(String projectId, List<TopicDTO> topics) throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        // This is checked after the project lookup, so an unknown project is reported first.
        if (topics.size() < 2) {
            throw new ServiceException("Merging takes at least two topics.");
        }
        try (WorkspaceSession session = session(project)) {
            StringBuilder markers = new StringBuilder();
            List<Object> ids = new ArrayList<Object>();
            StringBuilder name = new StringBuilder();
            for (TopicDTO topic : topics) {
                // Rereading each topic throws for an unknown id before any table is changed. The
                // stored names, not the caller's, form the new name.
                TopicDTO stored = topic(session, project, topic.getId());
                markers.append(markers.length() == 0 ? "?" : ", ?");
                ids.add(stored.getId());
                name.append(name.length() == 0 ? "" : ", ").append(stored.getName());
            }
            // For topics 3 and 5 named A and B, markers is "?, ?", this clause reads WHERE
            // _topicid IN (?, ?) and the name is "A, B". A topic listed twice adds its id twice,
            // which IN ignores, but also adds its name twice.
            String in = " WHERE _topicid IN (" + markers + ")";
            // The new id is one past the highest stored id, e.g. 13 when the highest is 12, so it
            // differs from every merged id. It is kept as the string the query returns.
            String newId = session.query("SELECT MAX(_topicid) + 1 FROM " + topics(project)).get(0).get(0);
            List<Object> parameters = new ArrayList<Object>();
            parameters.add(newId);
            parameters.addAll(ids);
            // withNewId binds the new id to the selected marker and the merged ids to the IN
            // markers, in that order.
            Object[] withNewId = parameters.toArray();
            session.update("INSERT INTO " + termTopics(project) + " (_termnum_, _topicid, _weight) SELECT _termnum_, ?, MAX(_weight) FROM "
                    + termTopics(project) + in + " GROUP BY _termnum_", withNewId);
            session.update("INSERT INTO " + docTopics(project) + " (_document_, _topicid, _score) SELECT _document_, ?, MAX(_score) FROM "
                    + docTopics(project) + in + " GROUP BY _document_", withNewId);
            // prepend binds the new id and the joined name ahead of the merged ids.
            session.update("INSERT INTO " + topics(project) + " (_topicid, _name, _termCutoff, _docCutoff) SELECT ?, ?,"
                    + " MIN(_termCutoff), MIN(_docCutoff) FROM " + topics(project) + in, prepend(newId, name.toString(), ids));
            // The deletes come after the inserts and touch only the merged ids, so the new topic's
            // rows, stored under an id outside the list, survive.
            for (String table : new String[] {termTopics(project), docTopics(project), topics(project)}) {
                session.update("DELETE FROM " + table + in, ids.toArray());
            }
            // The new topic's term and document counts are recomputed against the MIN cutoffs
            // inserted above, so they count every term or document that reaches them.
            session.update("UPDATE " + topics(project) + " t SET _numterms = (SELECT COUNT(*) FROM " + termTopics(project)
                    + " tt WHERE tt._topicid = t._topicid AND tt._weight >= t._termCutoff), _numdocs = (SELECT COUNT(*) FROM "
                    + docTopics(project) + " dt WHERE dt._topicid = t._topicid AND dt._score >= t._docCutoff) WHERE _topicid = ?", newId);
            return topic(session, project, newId);
        }
    }

    /**
     * Submits the code that splits the topic on the workspace server and returns the topics the
     * table then holds.
     */
    @Override
    @Transactional(readOnly = true)
    public List<TopicDTO> split(String projectId, TopicDTO topic) throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        try (WorkspaceSession session = session(project)) {
            topic(session, project, topic.getId());
            List<String> code = new ArrayList<String>();
            // The inherited libname line comes first so that the submitted code can refer to the
            // project's library.
            code.add(libnameStatement);
            // Integer.parseInt throws on a non-numeric id before anything is submitted, and it
            // keeps the id written into the code numeric.
            code.add("%tm_topic_split(topicid=" + Integer.parseInt(topic.getId()) + ", topics_ds=" + topics(project)
                    + ", term_topics_ds=" + termTopics(project) + ", doc_topics_ds=" + docTopics(project)
                    + ", out_ds=" + table(project, Property.OUT_DATA_SET_NAME) + ");");
            new WorkspaceServiceHelper(session.getWorkspaceService()).submitSASCode(code, true);
            // The whole list is reread because the split changes which topics the table holds.
            return topics(session, project, "");
        }
    }

    @Override
    @Transactional(readOnly = true)
    public GraphDTO generateTopicTermMap(String projectId, String topicId) throws ObjectNotFoundException, ServiceException {
        Project project = findProject(projectId);
        GraphDTO graph = new GraphDTO();
        try (WorkspaceSession session = session(project)) {
            topic(session, project, topicId);
            // A topic's terms are those whose weight reaches its stored cutoff. The subquery is
            // pasted in three times, so topicId is bound once for the nodes and twice for the
            // links.
            String topicTerms = "SELECT tt._termnum_ FROM " + termTopics(project) + " tt JOIN " + topics(project)
                    + " t ON t._topicid = tt._topicid WHERE tt._topicid = ? AND tt._weight >= t._termCutoff";
            for (List<String> row : session.query("SELECT KEY, TERM FROM " + table(project, Property.ALL_TERMS_DATA_SET_NAME)
                    + " WHERE KEY IN (" + topicTerms + ") ORDER BY KEY", topicId)) {
                graph.getNodes().add(TermServiceImpl.node(row.get(0), row.get(1)));
            }
            String out = table(project, Property.OUT_DATA_SET_NAME);
            // The condition o2 > o1 counts each pair once, with the lower key first, and both
            // terms must belong to the topic. For example, terms 4 and 9 sharing documents 1, 2
            // and 3 give the link 4-9 with weight 3.
            for (List<String> row : session.query("SELECT o1._termnum_, o2._termnum_, COUNT(DISTINCT o1._document_) FROM " + out
                    + " o1 JOIN " + out + " o2 ON o2._document_ = o1._document_ AND o2._termnum_ > o1._termnum_"
                    + " WHERE o1._termnum_ IN (" + topicTerms + ") AND o2._termnum_ IN (" + topicTerms + ")"
                    + " GROUP BY o1._termnum_, o2._termnum_ ORDER BY 1, 2", topicId, topicId)) {
                graph.getLinks().add(TermServiceImpl.link(row.get(0), row.get(1), row.get(2)));
            }
        }
        return graph;
    }

    /**
     * Builds one parameter array in marker order: the two leading values, then the list.
     */
    private static Object[] prepend(Object first, Object second, List<Object> rest) {
        List<Object> values = new ArrayList<Object>();
        values.add(first);
        values.add(second);
        values.addAll(rest);
        return values.toArray();
    }

    private TopicDTO topic(WorkspaceSession session, Project project, String topicId) throws ObjectNotFoundException, ServiceException {
        // The condition's single marker is bound to topicId, so at most the matching topic comes
        // back.
        List<TopicDTO> topics = topics(session, project, " WHERE _topicid = ?", topicId);
        if (topics.isEmpty()) {
            throw new ObjectNotFoundException("Topic " + topicId + " does not exist in project " + project.getId() + ".");
        }
        return topics.get(0);
    }

    /**
     * The topics, with their sentiment counts where the table has them.
     */
    private List<TopicDTO> topics(WorkspaceSession session, Project project, String condition, Object... parameters)
            throws ServiceException {
        // Columns are read using the inherited libref and the raw data set name. The test is for
        // the upper-case name _NUMPOSITIVE, as an exact string.
        Set<String> columns = session.columns(libref, project.getProperty(Property.TOPICS_DATA_SET_NAME));
        // Without sentiment columns, three zero literals keep every row at eight values, so
        // indices 5 to 7 are always present.
        String sentiment = columns.contains("_NUMPOSITIVE") ? ", _numPositive, _numNegative, _numNeutral" : ", 0, 0, 0";
        List<TopicDTO> topics = new ArrayList<TopicDTO>();
        for (List<String> row : session.query("SELECT _topicid, _name, _termCutoff, _numterms, _numdocs" + sentiment + " FROM "
                + topics(project) + condition + " ORDER BY _topicid", parameters)) {
            TopicDTO topic = new TopicDTO();
            topic.setProjectId(project.getId());
            topic.setId(row.get(0));
            topic.setName(row.get(1));
            // A null cutoff stays null, while null counts become 0 through number.
            topic.setTermCutoff(row.get(2) == null ? null : Double.valueOf(row.get(2)));
            topic.setNumTerms(number(row.get(3)));
            topic.setNumDocuments(number(row.get(4)));
            topic.setNumPositiveDocuments(number(row.get(5)));
            topic.setNumNegativeDocuments(number(row.get(6)));
            topic.setNumNeutralDocuments(number(row.get(7)));
            topics.add(topic);
        }
        return topics;
    }

    private static int number(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    private String topics(Project project) {
        return table(project, Property.TOPICS_DATA_SET_NAME);
    }

    private String termTopics(Project project) {
        return table(project, Property.TERM_TOPICS_DATA_SET_NAME);
    }

    private String docTopics(Project project) {
        return table(project, Property.DOC_TOPICS_DATA_SET_NAME);
    }
}
