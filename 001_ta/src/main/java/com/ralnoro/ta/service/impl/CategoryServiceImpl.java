/*
 * Offers category reads, writes, validation and text tests on top of the shared rule-owner
 * support, which supplies find, findProject, checkNameFree, remove, validateParts, session and
 * table. Most reads turn Category entities into DTOs through one private toDTO, which fills the
 * rule and validity flags and takes document counts and hit figures from a BaseTruth built for the
 * project. create and update look up the project, check the name, copy the normalized rule through
 * apply and mark the CATEGORIES task out of date. The static check is the syntax test behind
 * validate, the inherited validation and test, which hands the rule to RuleTester only after check
 * passes.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.CategoryDTO;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.dto.TopicDTO;
import com.ralnoro.ta.model.Category;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.model.Task;
import com.ralnoro.ta.service.CategoryService;
import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.SyntaxErrorException;
import com.ralnoro.ta.service.util.RuleTester;
import com.ralnoro.ta.service.util.WorkspaceSession;
import com.ralnoro.ta.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

/**
 * The service manages the categories of the projects in the program's database, validates their
 * rules and tests them on a text through the workspace server.
 * <p>
 * A rule, once {@link StringUtils#fixRuleValueForMcat} has joined it, is valid when its quotes and
 * parentheses balance and each opening parenthesis is followed by an operator and a comma, or by a
 * quoted term. {@code [Name]} in a rule refers to another category of the project.
 * <p>
 * The category variables are the columns of the documents table that the project names; the
 * documents whose variable value is a category's name are that category's base truth. Against the
 * documents the category matched: true positives are matched and in the base truth, false
 * positives matched and not in it, false negatives in it and not matched; the true and false
 * positive percents are shares of the matched documents, the false negative percent a share of the
 * base truth.
 */
public class CategoryServiceImpl extends RuleOwnerServiceSupport<Category, CategoryDTO> implements CategoryService {

    private static final Logger logger = Logger.getLogger(CategoryServiceImpl.class);

    /**
     * Matches the text right after an opening parenthesis: an operator keyword followed at once by
     * a comma. DIST, ORDDIST, SENTSTART, SENTEND, START and END need an _N suffix, while SENT and
     * PAR may take one. DOTALL lets the rest of the rule span lines. So AND,... and DIST_3,...
     * match, but DIST,... and AND ,... do not.
     */
    private static final Pattern OPERATOR = Pattern.compile(
            "(AND|OR|NOT|NOTIN|NOTINSENT|NOTINPAR|SENT|PAR|ORD|UNLESS|(DIST|ORDDIST|SENT|SENTSTART|SENTEND|START|END|PAR)_\\d+),.*",
            Pattern.DOTALL);
    /**
     * Captures the name inside square brackets, so [Sports] yields Sports; bracketed text that
     * holds a quote mark is not a reference.
     */
    private static final Pattern REFERENCE = Pattern.compile("\\[([^\\]\"]+)\\]");

    public CategoryServiceImpl() {
        super(Category.class, Task.CATEGORIES);
    }

    @Override
    @Transactional(readOnly = true)
    public CategoryDTO get(String categoryId) throws ObjectNotFoundException {
        Category category = find(categoryId);
        return toDTO(category, true, true, baseTruth(findProject(category.getProjectId())));
    }

    @Override
    @Transactional(readOnly = true)
    public List<CategoryDTO> list(String projectId) throws ObjectNotFoundException {
        return toDTOs(findProject(projectId), projectDAO.listParts(Category.class, projectId, true));
    }

    @Override
    @Transactional(readOnly = true)
    public List<CategoryDTO> listChildren(String categoryId) throws ObjectNotFoundException {
        Category category = find(categoryId);
        return toDTOs(findProject(category.getProjectId()), category.getChildren());
    }

