/*
 * Drives CategoryController through Spring MockMvc with XML bodies, against the real
 * CategoryService bean from TestContext and tables created with SQL. Each request wraps a fresh
 * standalone controller around the shared service, so all state lives in the service and its
 * storage. Each test first makes its own project through ProjectControllerTest. createCategory and
 * projectWithRegions are package-visible helpers.
 */
package com.ralnoro.ta.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.xpath;

import com.ralnoro.ta.TestContext;
import com.ralnoro.ta.dto.CategoryDTO;
import com.ralnoro.ta.dto.ProjectDTO;
import com.ralnoro.ta.service.CategoryService;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

public class CategoryControllerTest {

    /**
     * Shared handle on the service bean; tests also use it to read ids back and check outcomes
     * without going through HTTP.
     */
    static final CategoryService categoryService = TestContext.bean("categoryService", CategoryService.class);

    /**
     * Builds a new controller and standalone MockMvc on each call, with the category service as
     * its only dependency.
     */
    private static MockMvc categories() {
        CategoryController controller = new CategoryController();
        controller.setCategoryService(categoryService);
        return MockMvcBuilders.standaloneSetup(controller).build();
    }

    /**
     * Sends the body as XML and asks for XML back, so the xpath matchers can read the answer.
     */
    private static ResultActions send(HttpMethod method, String url, String body) throws Exception {
        return categories().perform(request(method, url).contentType(MediaType.APPLICATION_XML)
                .accept(MediaType.APPLICATION_XML).content(body));
    }

    /**
     * Posts a category, expects 201, then finds its id by name among the categories validateAll
     * returns for the project. Names are unique per project, as the conflict test shows, so a
     * match is the new category. The rule is pasted into the XML unescaped, so it must not contain
     * < or &. A null parentId leaves the parentId element out.
     */
    static String createCategory(String projectId, String name, String parentId, String rule) throws Exception {
        send(HttpMethod.POST, "/categories", "<category><projectId>" + projectId + "</projectId><name>" + name + "</name>"
                + (parentId == null ? "" : "<parentId>" + parentId + "</parentId>") + "<value>" + rule + "</value></category>")
                .andExpect(status().isCreated());
        for (CategoryDTO category : categoryService.validateAll(projectId)) {
            if (category.getName().equals(name)) {
                return category.getId();
            }
        }
        // No category with that name came back, so the creation did not take effect.
        throw new AssertionError(name);
    }

    /**
     * A project with category variable region over a small documents table and category results.
     */
    static ProjectDTO projectWithRegions(String name) throws Exception {
        String id = ProjectControllerTest.createProject(name);
        ProjectDTO project = ProjectControllerTest.projectService.getById(id);
        // Registers region as the project's category variable; the variables test reads its values
        // as the truth for the category counts.
        ProjectControllerTest.projectService.update(project, Arrays.asList("region"), null, null, null);
        String docs = "TALIB." + project.getProperties().get("inDataSetName");
        String results = "TALIB." + project.getProperties().get("categoryResultsDataSetName");
        // Four documents: 1, 2 and 4 are north by region and 3 is south. The results give north to
        // documents 1 and 3, and south to document 3.
        TestContext.datasets("CREATE TABLE " + docs + " (_document_ INT, TEXT VARCHAR, TITLE VARCHAR, region VARCHAR)",
                "INSERT INTO " + docs + " VALUES (1, 'a', 't1', 'north'), (2, 'b', 't2', 'north'), (3, 'c', 't3', 'south'),"
                        + " (4, 'd', 't4', 'north')",
                "CREATE TABLE " + results + " (_document_ INT, _category_ VARCHAR, _relevance_ DOUBLE)",
                "INSERT INTO " + results + " VALUES (1, 'north', 0.9), (3, 'north', 0.5), (3, 'south', 0.8)");
        return project;
    }

