/*
 * Drives the controllers that read a project's result tables end to end. A one-time setup fills
 * the project's tables with five documents, five terms and two topics, then wires hand-built
 * controllers to service beans in a single standalone MockMvc that every test shares. Requests go
 * through xml or send, which ask for XML, and ids checks a document list's status, length and
 * order. The expected values in each test are worked out from the inserted rows, so changing a row
 * changes them. Topic merge and split run on a copy of the tables under a second project.
 */
package com.ralnoro.ta.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.xpath;

import com.ralnoro.ta.TestContext;
import com.ralnoro.ta.dto.ProjectDTO;
import com.ralnoro.ta.service.DocumentService;
import com.ralnoro.ta.service.LanguageService;
import com.ralnoro.ta.service.TableValidationService;
import com.ralnoro.ta.service.TermService;
import com.ralnoro.ta.service.TopicService;

import java.io.File;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * The jobs that read a project's tables, on a small set of tables put into the datasets database.
 */
public class DatasetsControllerTest {

    /**
     * Set once in tables and read by every test; p is the project's id used in the request paths.
     */
    private static ProjectDTO project;
    private static String p;
    /**
     * Built over all nine controllers, so a test can reach any of their routes through this one
     * instance.
     */
    private static MockMvc mvc;

    /**
     * Runs once before all tests, so changes one test makes to these tables, such as the keep
     * update in the term test, stay for the tests that run after it.
     */
    @BeforeClass
    public static void tables() throws Exception {
        project = CategoryControllerTest.projectWithRegions("Datasets");
        p = project.getId();
        Map<String, String> t = project.getProperties();
        // Table names come from the project's properties, so the rows go into this project's own
        // tables. _document_ ties the document, count, topic and concept tables together, and
        // _termnum_ in the count and topic-term tables refers to KEY in the terms table.
        TestContext.datasets(
                "CREATE TABLE TALIB." + t.get("outDocsDataSetName") + " (_document_ INT, TITLE VARCHAR, SUMMARY VARCHAR,"
                        + " TEXT VARCHAR, TRUNCATED CHAR(1), _sentiment VARCHAR)",
                "INSERT INTO TALIB." + t.get("outDocsDataSetName") + " VALUES (1, 'd1', 's1', 'text 1', 'N', 'positive'),"
                        + " (2, 'd2', 's2', 'text 2', 'Y', 'negative'), (3, 'd3', 's3', 'text 3', 'N', 'neutral'),"
                        + " (4, 'd4', 's4', 'text 4', 'N', 'positive'), (5, 'd5', 's5', 'text 5', 'N', 'neutral')",
                "CREATE TABLE TALIB." + t.get("allTermsDataSetName") + " (KEY INT, TERM VARCHAR, ROLE VARCHAR, PARENT INT,"
                        + " FREQ INT, NUMDOCS INT, KEEP CHAR(1), WEIGHT DOUBLE)",
                "INSERT INTO TALIB." + t.get("allTermsDataSetName") + " VALUES (1, 'run', 'Verb', NULL, 5, 3, 'Y', 0.5),"
                        + " (2, 'running', 'Verb', 1, 2, 2, 'Y', 0.4), (3, 'ran', 'Verb', 1, 1, 1, 'N', 0.3),"
                        + " (4, 'car', 'Noun', NULL, 4, 3, 'Y', 0.6), (5, 'road', 'Noun', NULL, 2, 2, 'N', 0.2)",
                "CREATE TABLE TALIB." + t.get("outDataSetName") + " (_termnum_ INT, _document_ INT, _count_ INT)",
                "INSERT INTO TALIB." + t.get("outDataSetName") + " VALUES (1, 1, 2), (1, 2, 1), (2, 2, 1), (2, 3, 1), (3, 4, 1),"
                        + " (4, 1, 1), (4, 2, 1), (4, 5, 1), (5, 3, 1), (5, 5, 1)",
                "CREATE TABLE TALIB." + t.get("topicsDataSetName") + " (_topicid INT, _name VARCHAR, _termCutoff DOUBLE,"
                        + " _docCutoff DOUBLE, _numterms INT, _numdocs INT)",
                "INSERT INTO TALIB." + t.get("topicsDataSetName") + " VALUES (1, 'run car', 0.3, 0.25, 2, 2), (2, 'road', 0.1, 0.1, 1, 2)",
                "CREATE TABLE TALIB." + t.get("docTopicsDataSetName") + " (_document_ INT, _topicid INT, _score DOUBLE)",
                "INSERT INTO TALIB." + t.get("docTopicsDataSetName") + " VALUES (1, 1, 0.9), (2, 1, 0.5), (3, 1, 0.2), (3, 2, 0.7), (5, 2, 0.4)",
                "CREATE TABLE TALIB." + t.get("termTopicsDataSetName") + " (_termnum_ INT, _topicid INT, _weight DOUBLE)",
                "INSERT INTO TALIB." + t.get("termTopicsDataSetName") + " VALUES (1, 1, 0.8), (4, 1, 0.6), (2, 1, 0.2), (5, 2, 0.9)",
                "CREATE TABLE TALIB." + t.get("conceptResultsDataSetName") + " (_document_ INT, _concept_ VARCHAR, _relevance_ DOUBLE)",
                "INSERT INTO TALIB." + t.get("conceptResultsDataSetName") + " VALUES (1, 'Brand', 0.6), (4, 'Brand', 0.9)");

        // Controllers are built by hand and get their services through setters, so only the
        // services set here are present.
        ProjectDocumentController documents = new ProjectDocumentController();
        ConceptDocumentController conceptDocuments = new ConceptDocumentController();
        conceptDocuments.setConceptService(ConceptControllerTest.conceptService);
        CategoryDocumentController categoryDocuments = new CategoryDocumentController();
        TopicDocumentController topicDocuments = new TopicDocumentController();
        TermDocumentController termDocuments = new TermDocumentController();
        // The array is typed DocumentController, so one loop can give all five document
        // controllers the same documentService bean.
        for (DocumentController controller : new DocumentController[] {documents, conceptDocuments, categoryDocuments,
                topicDocuments, termDocuments}) {
            controller.setDocumentService(TestContext.bean("documentService", DocumentService.class));
        }
        TopicController topics = new TopicController();
        topics.setTopicService(TestContext.bean("topicService", TopicService.class));
        TermController terms = new TermController();
        terms.setTermService(TestContext.bean("termService", TermService.class));
        ValidateController validate = new ValidateController();
        validate.setTableValidationService(TestContext.bean("tableValidationService", TableValidationService.class));
        LanguageController languages = new LanguageController();
        languages.setLanguageService(TestContext.bean("languageService", LanguageService.class));
        // Only the routes of the controllers listed here are mapped.
        mvc = MockMvcBuilders.standaloneSetup(documents, conceptDocuments, categoryDocuments, topicDocuments, termDocuments,
                topics, terms, validate, languages).build();
    }

