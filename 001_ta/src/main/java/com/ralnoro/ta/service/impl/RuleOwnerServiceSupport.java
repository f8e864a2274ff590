package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.RuleOwner;
import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.ObjectNotFoundException;

import java.util.List;

/**
 * What the concept and category services share: finding a project's concepts or categories.
 *
 * @param <T> Concept or Category
 * @param <D> the DTO of T
 */
public abstract class RuleOwnerServiceSupport<T extends RuleOwner, D> extends ProjectTablesSupport {

    private final Class<T> type;
    private final String taskName;

    /**
     * @param taskName the task that changes to the concepts or categories put out of date
     */
    protected RuleOwnerServiceSupport(Class<T> type, String taskName) {
        this.type = type;
        this.taskName = taskName;
    }

    /**
     * Why the rules of a concept or category are not valid, or null when they are.
     */
    protected abstract String check(Project project, String name, String value);

    /**
     * Validates all the project's concepts or categories and stores the results; a change of
     * validity, or a first validation, puts the task out of date.
     */
    protected List<T> validateParts(Project project) {
        List<T> parts = projectDAO.listParts(type, project.getId(), false);
        for (T part : parts) {
            String message = check(project, part.getName(), part.getValue());
            if (part.isValid() != (message == null) || part.isValidationNeeded()) {
                project.markOutOfDate(taskName);
            }
            part.setValid(message == null);
            part.setValidationMessage(message);
            part.setValidationNeeded(false);
        }
        return parts;
    }

    /**
     * Removes the concept or category, with its children, from its parent or from the project.
     */
    protected void remove(T part, List<T> siblings) {
        if (siblings != null) {
            siblings.remove(part);
        } else {
            projectDAO.deletePart(part);
        }
        projectDAO.getById(part.getProjectId()).markOutOfDate(taskName);
    }

    /**
     * The DTO of a concept or category, without its parents and children.
     */
    protected abstract D toDTO(T part);

    protected T find(String id) throws ObjectNotFoundException {
        T part = projectDAO.getPart(type, id);
        if (part == null) {
            throw new ObjectNotFoundException(type.getSimpleName() + " " + id + " does not exist.");
        }
        return part;
    }

    /**
     * ObjectExistsException, carrying the other one, when another of the project's concepts or
     * categories has the name.
     */
    protected void checkNameFree(String projectId, String name, T self) throws ObjectExistsException {
        for (T part : projectDAO.listParts(type, projectId, false)) {
            if (part != self && part.getName().equals(name)) {
                throw new ObjectExistsException("A " + type.getSimpleName().toLowerCase() + " named " + name
                        + " already exists in the project.", toDTO(part));
            }
        }
    }

}