    @Test
    public void createGetUpdateDeleteAndListCategories() throws Exception {
        String project = ProjectControllerTest.createProject("Categories CRUD");
        String sports = createCategory(project, "sports", null, "(OR, \"golf\", \"tennis\")");
        // golf names sports as its parent and also refers to it in its rule through [sports].
        String golf = createCategory(project, "golf", sports, "(AND, \"golf\", [sports])");
        categories().perform(get("/categories/" + golf).accept(MediaType.APPLICATION_XML)).andExpect(status().isOk())
                .andExpect(xpath("/category/parentName").string("sports"));
        categories().perform(request(HttpMethod.HEAD, "/categories/" + golf)).andExpect(status().isOk());
        // The PUT body has no parentId, yet golf keeps sports as its parent, so an absent parent
        // leaves the stored one alone. The update comes back with validationNeeded true.
        send(HttpMethod.PUT, "/categories/" + golf, "<category><projectId>" + project
                + "</projectId><name>golf</name><value>\"golf\"</value></category>").andExpect(status().isOk())
                .andExpect(xpath("/category/validationNeeded").string("true")).andExpect(xpath("/category/parentName").string("sports"));
        // Only sports is top-level; golf appears nested under its children.
        categories().perform(get("/projects/" + project + "/categories").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/category").nodeCount(1))
                .andExpect(xpath("/collection/items/category/children/category/name").string("golf"));
        categories().perform(get("/categories/" + sports + "/children").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/category/name").string("golf"));
        categories().perform(request(HttpMethod.DELETE, "/categories/" + golf)).andExpect(status().is(204));
        categories().perform(get("/categories/" + golf).accept(MediaType.APPLICATION_XML)).andExpect(status().isNotFound());

        String tennis = createCategory(project, "tennis", null, "\"tennis\"");
        // racket's rule mentions [tennis], so racket shows up second in tennis's references.
        createCategory(project, "racket", null, "(OR, [tennis], \"racket\")");
        categories().perform(get("/categories/" + tennis + "/references").accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/category[2]/name").string("racket"));
        // Bulk deletion answers per item instead of failing as a whole: 200 for tennis and 404 for
        // the unknown id nope, in request order.
        send(HttpMethod.POST, "/categories/deletion", "<collection><items><category><id>" + tennis
                + "</id></category><category><id>nope</id></category></items></collection>")
                .andExpect(xpath("/bulkResults/items/bulkResult[1]/statusCode").string("200"))
                .andExpect(xpath("/bulkResults/items/bulkResult[2]/statusCode").string("404"));
    }

    @Test
    public void createRefusesATakenNameAndAnUnknownParent() throws Exception {
        String project = ProjectControllerTest.createProject("Category errors");
        createCategory(project, "once", null, "\"x\"");
        // Neither refused request carries a rule: a taken name gives 409 and an unknown parent
        // gives 404.
        send(HttpMethod.POST, "/categories", "<category><projectId>" + project + "</projectId><name>once</name></category>")
                .andExpect(status().isConflict());
        send(HttpMethod.POST, "/categories", "<category><projectId>" + project + "</projectId><name>x</name>"
                + "<parentId>nope</parentId></category>").andExpect(status().isNotFound());
    }

    @Test
    public void ruleSyntax() throws Exception {
        String project = ProjectControllerTest.createProject("Category rules");
        // Each pair is a rule and the message validate should give, with null meaning the rule is
        // valid. Positions count characters from 1: in "a") the closing parenthesis is character
        // 4, and in (FOO the offending parenthesis is character 1. Operators may carry a number
        // (DIST_5, SENT_2), rules may span lines, and a lone term may sit in parentheses.
        String[][] cases = {
            {"(OR, \"a\", (AND, \"b\", \"c\"))", null},
            {"(DIST_5, \"a b\", \"c\")", null},
            {"(SENT_2,\n  \"a\",\n  \"b\")", null},
            {"(\"a\")", null},
            {"(OR, \"a\"", "A parenthesis is not closed."},
            {"(OR, \"a)", "A quotation mark is not closed."},
            {"(FOO, \"a\")", "Position 1: a parenthesis opens neither an operator nor a quoted term."},
            {"\"a\")", "Position 4: a parenthesis closes that was not opened."},
        };
        for (String[] rule : cases) {
            // Over HTTP only the valid flag is checked. & is escaped so that the rule stays
            // well-formed XML text.
            send(HttpMethod.POST, "/categories/validation", "<category><projectId>" + project + "</projectId><name>c</name><value>"
                    + rule[0].replace("&", "&amp;") + "</value></category>").andExpect(status().isOk())
                    .andExpect(xpath("/category/valid").string(String.valueOf(rule[1] == null)));
            CategoryDTO dto = new CategoryDTO();
            dto.setValue(rule[0]);
            // The same rule then goes straight to the service in a bare DTO with no project or
            // name, and the exact message is compared.
            assertEquals(rule[0], rule[1], categoryService.validate(dto).getValidationMessage());
        }
        // Creation accepts a rule that does not validate. Only the project-wide validation then
        // marks it valid false.
        createCategory(project, "bad", null, "(XOR, \"a\")");
        send(HttpMethod.POST, "/projects/" + project + "/categories/validation", "")
                .andExpect(xpath("/collection/items/category[name='bad']/valid").string("false"));
        // Testing with an invalid rule is refused with 400. A valid rule returns the text as a
        // document whose first token holds the whole text, a b.
        send(HttpMethod.POST, "/categoryTest", "<categoryTest><category><projectId>" + project
                + "</projectId><name>t</name><value>(XOR, \"a\")</value></category><text>a</text></categoryTest>")
                .andExpect(status().isBadRequest());
        send(HttpMethod.POST, "/categoryTest", "<categoryTest><category><projectId>" + project
                + "</projectId><name>t</name><value>\"a\"</value></category><text>a b</text></categoryTest>")
                .andExpect(status().isOk()).andExpect(xpath("/document/tokens/token/text").string("a b"));
    }

    @Test
    public void variablesAreTheBaseTruthOfTheCategoryCounts() throws Exception {
        ProjectDTO project = projectWithRegions("Category truth");
        // At depth 1 the region variable lists its two values, north and south, as children. north
        // counts documents 1, 2 and 4, hence 3.
        categories().perform(get("/projects/" + project.getId() + "/categories/variables").param("depth", "1")
                .accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/collection/items/category/name").string("region"))
                .andExpect(xpath("/collection/items/category/children/category").nodeCount(2))
                .andExpect(xpath("/collection/items/category/children/category[name='north']/numDocuments").string("3"));
        // Named north to line up with both the north rows of the results table and the region
        // value north. The counts below come from the seeded results, not from running this rule
        // on the text.
        String north = createCategory(project.getId(), "north", null, "\"n\"");
        // The results give north to documents 1 and 3, so numDocuments is 2. Document 1 is also
        // north by region, which makes 1 true positive. Document 3 is south, which makes 1 false
        // positive. Documents 2 and 4 are north but not matched, which makes 2 false negatives. 1
        // true positive out of 2 matched documents gives 50.0.
        categories().perform(get("/categories/" + north).accept(MediaType.APPLICATION_XML))
                .andExpect(xpath("/category/numDocuments").string("2"))
                .andExpect(xpath("/category/truePositive").string("1"))
                .andExpect(xpath("/category/falsePositive").string("1"))
                .andExpect(xpath("/category/falseNegative").string("2"))
                .andExpect(xpath("/category/truePositivePercent").string("50.0"));
    }

    @Test
    public void categoriesFromTopicsOrTheirTermsAboveTheCutoff() throws Exception {
        String id = ProjectControllerTest.createProject("Category topics");
        ProjectDTO project = ProjectControllerTest.projectService.getById(id);
        // One topic, golf club, with term cutoff 0.3. Terms 1, 2 and 3 weigh 0.9, 0.5 and 0.1 in
        // it, and the term table names them golf, club and green.
        TestContext.datasets(
                "CREATE TABLE TALIB." + project.getProperties().get("topicsDataSetName") + " (_topicid INT, _name VARCHAR,"
                        + " _termCutoff DOUBLE, _docCutoff DOUBLE, _numterms INT, _numdocs INT)",
                "INSERT INTO TALIB." + project.getProperties().get("topicsDataSetName") + " VALUES (1, 'golf club', 0.3, 0.2, 2, 1)",
                "CREATE TABLE TALIB." + project.getProperties().get("termTopicsDataSetName") + " (_termnum_ INT, _topicid INT, _weight DOUBLE)",
                "INSERT INTO TALIB." + project.getProperties().get("termTopicsDataSetName") + " VALUES (1, 1, 0.9), (2, 1, 0.5), (3, 1, 0.1)",
                "CREATE TABLE TALIB." + project.getProperties().get("allTermsDataSetName") + " (KEY INT, TERM VARCHAR, ROLE VARCHAR,"
                        + " PARENT INT, FREQ INT, NUMDOCS INT, KEEP CHAR(1), WEIGHT DOUBLE)",
                "INSERT INTO TALIB." + project.getProperties().get("allTermsDataSetName") + " VALUES (1, 'golf', 'Noun', NULL, 3, 2, 'Y', 0.5),"
                        + " (2, 'club', 'Noun', NULL, 2, 1, 'Y', 0.4), (3, 'green', 'Adj', NULL, 1, 1, 'Y', 0.1)");
        String topic = "<topic><id>1</id><projectId>" + id + "</projectId><name>golf club</name></topic>";
        // A batch holding the real topic and the unknown id 99 is refused as a whole with 404. No
        // category is created, not even for topic 1.
        send(HttpMethod.POST, "/categoriesFromTopics", "<collection><items>" + topic + "<topic><id>99</id><projectId>" + id
                + "</projectId><name>ghost</name></topic></items></collection>").andExpect(status().isNotFound());
        assertTrue(categoryService.list(id).isEmpty());
        String topics = "<collection><items>" + topic + "</items></collection>";
        // Accepted with 202. The category takes the topic's name, and its rule ORs the terms
        // weighted above the cutoff 0.3: golf at 0.9, then club at 0.5. green at 0.1 is left out.
        send(HttpMethod.POST, "/categoriesFromTopics", topics).andExpect(status().isAccepted());
        CategoryDTO category = categoryService.list(id).get(0);
        assertEquals("golf club", category.getName());
        assertEquals("(OR, \"golf\", \"club\")", category.getValue());
        // Repeating the request hits the name now taken and gives 409. The existing category is
        // left top-level, with no parent.
        send(HttpMethod.POST, "/categoriesFromTopics", topics).andExpect(status().isConflict());
        assertNull(categoryService.list(id).get(0).getParent());
    }
}
