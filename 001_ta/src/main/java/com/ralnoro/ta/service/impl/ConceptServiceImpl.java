/*
 * Offers concept reads, writes, property updates, bulk deletes, validation and text tests on top
 * of the shared rule-owner support, which supplies find, findProject, checkNameFree, remove and
 * validateParts. Most reads convert Concept entities through one private toDTO, which walks the
 * ancestors and the whole child subtree to set hasInvalidChild. create, update, updateProperty and
 * resetAllPriorities mark the CONCEPTS task out of date. Predefined names come from
 * afterPropertiesSet, so listPredefined and check see none until it has run.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.model.Concept;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.model.Task;
import com.ralnoro.ta.service.ConceptService;
import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.SyntaxErrorException;
import com.ralnoro.ta.service.util.RuleTester;
import com.ralnoro.ta.util.ConceptReservedTerms;
import com.ralnoro.ta.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.transaction.annotation.Transactional;

/**
 * The service manages the concepts of the projects in the program's database, validates their
 * rules and tests them on a text through the workspace server.
 * <p>
 * A rule line that is neither blank nor a comment (#) reads {@code TYPE:definition}. A CONCEPT
 * definition names other concepts, separated by spaces (quoted text aside); in any definition
 * {@code _c{Name}} names another concept. Each concept named must exist in the project or among
 * the predefined concepts of the project's language.
 */
public class ConceptServiceImpl extends RuleOwnerServiceSupport<Concept, ConceptDTO> implements ConceptService {

    /**
     * Compared with the trimmed, upper-cased text before the first colon, so concept: and CONCEPT:
     * are both accepted.
     */
    private static final List<String> RULE_TYPES = Arrays.asList("CLASSIFIER", "CONCEPT", "C_CONCEPT", "CONCEPT_RULE",
            "PREDICATE_RULE", "SEQUENCE", "REGEX", "NO_BREAK", "REMOVE_ITEM");
    /**
     * Captures Name from _c{Name}; the name ends at the first closing brace.
     */
    private static final Pattern CONCEPT_MARKER = Pattern.compile("_c\\{([^}]+)\\}");
    /**
     * The priority that resetAllPriorities gives back to every concept.
     */
    private static final int DEFAULT_PRIORITY = 10;

    /**
     * Maps a language to the names a concept may not take in it.
     */
    private final ConceptReservedTerms reservedTerms = new ConceptReservedTerms();
    /**
     * Maps a language key to comma-separated predefined concept names; it stays empty until
     * afterPropertiesSet loads it.
     */
    private final Properties predefinedConcepts = new Properties();

    public ConceptServiceImpl() {
        super(Concept.class, Task.CONCEPTS);
    }

    @Override
    protected ConceptDTO toDTO(Concept concept) {
        return toDTO(concept, false, false);
    }