    @Override
    @Transactional(readOnly = true)
    public List<CategoryDTO> listVariables(String projectId) throws ObjectNotFoundException {
        Project project = findProject(projectId);
        List<CategoryDTO> variables = new ArrayList<CategoryDTO>();
        BaseTruth truth = baseTruth(project);
        // Each base-truth column becomes a top-level variable node, and its distinct non-null
        // values become children with ids such as REGION=East.
        for (String column : truth.columns) {
            CategoryDTO variable = new CategoryDTO();
            variable.setId(column);
            variable.setProjectId(projectId);
            variable.setName(column);
            variable.setValid(true);
            // One session per column. A ServiceException from opening it or from the query is
            // logged, and the variable is still returned with any value nodes added before the
            // failure.
            try (WorkspaceSession session = session(project)) {
                for (List<String> row : session.query("SELECT DISTINCT " + column + " FROM " + table(project, Property.IN_DATA_SET_NAME)
                        + " WHERE " + column + " IS NOT NULL ORDER BY 1")) {
                    CategoryDTO value = new CategoryDTO();
                    value.setId(column + "=" + row.get(0));
                    value.setProjectId(projectId);
                    value.setName(row.get(0));
                    value.setValid(true);
                    value.setParent(variable);
                    // Counts the base-truth documents for this value, not the documents a category
                    // matched.
                    value.setNumDocuments(truth.documents(row.get(0)).size());
                    variable.getChildren().add(value);
                }
            } catch (ServiceException e) {
                logger.log(Level.WARN, "Unable to read the category variable " + column + ".", e);
            }
            variables.add(variable);
        }
        return variables;
    }