    /**
     * Every request asks for XML, which all the xpath checks rely on.
     */
    private static ResultActions xml(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.accept(MediaType.APPLICATION_XML));
    }

    /**
     * Used for POST and PUT: sends the XML body with its content type and still asks for XML back.
     */
    private static ResultActions send(HttpMethod method, String url, String body) throws Exception {
        return xml(request(method, url).contentType(MediaType.APPLICATION_XML).content(body));
    }

    /**
     * Asserts a 200 and that the document ids appear in exactly the given order; XPath positions
     * start at 1, hence i + 1. With no ids it checks for an empty list, and it returns the same
     * result so a caller can chain more checks.
     */
    private static ResultActions ids(ResultActions result, String... ids) throws Exception {
        result.andExpect(status().isOk()).andExpect(xpath("/collection/items/document").nodeCount(ids.length));
        for (int i = 0; i < ids.length; i++) {
            result.andExpect(xpath("/collection/items/document[" + (i + 1) + "]/id").string(ids[i]));
        }
        return result;
    }

    @Test
    public void projectDocumentsArePaged() throws Exception {
        // offset skips whole documents and limit caps the page: skipping document 1 and taking two
        // gives 2 and 3.
        ids(xml(get("/projects/" + p + "//documents").param("offset", "1").param("limit", "2")), "2", "3");
        // Document 2 has TRUNCATED 'Y' and _sentiment 'negative', which come back as isTruncated
        // true and sentiment negative.
        xml(get("/projects/" + p + "//documents/2")).andExpect(xpath("/document/isTruncated").string("true"))
                .andExpect(xpath("/document/sentiment").string("negative"));
        // An id with no row and a project id that does not exist both give 404 rather than an
        // empty result.
        xml(get("/projects/" + p + "//documents/9")).andExpect(status().isNotFound());
        xml(get("/projects/nope//documents")).andExpect(status().isNotFound());
    }

    @Test
    public void conceptAndCategoryDocuments() throws Exception {
        // The concept's name Brand matches the _concept_ value in the concept results table, where
        // documents 1 and 4 have relevances 0.6 and 0.9.
        String brand = ConceptControllerTest.createConcept(p, "Brand", null, "CLASSIFIER:acme");
        // Documents come back highest relevance first, 4 (0.9) before 1 (0.6), and each carries a
        // self link under /concepts/{id} without the project prefix.
        ids(xml(get("/projects/" + p + "/concepts/" + brand + "/documents/")), "4", "1").andExpect(xpath(
                "/collection/items/document[1]/links/link[@rel='self']/@href").string("/concepts/" + brand + "/documents/4"));
        // The concept path without the project also works and returns that row's relevance.
        xml(get("/concepts/" + brand + "/documents/1")).andExpect(xpath("/document/relevance").string("0.6"));
        xml(get("/projects/" + p + "/concepts/nope/documents")).andExpect(status().isNotFound());

        // Of the matched documents 1 and 3, the true positive list holds 1 and the false positive
        // list holds 3, so the two lists split the matches; 2 and 4 are reported as false
        // negatives.
        String north = CategoryControllerTest.createCategory(p, "north", null, "\"n\"");
        ids(xml(get("/categories/" + north + "/documents")), "1", "3");
        ids(xml(get("/categories/" + north + "/truePositiveDocuments")), "1");
        ids(xml(get("/categories/" + north + "/falsePositiveDocuments")), "3");
        ids(xml(get("/categories/" + north + "/falseNegativeDocuments")), "2", "4");
        // Document 5 is in none of this category's lists, so fetching it under the category gives
        // 404.
        xml(get("/categories/" + north + "/documents/5")).andExpect(status().isNotFound());
        // The project-wide category list and its count agree with this single category's matches:
        // documents 1 and 3, count 2.
        ids(xml(get("/projects/" + p + "/categories/documents")), "1", "3");
        xml(get("/projects/" + p + "/categories/documents/count")).andExpect(xpath("/numDocuments/numDocuments").string("2"));
    }

    @Test
    public void topicAndTermDocuments() throws Exception {
        // Topic 1 has a document cutoff of 0.25; of its scores 0.9, 0.5 and 0.2 for documents 1, 2
        // and 3, only the first two pass, so document 3 is then not found under the topic.
        ids(xml(get("/projects/" + p + "/topics/1/documents")), "1", "2");
        xml(get("/projects/" + p + "/topics/1/documents/3")).andExpect(status().isNotFound());
        // Topic 7 has no row in the topics table.
        xml(get("/projects/" + p + "/topics/7/documents")).andExpect(status().isNotFound());
        // Without isParent only term 1's own rows count: documents 1 and 2. With isParent true its
        // children running (2) and ran (3), whose PARENT is 1, add documents 2, 3 and 4, so the
        // list is 1 to 4 with document 2 listed once.
        ids(xml(get("/projects/" + p + "/terms/1/documents").param("isParent", "false")), "1", "2");
        ids(xml(get("/projects/" + p + "/terms/1/documents").param("isParent", "true")), "1", "2", "3", "4");
        // The relevance matches the two rows for document 2, term 1 and its child term 2, each
        // with count 1.
        xml(get("/projects/" + p + "/terms/1/documents/2").param("isParent", "true")).andExpect(xpath("/document/relevance").string("2.0"));
    }

    @Test
    public void termsWithTheirParentsChildrenCountsAndMap() throws Exception {
        // With limit 2 the list holds car first and then run, the one item carrying children, with
        // running and ran nested under it.
        xml(get("/projects/" + p + "/terms").param("limit", "2")).andExpect(xpath("/collection/items/term").nodeCount(2))
                .andExpect(xpath("/collection/items/term[1]/value").string("car"))
                .andExpect(xpath("/collection/items/term[2]/children/term").nodeCount(2));
        // With topicId 1 only terms above the topic's 0.3 cutoff are listed: term 1 at 0.8 and
        // term 4 at 0.6, highest weight first, while term 2 at 0.2 is left out.
        xml(get("/projects/" + p + "/terms").param("topicId", "1")).andExpect(xpath("/collection/items/term").nodeCount(2))
                .andExpect(xpath("/collection/items/term[1]/weight").string("0.8"));
        // run is the only term that other terms name as PARENT, so it is the only parent; asking
        // for KEEP N or skipping one item leaves nothing.
        xml(get("/projects/" + p + "/terms/parents")).andExpect(xpath("/collection/items/term/value").string("run"));
        xml(get("/projects/" + p + "/terms/parents").param("keep", "N")).andExpect(xpath("/collection/items/term").nodeCount(0));
        xml(get("/projects/" + p + "/terms/parents").param("offset", "1")).andExpect(xpath("/collection/items/term").nodeCount(0));
        // Counts terms with KEEP Y found in at least 2 documents: run (3), running (2) and car
        // (3); road has 2 but KEEP N, and ran has only 1.
        send(HttpMethod.POST, "/projects/" + p + "/terms/numTerms", "<documentCutoff><docCutoff>2</docCutoff><keep>Y</keep></documentCutoff>")
                .andExpect(xpath("/numTerms/numTerms").string("3"));
        // Topic 1's term weights are 0.8, 0.6 and 0.2, so two exceed 0.5.
        send(HttpMethod.POST, "/projects/" + p + "/terms/numTopicTerms", "<topicCutoff><cutOff>0.5</cutOff><topicId>1</topicId></topicCutoff>")
                .andExpect(xpath("/numTerms/numTerms").string("2"));
        // The map for term 1 has a node for term 1 and for each term sharing a document with it: 2
        // (document 2) and 4 (documents 1 and 2). The link to 4 has weight 2, the number of shared
        // documents.
        send(HttpMethod.POST, "/projects/" + p + "/terms/termMap", "<term><key>1</key></term>")
                .andExpect(xpath("/graph/nodes/node").nodeCount(3))
                .andExpect(xpath("/graph/graphLinks/graphLink[toId='4']/attributes/attribute[key='weight']/value").string("2"));
        // Setting car (key 4) to KEEP N drops it from the same count, which falls from 3 to 2, and
        // marks the project's task at index 4 out of date.
        send(HttpMethod.POST, "/projects/" + p + "/terms/keepStatusUpdate", "<keepStatusUpdate><keep>N</keep><terms><term><key>4</key>"
                + "</term></terms></keepStatusUpdate>").andExpect(status().isOk());
        send(HttpMethod.POST, "/projects/" + p + "/terms/numTerms", "<documentCutoff><docCutoff>2</docCutoff><keep>Y</keep></documentCutoff>")
                .andExpect(xpath("/numTerms/numTerms").string("2"));
        assertTrue(ProjectControllerTest.projectService.getById(p).getTasks().get(4).getOutOfDate());
        // An unknown term key gives 404.
        send(HttpMethod.POST, "/projects/" + p + "/terms/termMap", "<term><key>99</key></term>").andExpect(status().isNotFound());
    }

    @Test
    public void topicsTheirCutoffMapMergeAndSplit() throws Exception {
        // Copies the topic, term and count tables into a second project so merge and split change
        // only the copies and leave the first project's topics as the other tests expect them.
        ProjectDTO other = ProjectControllerTest.projectService.getById(ProjectControllerTest.createProject("Topics"));
        Map<String, String> t = other.getProperties();
        TestContext.datasets("CREATE TABLE TALIB." + t.get("topicsDataSetName") + " AS SELECT * FROM TALIB." + project.getProperties().get("topicsDataSetName"),
                "CREATE TABLE TALIB." + t.get("docTopicsDataSetName") + " AS SELECT * FROM TALIB." + project.getProperties().get("docTopicsDataSetName"),
                "CREATE TABLE TALIB." + t.get("termTopicsDataSetName") + " AS SELECT * FROM TALIB." + project.getProperties().get("termTopicsDataSetName"),
                "CREATE TABLE TALIB." + t.get("allTermsDataSetName") + " AS SELECT * FROM TALIB." + project.getProperties().get("allTermsDataSetName"),
                "CREATE TABLE TALIB." + t.get("outDataSetName") + " AS SELECT * FROM TALIB." + project.getProperties().get("outDataSetName"));
        String o = other.getId();
        xml(get("/projects/" + o + "/topics")).andExpect(xpath("/collection/items/topic").nodeCount(2));
        xml(get("/projects/" + o + "/topics/1")).andExpect(xpath("/topic/name").string("run car"));
        xml(get("/projects/" + o + "/topics/9")).andExpect(status().isNotFound());
        xml(get("/projects/" + o + "/topics/1/termCutoff")).andExpect(xpath("/termCutoff/termCutoff").string("0.3"));
        // Topic 1 keeps the terms above 0.3, terms 1 and 4, so the map has two nodes, and their
        // one link weighs 2 for the shared documents 1 and 2.
        xml(get("/projects/" + o + "/topics/1/termMap")).andExpect(xpath("/graph/nodes/node").nodeCount(2))
                .andExpect(xpath("/graph/graphLinks/graphLink/attributes/attribute/value").string("2"));
        // Lowering topic 1's term cutoff to 0.1 lets term 2 (0.2) in, so numTerms goes from 2 to
        // 3.
        send(HttpMethod.PUT, "/projects/" + o + "/topics/1/termCutoff", "<termCutoff><termCutoff>0.1</termCutoff></termCutoff>")
                .andExpect(status().isOk());
        xml(get("/projects/" + o + "/topics/1")).andExpect(xpath("/topic/numTerms").string("3"));

        // Merging topics 1 and 2 creates topic 3, the next id after 2, named by joining both names
        // with a comma. Its terms are 1, 4 and 2 from topic 1 under the lowered cutoff plus 5 from
        // topic 2, four in all; its documents are 1 and 2 from topic 1 (score at least 0.25) and 3
        // and 5 from topic 2 (cutoff 0.1), also four.
        send(HttpMethod.POST, "/projects/" + o + "/topics/merge", "<collection><items><topic><id>1</id></topic><topic><id>2</id></topic>"
                + "</items></collection>").andExpect(status().isCreated())
                .andExpect(xpath("/topic/id").string("3")).andExpect(xpath("/topic/name").string("run car, road"))
                .andExpect(xpath("/topic/numTerms").string("4")).andExpect(xpath("/topic/numDocuments").string("4"));
        // Splitting the merged topic 3 returns a one-item list.
        send(HttpMethod.POST, "/projects/" + o + "/topics/split", "<topic><id>3</id></topic>")
                .andExpect(xpath("/collection/items/topic").nodeCount(1));
        // After the merge topic 1 no longer exists, so splitting it gives 404.
        send(HttpMethod.POST, "/projects/" + o + "/topics/split", "<topic><id>1</id></topic>").andExpect(status().isNotFound());
    }

    @Test
    public void listTablesNeedTheirColumns() throws Exception {
        // Neither table gets rows; only their columns matter. STOPS fails the synonym check but
        // passes the start/stop check, so the result depends on the columns each list kind needs,
        // and a table that does not exist fails.
        TestContext.datasets("CREATE TABLE TALIB.SYNONYMS (TERM VARCHAR, TERMROLE VARCHAR, PARENT VARCHAR)",
                "CREATE TABLE TALIB.STOPS (TERM VARCHAR, ROLE VARCHAR)");
        send(HttpMethod.POST, "/synonymListValidation", "<objectIdentity><id>TALIB.SYNONYMS</id></objectIdentity>")
                .andExpect(xpath("/boolean/value").string("true"));
        send(HttpMethod.POST, "/synonymListValidation", "<objectIdentity><id>STOPS</id></objectIdentity>")
                .andExpect(xpath("/boolean/value").string("false"));
        send(HttpMethod.POST, "/startStopListValidation", "<objectIdentity><id>STOPS</id></objectIdentity>")
                .andExpect(xpath("/boolean/value").string("true"));
        send(HttpMethod.POST, "/startStopListValidation", "<objectIdentity><id>NOWHERE</id></objectIdentity>")
                .andExpect(xpath("/boolean/value").string("false"));
    }

    @Test
    public void languagesAreTheFoldersOfTheServersLanguagesFolder() throws Exception {
        // mkdirs returns false when the folder already exists, so isDirectory keeps the assertion
        // true when the data directory is reused.
        File english = new File(System.getProperty("ta.data.dir"), "workspace/Default/languages/ENGLISH");
        assertTrue(english.mkdirs() || english.isDirectory());
        // The raw value is the folder name, and the label shows it as English.
        xml(get("/languages").param("workspaceServerName", "Default"))
                .andExpect(xpath("/collection/items/language/rawValue").string("ENGLISH"))
                .andExpect(xpath("/collection/items/language/label").string("English"));
        // The binary path is the language folder plus /sentiment.mco; the file is never created
        // here, so only the path is checked.
        mvc.perform(get("/sentimentBinary/ENGLISH").param("workspaceServerName", "Default"))
                .andExpect(content().string(english.getPath() + "/sentiment.mco"));
        // An unknown workspace gives 500, not 404.
        xml(get("/languages").param("workspaceServerName", "Nowhere")).andExpect(status().isInternalServerError());
        // Integer division rounds any 4xx status down to 400, for example 404 / 100 * 100 = 400,
        // so the check accepts whichever client error the unknown language gives.
        assertEquals(400, mvc.perform(get("/sentimentBinary/KLINGON").param("workspaceServerName", "Default"))
                .andReturn().getResponse().getStatus() / 100 * 100);
    }
}
