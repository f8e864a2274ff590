/*
 * Persists a project as the root of its own data. Its data source, task states and messages hang
 * off it through cascading, orphan-removing associations, so saving or deleting a Project saves or
 * deletes them as well. Free-form settings sit in a name/value side table behind getProperty,
 * getBooleanProperty and setProperty. Tasks are found by name through getTask, which markOutOfDate
 * builds on.
 */
package com.ralnoro.ta.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * A text analytics project: its folder on a workspace server, its data source, its properties,
 * the state of its tasks and the messages they left.
 */
@Entity
@Table(name = "PROJECT")
public class Project {

    /**
     * Has no generator, so the caller must set the id before persisting.
     */
    @Id
    @Column(name = "ID")
    private String id;

    @Column(name = "NAME")
    private String name;

    @Column(name = "SAFE_NAME")
    private String safeName;

    @Column(name = "USER_ID")
    private String userId;

    @Column(name = "WORKSPACE_SERVER_NAME")
    private String workspaceServerName;

    /** The project's folder on the workspace server. */
    @Column(name = "SERVER_PATH", length = 1024)
    private String serverPath;

    @Column(name = "METADATA_PATH", length = 1024)
    private String metadataPath;

    @Column(name = "DATE_CREATED")
    private Date dateCreated;

    /** The session that has the project open, null when none. */
    @Column(name = "LOCKED_BY")
    private String lockedBy;

    /**
     * Loaded together with the project. With orphan removal, replacing the object through
     * setDataSource deletes the old DATA_SOURCE row on flush.
     */
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "DATA_SOURCE_ID")
    private DataSource dataSource;

    /**
     * One PROJECT_PROPERTY row per entry, with values up to 4000 characters; the key names used
     * are the constants in Property.
     */
    @ElementCollection
    @CollectionTable(name = "PROJECT_PROPERTY", joinColumns = @JoinColumn(name = "PROJECT_ID"))
    @MapKeyColumn(name = "NAME")
    @Column(name = "VALUE", length = 4000)
    private Map<String, String> properties = new HashMap<String, String>();

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "PROJECT_ID")
    private List<Task> tasks = new ArrayList<Task>();

    /**
     * Loaded oldest first. addMessage appends, so before a reload the in-memory order is insertion
     * order.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "PROJECT_ID")
    @OrderBy("dateCreated")
    private List<Message> messages = new ArrayList<Message>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSafeName() {
        return safeName;
    }

    public void setSafeName(String safeName) {
        this.safeName = safeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWorkspaceServerName() {
        return workspaceServerName;
    }

    public void setWorkspaceServerName(String workspaceServerName) {
        this.workspaceServerName = workspaceServerName;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    /**
     * The folder on the workspace server where the tasks write the project's files.
     */
    public String getDataDirectory() {
        // Returns the same value as getServerPath; there is no separate column.
        return serverPath;
    }

    public String getMetadataPath() {
        return metadataPath;
    }

    public void setMetadataPath(String metadataPath) {
        this.metadataPath = metadataPath;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Returns the live map, so puts made through it are persisted too, nulls included, unlike
     * setProperty.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public boolean getBooleanProperty(String name) {
        // parseBoolean is true only for "true" in any case, so a missing name (null), "yes" or "1"
        // all give false.
        return Boolean.parseBoolean(properties.get(name));
    }

    public void setProperty(String name, String value) {
        // A null value removes the entry instead of storing a null, so getProperty then returns
        // null through absence.
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public Task getTask(String name) {
        // Scans the tasks in list order and returns the first with an equal name, or null when
        // none matches. With duplicate names, the later tasks are never returned.
        for (Task task : tasks) {
            if (task.getName().equals(name)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Marks the task out of date, when the project has it.
     */
    public void markOutOfDate(String taskName) {
        Task task = getTask(taskName);
        // An unknown name is a no-op, so callers need not check getTask first.
        if (task != null) {
            task.setOutOfDate(true);
        }
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void addMessage(Message message) {
        messages.add(message);
    }
}
