package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.model.RuleOwner;
import com.ralnoro.ta.service.ObjectExistsException;
import com.ralnoro.ta.service.ObjectNotFoundException;

/**
 * What the concept and category services share: finding a project's concepts or categories.
 *
 * @param <T> Concept or Category
 * @param <D> the DTO of T
 */
public abstract class RuleOwnerServiceSupport<T extends RuleOwner, D> extends ProjectTablesSupport {

    private final Class<T> type;

    protected RuleOwnerServiceSupport(Class<T> type) {
        this.type = type;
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