    @Override
    @Transactional(readOnly = true)
    public List<CategoryDTO> getWithReferences(String categoryId) throws ObjectNotFoundException {
        Category category = find(categoryId);
        BaseTruth truth = baseTruth(findProject(category.getProjectId()));
        List<CategoryDTO> result = new ArrayList<CategoryDTO>();
        result.add(toDTO(category, true, true, truth));
        // After the category itself come the other categories whose rule holds [Name] for this
        // category's name; they get parents but no children.
        for (Category other : projectDAO.listParts(Category.class, category.getProjectId(), false)) {
            if (other != category && references(other.getValue()).contains(category.getName())) {
                result.add(toDTO(other, true, false, truth));
            }
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CategoryDTO create(String projectId, CategoryDTO dto) throws ObjectNotFoundException, ServiceException,
            ObjectExistsException {
        Project project = findProject(projectId);
        // The project is looked up first, so an unknown project is reported before a blank name,
        // and a blank name before a name clash.
        if (dto.getName() == null || dto.getName().trim().isEmpty()) {
            throw new ServiceException("A category needs a name.");
        }
        Category parent = dto.getParent() == null ? null : find(dto.getParent().getId());
        checkNameFree(projectId, dto.getName(), null);
        Category category = new Category();
        category.setId(UUID.randomUUID().toString());
        category.setProjectId(projectId);
        category.setParent(parent);
        // Adding the category to the parent's child list keeps the in-memory tree in step, so the
        // returned parent chain already shows the new child.
        if (parent != null) {
            parent.getChildren().add(category);
        }
        // A new category's name always differs from its null name, so apply always flags it for
        // validation; the rule is not syntax-checked here.
        apply(category, dto);
        projectDAO.savePart(category);
        project.markOutOfDate(Task.CATEGORIES);
        return toDTO(category, true, true, baseTruth(project));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createFromTopics(String projectId, List<TopicDTO> topics)
            throws ObjectNotFoundException, ObjectExistsException, ServiceException {
        Project project = findProject(projectId);
        // Every topic goes through topicCutoff before the session opens, so any exception it
        // raises stops the call before a category is created.
        for (TopicDTO topic : topics) {
            topicCutoff(project, topic.getId());
        }
        try (WorkspaceSession session = session(project)) {
            for (TopicDTO topic : topics) {
                // Builds an OR rule from the topic's terms whose weight reaches the topic's term
                // cutoff, heaviest first and then alphabetical. With cutoff 0.2, the terms price
                // at 0.4 and cost at 0.3 give (OR, "price", "cost").
                StringBuilder rule = new StringBuilder("(OR");
                for (List<String> row : session.query("SELECT t.TERM FROM " + table(project, Property.TERM_TOPICS_DATA_SET_NAME)
                        + " tt JOIN " + table(project, Property.ALL_TERMS_DATA_SET_NAME) + " t ON t.KEY = tt._termnum_ JOIN "
                        + table(project, Property.TOPICS_DATA_SET_NAME) + " tp ON tp._topicid = tt._topicid"
                        + " WHERE tt._topicid = ? AND tt._weight >= tp._termCutoff ORDER BY tt._weight DESC, t.TERM",
                        topic.getId())) {
                    rule.append(", \"").append(row.get(0)).append('"');
                }
                CategoryDTO category = new CategoryDTO();
                category.setName(topic.getName());
                category.setValue(rule.append(')').toString());
                // create is called on this object rather than through the Spring proxy, so it runs
                // inside this transaction; a name clash on a later topic rolls back the categories
                // made for earlier ones.
                create(projectId, category);
            }
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(CategoryDTO dto) throws ObjectNotFoundException, ObjectExistsException {
        Category category = find(dto.getId());
        // Passing the category itself, where create passes null, lets the name check tell it apart
        // from the others; update never changes the parent.
        checkNameFree(category.getProjectId(), dto.getName(), category);
        apply(category, dto);
        findProject(category.getProjectId()).markOutOfDate(Task.CATEGORIES);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(String categoryId) throws ObjectNotFoundException {
        Category category = find(categoryId);
        // remove receives the parent's child list, or null for a top-level category, to take the
        // category out of it.
        remove(category, category.getParent() == null ? null : category.getParent().getChildren());
    }

    @Override
    @Transactional
    public List<BulkOperationResultDTO> deleteWithResult(List<String> categoryIds) {
        List<BulkOperationResultDTO> results = new ArrayList<BulkOperationResultDTO>();
        // Each id is deleted on its own. A missing id is recorded as OBJECT_NOT_FOUND and the loop
        // goes on, so the results follow the input order.
        for (String categoryId : categoryIds) {
            try {
                delete(categoryId);
                results.add(new BulkOperationResultDTO(categoryId, BulkOperationResultDTO.Status.SUCCESS, null));
            } catch (ObjectNotFoundException e) {
                results.add(new BulkOperationResultDTO(categoryId, BulkOperationResultDTO.Status.OBJECT_NOT_FOUND, e.getMessage()));
            }
        }
        return results;
    }

    @Override
    public CategoryDTO validate(CategoryDTO dto) {
        // Checks syntax only, with no database access, and writes the outcome into the same DTO it
        // returns.
        String message = check(dto.getValue());
        dto.setValid(message == null);
        dto.setValidationMessage(message);
        dto.setValidationNeeded(false);
        return dto;
    }

    @Override
    @Transactional
    public List<CategoryDTO> validateAll(String projectId) throws ObjectNotFoundException {
        Project project = findProject(projectId);
        return toDTOs(project, validateParts(project));
    }

    @Override
    @Transactional(readOnly = true)
    public DocumentDTO test(CategoryDTO dto, String text) throws ObjectNotFoundException, ServiceException, SyntaxErrorException {
        Project project = findProject(dto.getProjectId());
        // The rule is checked before RuleTester is built, and a bad rule throws
        // SyntaxErrorException carrying the DTO. The tested rule is the Mcat-fixed value, with
        // false where the concept service passes its case-sensitive flag.
        String message = check(dto.getValue());
        if (message != null) {
            throw new SyntaxErrorException(message, dto);
        }
        return new RuleTester(workspaceFactoryService, libref, libnameStatement).test(project, "category", dto.getName(),
                StringUtils.fixRuleValueForMcat(dto.getValue()), false, text);
    }

    @Override
    protected String check(Project project, String name, String value) {
        // Project and name are ignored: category rules get only the syntax check.
        return check(value);
    }

    /**
     * Why the rule is not valid, or null when it is.
     */
    static String check(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        // The scan runs on the Mcat-fixed rule, so the positions in messages count characters of
        // that string.
        String rule = StringUtils.fixRuleValueForMcat(value);
        int depth = 0;
        boolean quoted = false;
        // Quote marks toggle a quoted state, and parentheses inside quotes are ignored. For (OR,
        // "a", "b") the parenthesis opens OR, depth goes to 1 and back to 0, and the result is
        // null. (FOO, "a") fails at position 1.
        for (int i = 0; i < rule.length(); i++) {
            char c = rule.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                String rest = rule.substring(i + 1);
                if (!rest.startsWith("\"") && !OPERATOR.matcher(rest).matches()) {
                    return "Position " + (i + 1) + ": a parenthesis opens neither an operator nor a quoted term.";
                }
                depth++;
            } else if (!quoted && c == ')' && --depth < 0) {
                return "Position " + (i + 1) + ": a parenthesis closes that was not opened.";
            }
        }
        // An open quote is reported ahead of unbalanced depth, so ("a gives the quote message.
        if (quoted) {
            return "A quotation mark is not closed.";
        }
        return depth == 0 ? null : "A parenthesis is not closed.";
    }

    private static Set<String> references(String value) {
        // A linked set keeps first-seen order and drops repeated names; a null rule gives an empty
        // set.
        Set<String> names = new LinkedHashSet<String>();
        if (value != null) {
            Matcher reference = REFERENCE.matcher(value);
            while (reference.find()) {
                names.add(reference.group(1));
            }
        }
        return names;
    }

    private static void apply(Category category, CategoryDTO dto) {
        // The stored rule uses fixRuleValue, while check and test use fixRuleValueForMcat. The
        // flag is set only when the name or the normalized rule changes, and it is never cleared
        // here.
        String value = StringUtils.fixRuleValue(dto.getValue());
        if (!Objects.equals(dto.getName(), category.getName()) || !Objects.equals(value, category.getValue())) {
            category.setValidationNeeded(true);
        }
        category.setName(dto.getName());
        category.setValue(value);
    }

    @Override
    protected CategoryDTO toDTO(Category category) {
        // The support's converter gives no parent, no children and a freshly constructed
        // BaseTruth, so no project lookup is needed.
        return toDTO(category, false, false, new BaseTruth());
    }

    private List<CategoryDTO> toDTOs(Project project, List<Category> categories) {
        BaseTruth truth = baseTruth(project);
        List<CategoryDTO> dtos = new ArrayList<CategoryDTO>();
        for (Category category : categories) {
            dtos.add(toDTO(category, true, true, truth));
        }
        return dtos;
    }

    private static CategoryDTO toDTO(Category category, boolean withParents, boolean withChildren, BaseTruth truth) {
        CategoryDTO dto = new CategoryDTO();
        dto.setId(category.getId());
        dto.setProjectId(category.getProjectId());
        dto.setName(category.getName());
        dto.setValue(category.getValue());
        dto.setValid(category.isValid());
        dto.setValidationNeeded(category.isValidationNeeded());
        dto.setValidationMessage(category.getValidationMessage());
        Set<String> matched = truth.matched(category.getName());
        Set<String> expected = truth.documents(category.getName());
        // The matched-document count replaces the stored count only when the base truth holds
        // matches for this name.
        dto.setNumDocuments(matched.isEmpty() ? category.getNumDocuments() : matched.size());
        if (!truth.columns.isEmpty()) {
            // The copy keeps retainAll from changing the base truth's set. Matched {d1, d2, d3}
            // against expected {d2, d3, d4, d5} gives 2 true positives, 1 false positive and 2
            // false negatives, or 66.7, 33.3 and 50 percent.
            Set<String> truePositives = new LinkedHashSet<String>(matched);
            truePositives.retainAll(expected);
            dto.setTruePositive(truePositives.size());
            dto.setFalsePositive(matched.size() - truePositives.size());
            dto.setFalseNegative(expected.size() - truePositives.size());
            dto.setTruePositivePercent(percent(truePositives.size(), matched.size()));
            dto.setFalsePositivePercent(percent(dto.getFalsePositive(), matched.size()));
            dto.setFalseNegativePercent(percent(dto.getFalseNegative(), expected.size()));
        }
        if (withParents && category.getParent() != null) {
            // Ancestors are added up to the root with withChildren false, so they carry no child
            // lists.
            dto.setParent(toDTO(category.getParent(), true, false, truth));
        }
        // The whole subtree is converted even when withChildren is false, so that hasInvalidChild
        // sees invalid descendants at any depth; the child DTOs are attached only when
        // withChildren is true.
        for (Category child : category.getChildren()) {
            CategoryDTO childDTO = toDTO(child, false, withChildren, truth);
            dto.setHasInvalidChild(dto.hasInvalidChild() || !childDTO.isValid() || childDTO.hasInvalidChild());
            if (withChildren) {
                dto.getChildren().add(childDTO);
            }
        }
        return dto;
    }

    private static double percent(int part, int whole) {
        // An empty whole gives 0.0 instead of a division by zero; 1 of 3 gives 33.33.
        return whole == 0 ? 0.0 : 100.0 * part / whole;
    }
}