    @Override
    @Transactional(readOnly = true)
    public ConceptDTO get(String conceptId) throws ObjectNotFoundException {
        return toDTO(find(conceptId), true, true);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ConceptDTO> list(String projectId) throws ObjectNotFoundException {
        // Called only so that an unknown project throws; its return value is not needed.
        findProject(projectId);
        return toDTOs(projectDAO.listParts(Concept.class, projectId, true), false);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ConceptDTO> listChildren(String conceptId) throws ObjectNotFoundException {
        return toDTOs(find(conceptId).getChildren(), false);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ConceptDTO> getWithReferences(String conceptId) throws ObjectNotFoundException {
        Concept concept = find(conceptId);
        List<ConceptDTO> result = new ArrayList<ConceptDTO>();
        result.add(toDTO(concept, true, true));
        // After the concept itself come the other concepts whose rule lines name it, through a
        // CONCEPT definition or a _c{...} marker; they are listed without children.
        for (Concept other : projectDAO.listParts(Concept.class, concept.getProjectId(), false)) {
            if (other != concept && references(other.getValue()).contains(concept.getName())) {
                result.add(toDTO(other, true, false));
            }
        }
        return result;
    }

    @Override
    public List<ConceptDTO> listPredefined(String language) throws ServiceException {
        // The language is upper-cased for the lookup; a null or unknown language throws
        // ServiceException rather than returning an empty list.
        String names = language == null ? null : predefinedConcepts.getProperty(language.toUpperCase());
        if (names == null) {
            throw new ServiceException("There are no predefined concepts for the language " + language + ".");
        }
        List<ConceptDTO> result = new ArrayList<ConceptDTO>();
        // Names are split on commas without trimming, and the DTOs carry only a name and the
        // predefined and valid flags, with no id or project.
        for (String name : names.split(",")) {
            ConceptDTO dto = new ConceptDTO();
            dto.setName(name);
            dto.setPreDefined(true);
            dto.setValid(true);
            result.add(dto);
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ConceptDTO create(String projectId, ConceptDTO dto)
            throws ServiceException, ObjectNotFoundException, ObjectExistsException {
        Project project = findProject(projectId);
        if (dto.getName() == null || dto.getName().trim().isEmpty()) {
            throw new ServiceException("A concept needs a name.");
        }
        // A parent DTO with a null id counts as no parent, unlike the category service, which
        // looks up any parent DTO it is given.
        Concept parent = dto.getParent() == null || dto.getParent().getId() == null ? null : find(dto.getParent().getId());
        checkNameFree(projectId, dto.getName(), null);

        Concept concept = new Concept();
        concept.setId(UUID.randomUUID().toString());
        concept.setProjectId(projectId);
        concept.setParent(parent);
        if (parent != null) {
            parent.getChildren().add(concept);
        }
        // A new concept's name always differs from its null name, so apply always flags it for
        // validation; the rule is not checked here.
        apply(concept, dto);
        projectDAO.savePart(concept);
        project.markOutOfDate(Task.CONCEPTS);
        return toDTO(concept, true, true);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(ConceptDTO dto) throws ObjectNotFoundException, ObjectExistsException {
        Concept concept = find(dto.getId());
        checkNameFree(concept.getProjectId(), dto.getName(), concept);
        apply(concept, dto);
        findProject(concept.getProjectId()).markOutOfDate(Task.CONCEPTS);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(List<ConceptDTO> dtos) throws ObjectNotFoundException, ObjectExistsException {
        for (ConceptDTO dto : dtos) {
            // Each update bypasses the Spring proxy and so runs in this transaction; a failure on
            // one entry rolls back the entries already updated.
            update(dto);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateProperty(List<ConceptDTO> dtos, String propertyName)
            throws ObjectNotFoundException, ServiceException, ObjectExistsException {
        for (ConceptDTO dto : dtos) {
            Concept concept = find(dto.getId());
            // Only the named property changes. An unknown name throws ServiceException, and
            // rollbackFor Exception undoes the entries handled before it.
            if ("enabled".equals(propertyName)) {
                concept.setEnabled(dto.isEnabled());
            } else if ("priority".equals(propertyName)) {
                concept.setPriority(dto.getPriority());
            } else if ("caseSensitive".equals(propertyName)) {
                concept.setCaseSensitive(dto.isCaseSensitive());
            } else if ("name".equals(propertyName) || "value".equals(propertyName)) {
                // The name check also runs for value changes, using the current name. Name and
                // value go through apply with a DTO copied from the concept, because apply also
                // overwrites enabled, case sensitivity and priority, and the copy keeps them
                // unchanged.
                checkNameFree(concept.getProjectId(), "name".equals(propertyName) ? dto.getName() : concept.getName(), concept);
                ConceptDTO changed = toDTO(concept, false, false);
                changed.setName("name".equals(propertyName) ? dto.getName() : concept.getName());
                changed.setValue("value".equals(propertyName) ? dto.getValue() : concept.getValue());
                apply(concept, changed);
            } else {
                throw new ServiceException("A concept has no property " + propertyName + " that can be updated.");
            }
            // The project is marked out of date once per entry, whichever property changed.
            findProject(concept.getProjectId()).markOutOfDate(Task.CONCEPTS);
        }
    }

    @Override
    @Transactional
    public BulkOperationResultDTO deleteWithResult(String conceptId) {
        // getPart returns null for an unknown id, and this becomes an OBJECT_NOT_FOUND result
        // instead of an exception.
        Concept concept = projectDAO.getPart(Concept.class, conceptId);
        if (concept == null) {
            return new BulkOperationResultDTO(conceptId, BulkOperationResultDTO.Status.OBJECT_NOT_FOUND,
                    "Concept " + conceptId + " does not exist.");
        }
        remove(concept, concept.getParent() == null ? null : concept.getParent().getChildren());
        return new BulkOperationResultDTO(conceptId, BulkOperationResultDTO.Status.SUCCESS, null);
    }

    @Override
    @Transactional
    public List<BulkOperationResultDTO> deleteWithResult(List<String> conceptIds) {
        List<BulkOperationResultDTO> results = new ArrayList<BulkOperationResultDTO>();
        for (String conceptId : conceptIds) {
            // A missing id does not stop the loop; the results follow the input order.
            results.add(deleteWithResult(conceptId));
        }
        return results;
    }

    @Override
    @Transactional(readOnly = true)
    public ConceptDTO validate(ConceptDTO dto) throws ObjectNotFoundException {
        // The project id comes from the DTO, so a DTO with an unknown project id throws
        // ObjectNotFoundException.
        String message = check(findProject(dto.getProjectId()), dto.getName(), dto.getValue());
        dto.setValid(message == null);
        dto.setValidationMessage(message);
        dto.setValidationNeeded(false);
        return dto;
    }

    @Override
    @Transactional
    public List<ConceptDTO> validateAllReturnAll(String projectId) throws ObjectNotFoundException {
        return toDTOs(validateParts(findProject(projectId)), true);
    }

    @Override
    @Transactional
    public List<ConceptDTO> resetAllPriorities(String projectId) throws ObjectNotFoundException {
        Project project = findProject(projectId);
        // Every concept of the project is reset, enabled or not, and returned with its parents and
        // children.
        List<Concept> concepts = projectDAO.listParts(Concept.class, projectId, false);
        for (Concept concept : concepts) {
            concept.setPriority(DEFAULT_PRIORITY);
        }
        project.markOutOfDate(Task.CONCEPTS);
        return toDTOs(concepts, true);
    }

    @Override
    @Transactional(readOnly = true)
    public DocumentDTO test(ConceptDTO dto, String text) throws ObjectNotFoundException, ServiceException, SyntaxErrorException {
        Project project = findProject(dto.getProjectId());
        // The tested rule uses fixRuleValue, not the Mcat variant that categories use, together
        // with the DTO's case-sensitive flag.
        String message = check(project, dto.getName(), dto.getValue());
        if (message != null) {
            throw new SyntaxErrorException(message, dto);
        }
        return new RuleTester(workspaceFactoryService, libref, libnameStatement).test(project, "concept", dto.getName(),
                StringUtils.fixRuleValue(dto.getValue()), dto.isCaseSensitive(), text);
    }

    /**
     * Why the concept is not valid, or null when it is.
     */
    @Override
    protected String check(Project project, String name, String value) {
        String language = project.getProperty(Property.LANGUAGE);
        // The reserved list is looked up with the language exactly as stored in the project.
        List<String> reserved = reservedTerms.getLanguageReservedNameMap().get(language);
        if (reserved != null && reserved.contains(name)) {
            return "The name " + name + " is reserved in " + language + ".";
        }
        // Known names are every concept of the project, plus the name being checked, so a new
        // concept may name itself, plus the predefined names.
        Set<String> known = new HashSet<String>();
        for (Concept concept : projectDAO.listParts(Concept.class, project.getId(), false)) {
            known.add(concept.getName());
        }
        known.add(name);
        // Predefined names are looked up with the language as stored in the project.
        String predefined = language == null ? null : predefinedConcepts.getProperty(language);
        if (predefined != null) {
            known.addAll(Arrays.asList(predefined.split(",")));
        }
        // Lines are split on LF or CRLF, and a null rule has no lines and is valid. Line numbers
        // in messages are 1-based and count blank and comment lines.
        String[] lines = value == null ? new String[0] : value.split("\\r?\\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon <= 0) {
                return "Line " + (i + 1) + ": a rule reads TYPE:definition.";
            }
            String type = line.substring(0, colon).trim().toUpperCase();
            if (!RULE_TYPES.contains(type)) {
                return "Line " + (i + 1) + ": " + type + " is not a rule type.";
            }
            if (line.substring(colon + 1).trim().isEmpty()) {
                return "Line " + (i + 1) + ": the rule has no definition.";
            }
            // Only the first problem is reported. With known names {Price}, the line CONCEPT:
            // Price _c{Cost} yields the references Price and Cost, and Cost fails.
            for (String reference : references(line)) {
                if (!known.contains(reference)) {
                    return "Line " + (i + 1) + ": the concept " + reference + " does not exist.";
                }
            }
        }
        return null;
    }

    /**
     * The names of the concepts that rule lines refer to.
     */
    private static Set<String> references(String value) {
        Set<String> names = new LinkedHashSet<String>();
        if (value == null) {
            return names;
        }
        for (String line : value.split("\\r?\\n")) {
            int colon = line.indexOf(':');
            // The colon is found on the raw line and the comment test on the trimmed one; lines
            // without a colon are skipped here, since check rejects them on its own.
            if (colon <= 0 || line.trim().startsWith("#")) {
                continue;
            }
            String definition = line.substring(colon + 1).trim();
            if ("CONCEPT".equalsIgnoreCase(line.substring(0, colon).trim())) {
                // Quoted text becomes a space before splitting, so CONCEPT: A "b c" D names only A
                // and D.
                for (String token : definition.replaceAll("\"[^\"]*\"", " ").split("\\s+")) {
                    if (!token.isEmpty()) {
                        names.add(token);
                    }
                }
            }
            // _c{...} markers count in every rule type, not only in CONCEPT lines.
            Matcher marker = CONCEPT_MARKER.matcher(definition);
            while (marker.find()) {
                names.add(marker.group(1));
            }
        }
        return names;
    }

    private void apply(Concept concept, ConceptDTO dto) {
        String value = StringUtils.fixRuleValue(dto.getValue());
        // changed is computed before the setters overwrite name and value; only a name or rule
        // change sets the validation flag, and nothing here clears it.
        boolean changed = !Objects.equals(dto.getName(), concept.getName()) || !Objects.equals(value, concept.getValue());
        concept.setName(dto.getName());
        concept.setValue(value);
        concept.setEnabled(dto.isEnabled());
        concept.setCaseSensitive(dto.isCaseSensitive());
        concept.setPriority(dto.getPriority());
        if (changed) {
            concept.setValidationNeeded(true);
        }
    }

    /**
     * Children are always attached; only the parent chain is optional.
     */
    private List<ConceptDTO> toDTOs(List<Concept> concepts, boolean withParents) {
        List<ConceptDTO> dtos = new ArrayList<ConceptDTO>();
        for (Concept concept : concepts) {
            dtos.add(toDTO(concept, withParents, true));
        }
        return dtos;
    }

    private static ConceptDTO toDTO(Concept concept, boolean withParents, boolean withChildren) {
        ConceptDTO dto = new ConceptDTO();
        dto.setId(concept.getId());
        dto.setProjectId(concept.getProjectId());
        dto.setName(concept.getName());
        dto.setValue(concept.getValue());
        dto.setEnabled(concept.isEnabled());
        dto.setPreDefined(concept.isPreDefined());
        dto.setValid(concept.isValid());
        dto.setValidationNeeded(concept.isValidationNeeded());
        dto.setValidationMessage(concept.getValidationMessage());
        dto.setNumDocuments(concept.getNumDocuments());
        dto.setPriority(concept.getPriority());
        dto.setCaseSensitive(concept.isCaseSensitive());
        if (withParents && concept.getParent() != null) {
            // Ancestors are added up to the root without their child lists.
            dto.setParent(toDTO(concept.getParent(), true, false));
        }
        // The whole subtree is converted even when withChildren is false, so that hasInvalidChild
        // sees invalid descendants at any depth.
        for (Concept child : concept.getChildren()) {
            ConceptDTO childDTO = toDTO(child, false, withChildren);
            dto.setHasInvalidChild(dto.hasInvalidChild() || !childDTO.isValid() || childDTO.hasInvalidChild());
            if (withChildren) {
                dto.getChildren().add(childDTO);
            }
        }
        return dto;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        // The resource name is relative, so it resolves in this class's package; the inherited
        // setup runs first.
        InputStream in = ConceptServiceImpl.class.getResourceAsStream("predefined_concepts.properties");
        try {
            predefinedConcepts.load(in);
        } finally {
            in.close();
        }
    }
}
