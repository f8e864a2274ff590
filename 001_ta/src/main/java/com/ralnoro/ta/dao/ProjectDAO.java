package com.ralnoro.ta.dao;

import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.RuleOwner;

import java.util.List;

/**
 * Reads and stores the projects in the program's database.
 */
public interface ProjectDAO {

    /**
     * Returns the project, or null when there is none with that id.
     */
    public Project getById(String projectId);

    public Project getByName(String name);

    /**
     * The projects of that owner, or of every owner when it is null, by name.
     */
    public List<Project> list(String userId, int offset, int limit);

    public List<Project> listLockedBy(String sessionId);

    public void save(Project project);

    public void delete(Project project);

    /**
     * A concept or category by id, or null when there is none.
     */
    public <T extends RuleOwner> T getPart(Class<T> type, String id);

    /**
     * The concepts or categories of a project by name; with topLevel, only those without a parent.
     */
    public <T extends RuleOwner> List<T> listParts(Class<T> type, String projectId, boolean topLevel);

    /**
     * How many concepts or categories the project has.
     */
    public int countParts(Class<? extends RuleOwner> type, String projectId);

    public void savePart(RuleOwner part);

    public void deletePart(RuleOwner part);
}
