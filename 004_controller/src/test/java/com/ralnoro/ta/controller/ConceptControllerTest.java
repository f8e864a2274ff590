/*
 * Drives ConceptController through MockMvc with XML bodies against the real ConceptService from
 * TestContext, covering create, read, update, delete, trees, bulk updates, rule validation and
 * test runs. One test instead builds a ConceptServiceImpl by hand. Its workspace factory forwards
 * to the real one but swaps the language service, so submitted code is never run: it only executes
 * a fixed SQL statement or answers macro variables from a list. answering and answeringVariables
 * are package-visible so that other tests can reuse this factory.
 */
package com.ralnoro.ta.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.xpath;

import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.ta.TestContext;
import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.dto.TokenDTO;
import com.ralnoro.ta.service.ConceptService;
import com.ralnoro.ta.service.impl.ConceptServiceImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class ConceptControllerTest {

    /**
     * Shared handle on the service bean, used to read ids back and check results without HTTP.
     */
    static final ConceptService conceptService = TestContext.bean("conceptService", ConceptService.class);

    private static MockMvc concepts() {
        ConceptController controller = new ConceptController();
        controller.setConceptService(conceptService);
        return MockMvcBuilders.standaloneSetup(controller).build();
    }

    private static ResultActions send(HttpMethod method, String url, String body) throws Exception {
        return concepts().perform(request(method, url).contentType(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML)
                .content(body));
    }

    /**
     * Posts an enabled concept, expects 201, then finds its id by name in what
     * validateAllReturnAll gives for the project. The parent goes in as a nested parent element
     * holding its id. The rules are pasted into the XML unescaped, so they must not contain < or
     * &.
     */
    static String createConcept(String projectId, String name, String parentId, String rules) throws Exception {
        send(HttpMethod.POST, "/concepts", "<concept><projectId>" + projectId + "</projectId><name>" + name + "</name>"
                + (parentId == null ? "" : "<parent><id>" + parentId + "</id></parent>") + "<value>" + rules + "</value>"
                + "<enabled>true</enabled></concept>").andExpect(status().isCreated());
        for (ConceptDTO concept : conceptService.validateAllReturnAll(projectId)) {
            if (concept.getName().equals(name)) {
                return concept.getId();
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void createGetUpdateAndDeleteAConcept() throws Exception {
        String project = ProjectControllerTest.createProject("Concepts CRUD");
        String id = createConcept(project, "Brand", null, "CLASSIFIER:acme");
        // A concept created without a priority comes back with priority 10.
        concepts().perform(get("/concepts/" + id).accept(MediaType.APPLICATION_XML)).andExpect(status().isOk())
                .andExpect(xpath("/concept/value").string("CLASSIFIER:acme")).andExpect(xpath("/concept/priority").string("10"));
        concepts().perform(request(HttpMethod.HEAD, "/concepts/" + id)).andExpect(status().isOk());
        String model = createConcept(project, "Model", null, "CLASSIFIER:model");
        // The body carries Model's id, but the answer keeps the id from the URL, so the path
        // decides which concept is updated. The new value holds two rules, one per line.
        send(HttpMethod.PUT, "/concepts/" + id, "<concept><id>" + model + "</id><projectId>" + project
                + "</projectId><name>Brand</name><value>CLASSIFIER:acme\nCLASSIFIER:globex</value><priority>5</priority></concept>")
                .andExpect(status().isOk()).andExpect(xpath("/concept/id").string(id)).andExpect(xpath("/concept/priority").string("5"))
                .andExpect(xpath("/concept/validationNeeded").string("true"));
        // Listing concepts without a project is answered with 501.
        concepts().perform(get("/concepts").accept(MediaType.APPLICATION_XML)).andExpect(status().isNotImplemented());
        concepts().perform(delete("/concepts/" + id)).andExpect(status().isNoContent());
        concepts().perform(get("/concepts/" + id).accept(MediaType.APPLICATION_XML)).andExpect(status().isNotFound());
    }

    @Test
    public void treesListChildrenAndReferences() throws Exception {
        String project = ProjectControllerTest.createProject("Concept tree");
        // Vehicle, Car and Sedan form one chain of parents. Trip is a second top-level concept
        // whose rule refers to Car through _c{Car}.
        String top = createConcept(project, "Vehicle", null, "CLASSIFIER:vehicle");
        String car = createConcept(project, "Car", top, "CLASSIFIER:car");
        createConcept(project, "Sedan", car, "CLASSIFIER:sedan");
        createConcept(project, "Trip", null, "C_CONCEPT:drove _c{Car}");

        // Depth 1 keeps the two top-level concepts and one level of children, so Car appears under
        // Vehicle with no children of its own.
        concepts().perform(get("/projects/" + project + "/concepts").param("depth", "1").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/concept").nodeCount(2))
                .andExpect(xpath("/collection/items/concept[name='Vehicle']/children/concept/name").string("Car"))
                .andExpect(xpath("/collection/items/concept[name='Vehicle']/children/concept/children/concept").nodeCount(0));
        // infinite, here in lower case, lifts the limit, so Sedan appears in the answer.
        concepts().perform(get("/projects/" + project + "/concepts").param("depth", "infinite").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("//concept[name='Sedan']").nodeCount(1));
        concepts().perform(get("/concepts/" + top + "/children").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/concept/name").string("Car"));
        // Trip's rule mentions Car, so Trip is among Car's references, as the second of two items.
        concepts().perform(get("/concepts/" + car + "/references").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/concept").nodeCount(2))
                .andExpect(xpath("/collection/items/concept[2]/name").string("Trip"));
        concepts().perform(get("/concepts/" + car).accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/concept/parent/name").string("Vehicle"));

        String body = "<collection><items><concept><id>" + top + "</id></concept><concept><id>gone</id></concept></items></collection>";
        // Bulk deletion reports per item, in request order: 200 for Vehicle and 404 for the
        // unknown id gone.
        send(HttpMethod.POST, "/concepts/deletion", body)
                .andExpect(xpath("/bulkResults/items/bulkResult[1]/statusCode").string("200"))
                .andExpect(xpath("/bulkResults/items/bulkResult[2]/statusCode").string("404"));
        // Of the four concepts created, the project's list afterwards holds one.
        assertEquals(1, conceptService.list(project).size());
    }

    @Test
    public void manyConceptsAreUpdatedWholeOrByOneProperty() throws Exception {
        String project = ProjectControllerTest.createProject("Concept bulk");
        String a = createConcept(project, "A", null, "CLASSIFIER:a");
        String b = createConcept(project, "B", null, "CLASSIFIER:b");
        // With property=priority, only the priority is taken from each item: A keeps its name, and
        // the name ignored is not applied.
        send(HttpMethod.PUT, "/concepts?property=priority", "<collection><items><concept><id>" + a
                + "</id><name>ignored</name><priority>3</priority></concept></items></collection>")
                .andExpect(status().isOk()).andExpect(xpath("/collection/items/concept/name").string("A"))
                .andExpect(xpath("/collection/items/concept/priority").string("3"));
        // A whole-concept update that renames B to A, a name already taken in the project, is
        // refused with 409.
        send(HttpMethod.PUT, "/concepts", "<collection><items><concept><id>" + b + "</id><projectId>" + project
                + "</projectId><name>A</name></concept></items></collection>").andExpect(status().isConflict());
        // The reset brings A from 3 back to 10, the value a new concept gets.
        send(HttpMethod.POST, "/projects/" + project + "/concepts/priorityReset", "")
                .andExpect(xpath("/collection/items/concept[name='A']/priority").string("10"));
    }

    @Test
    public void validationChecksNamesRuleTypesAndReferences() throws Exception {
        String project = ProjectControllerTest.createProject("Concept rules");
        // FirstName is refused as reserved for the project's language, ENGLISH, even though the
        // rule itself is valid.
        validate(project, "FirstName", "CLASSIFIER:x").andExpect(xpath("/concept/valid").string("false"))
                .andExpect(xpath("/concept/validationMessage").string("The name FirstName is reserved in ENGLISH."));
        // Lines starting with # and blank lines are accepted alongside rules, and each rule line
        // has the form TYPE:text.
        validate(project, "Good", "# a comment\n\nCLASSIFIER:x\nCONCEPT:Person \"Dr\"").andExpect(xpath("/concept/valid").string("true"));
        validate(project, "BadType", "CLASSIFIER:x\nWORD:y").andExpect(xpath("/concept/validationMessage")
                .string("Line 2: WORD is not a rule type."));
        validate(project, "BadRef", "C_CONCEPT:visit _c{Nowhere}").andExpect(xpath("/concept/validationMessage")
                .string("Line 1: the concept Nowhere does not exist."));
        // A line without a colon makes the concept invalid.
        validate(project, "NoColon", "just words").andExpect(xpath("/concept/valid").string("false"));

        // Creation stores a concept with an unknown rule type. Only the project-wide validation
        // then marks it invalid.
        createConcept(project, "Broken", null, "WORD:y");
        send(HttpMethod.POST, "/projects/" + project + "/concepts/validation", "")
                .andExpect(xpath("/collection/items/concept[name='Broken']/valid").string("false"));
        // Afterwards, the project's task at index 2 is flagged out of date.
        assertEquals(Boolean.TRUE, ProjectControllerTest.projectService.getById(project).getTasks().get(2).getOutOfDate());
    }

    /**
     * Expects 200 whatever the verdict, because the outcome is carried in valid and
     * validationMessage.
     */
    private static ResultActions validate(String project, String name, String rules) throws Exception {
        return send(HttpMethod.POST, "/concepts/validation", "<concept><projectId>" + project + "</projectId><name>" + name
                + "</name><value>" + rules + "</value></concept>").andExpect(status().isOk());
    }

    @Test
    public void createRefusesATakenNameAndAnUnknownParentOrProject() throws Exception {
        String project = ProjectControllerTest.createProject("Concept errors");
        createConcept(project, "Once", null, "CLASSIFIER:x");
        send(HttpMethod.POST, "/concepts", "<concept><projectId>" + project + "</projectId><name>Once</name></concept>")
                .andExpect(status().isConflict());
        // An unknown parent id, and below it an unknown project id, both give 404.
        send(HttpMethod.POST, "/concepts", "<concept><projectId>" + project + "</projectId><name>Orphan</name>"
                + "<parent><id>nope</id></parent></concept>").andExpect(status().isNotFound());
        send(HttpMethod.POST, "/concepts", "<concept><projectId>nope</projectId><name>X</name></concept>")
                .andExpect(status().isNotFound());
    }

    @Test
    public void testingAConceptGivesTheTextAndRefusesABadRule() throws Exception {
        String project = ProjectControllerTest.createProject("Concept test");
        send(HttpMethod.POST, "/conceptTest", "<conceptTest><concept><projectId>" + project
                + "</projectId><name>T</name><value>CLASSIFIER:acme</value></concept><text>I like acme.</text></conceptTest>")
                .andExpect(status().isOk()).andExpect(xpath("/document/tokens/token").nodeCount(1))
                .andExpect(xpath("/document/tokens/token/text").string("I like acme."));
        send(HttpMethod.POST, "/conceptTest", "<conceptTest><concept><projectId>" + project
                + "</projectId><name>T</name><value>WORD:acme</value></concept><text>x</text></conceptTest>")
                .andExpect(status().isBadRequest());
        // The predefined concepts for english include Person, flagged preDefined. An unknown
        // language answers 500.
        concepts().perform(get("/concepts/preDefined/english").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/concept[name='Person']/preDefined").string("true"));
        concepts().perform(get("/concepts/preDefined/klingon").accept(MediaType.APPLICATION_XML))
                .andExpect(status().isInternalServerError());
    }

    @Test
    public void matchRowsCutTheTextIntoTokens() throws Exception {
        final String project = ProjectControllerTest.createProject("Concept matches");
        // Built by hand rather than taken from the bean, so its workspace factory can be swapped.
        // afterPropertiesSet has to run after the setters, because no container calls it here.
        final ConceptServiceImpl service = new ConceptServiceImpl();
        service.setProjectDAO(TestContext.bean("projectDAO", ProjectDAO.class));
        // Each row is a start, an end, a concept name and an optional argument name. Offsets count
        // from 0 with an exclusive end in the text tested below: 7 to 11 is acme, 16 to 34 is
        // Alice bought a car, 16 to 21 is Alice, and 31 to 34 is car.
        service.setWorkspaceFactoryService(answering("INSERT INTO TALIB.TA_CONCEPT_MATCHES_TEST_MATCHES VALUES"
                + " (7, 11, 'Brand', NULL), (16, 34, 'Deal', NULL), (16, 21, 'Deal', 'buyer'), (31, 34, 'Deal', 'item')"));
        service.setLibref("TALIB");
        service.setLibnameStatement("libname TALIB;");
        service.afterPropertiesSet();
        final ConceptDTO concept = new ConceptDTO();
        concept.setProjectId(project);
        concept.setName("Brand");
        concept.setValue("CLASSIFIER:acme");
        // test runs inside a transaction from the real transaction manager. The callback cannot
        // throw checked exceptions, so any exception is wrapped in IllegalStateException.
        DocumentDTO document = new TransactionTemplate(TestContext.bean("transactionManager", PlatformTransactionManager.class))
                .execute(new TransactionCallback<DocumentDTO>() {
                    @Override
                    public DocumentDTO doInTransaction(TransactionStatus status) {
                        try {
                            return service.test(concept, "I like acme and Alice bought a car.");
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
        List<TokenDTO> tokens = document.getTokens();
        assertEquals(5, tokens.size());
        assertEquals("I like ", tokens.get(0).getText());
        assertEquals(TokenDTO.Type.HIGHLIGHT, tokens.get(1).getType());
        assertEquals("acme", tokens.get(1).getText());
        assertEquals(" and ", tokens.get(2).getText());
        assertEquals(TokenDTO.Type.FACT, tokens.get(3).getType());
        assertEquals("Alice bought a car", tokens.get(3).getText());
        // The argument rows become fact tags on the FACT token, buyer first and then item, each
        // holding the text of its own offsets.
        assertEquals("car", tokens.get(3).getFactTags().get(1).getMatchedText());
        assertEquals("buyer", tokens.get(3).getFactTags().get(0).getName());
        assertEquals("Alice", tokens.get(3).getFactTags().get(0).getMatchedText());
        assertEquals(".", tokens.get(4).getText());
    }

    /**
     * The workspace server stand-in, whose code submission runs the given statement on its tables,
     * as the server's analysis would write its results.
     */
    static WorkspaceFactoryServiceInterface answering(final String statement) {
        // With no variables given, getMacroVariable answers null for every name.
        return answering(statement, new String[0]);
    }

    /**
     * The workspace server stand-in, whose submitted code sets the given macro variables (name, value, ...).
     */
    static WorkspaceFactoryServiceInterface answeringVariables(String... variables) {
        // With no statement given, submitted lines do nothing at all.
        return answering(null, variables);
    }

    /**
     * Wraps the real workspace factory bean. Every workspace it opens is a dynamic proxy that
     * passes each call to the real workspace, except getLanguageService, which yields the language
     * service built below.
     */
    private static WorkspaceFactoryServiceInterface answering(final String statement, final String... variables) {
        final WorkspaceFactoryServiceInterface real = TestContext.bean("workspaceFactory", WorkspaceFactoryServiceInterface.class);
        return new WorkspaceFactoryServiceInterface() {
            @Override
            public WorkspaceServiceInterface newWorkspaceByLogicalName(String name) throws Exception {
                final WorkspaceServiceInterface workspace = real.newWorkspaceByLogicalName(name);
                return (WorkspaceServiceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {WorkspaceServiceInterface.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (!method.getName().equals("getLanguageService")) {
                                    return method.invoke(workspace, args);
                                }
                                return new LanguageServiceInterface() {
                                    @Override
                                    public void submitLines(List<String> lines) throws Exception {
                                        // The submitted lines are ignored. Instead the fixed
                                        // statement, if one is given, runs as an update on the
                                        // real workspace's data connection, so tables read
                                        // afterwards hold exactly its rows.
                                        if (statement != null) {
                                            workspace.getDataService(null).createDataConnection(null).executeUpdate(statement);
                                        }
                                    }

                                    @Override
                                    public String getMacroVariable(String variable) {
                                        // variables is a flat list of name, value, name, value.
                                        // For (COUNT, 3), a lookup of COUNT finds index 0 and
                                        // returns 3, and an unknown name gives -1 and null.
                                        // indexOf matches any position, so no value may equal a
                                        // name that is looked up.
                                        int index = Arrays.asList(variables).indexOf(variable);
                                        return index < 0 ? null : variables[index + 1];
                                    }
                                };
                            }
                        });
            }
        };
    }
}
