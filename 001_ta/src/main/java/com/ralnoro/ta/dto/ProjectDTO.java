/*
 * Carries a project as the service layer hands it on: its identity and owner, where its data
 * lives, run and lock state, counts, term list settings, language and sentiment options, dates,
 * and free-form properties. It is a plain mutable bean with no logic, and every value is whatever
 * a caller set. Boxed Boolean and Long fields stay null until set, while int and boolean fields
 * start at 0 and false, so a reader cannot tell an unset count from a real zero. The properties
 * map and the tasks list are created empty and filled through their getters.
 */
package com.ralnoro.ta.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A project as the service layer hands it on.
 */
public class ProjectDTO {

    private String id;
    private String name;
    private String userId;
    /**
     * Held apart from name; no code here derives one from the other, so both must be set.
     */
    private String safeName;
    /**
     * Location fields are plain strings; none of them is checked or resolved here.
     */
    private String workspaceServerName;
    private String metadataPath;
    private String folder;
    /**
     * Data source fields are kept as separate strings; nothing here ties the type to which of
     * library, data set, column or table id apply.
     */
    private String dataSourceType;
    private String libraryName;
    private String dataSetName;
    private String columnName;
    private String tableId;
    /**
     * State flags are boxed Booleans, so an unset flag reads null, not false; callers that unbox
     * them must check for null first.
     */
    private Boolean running;
    private Boolean importing;
    private Boolean isReference;
    private Boolean isLocked;
    /**
     * Counts start at 0 and are set by callers; nothing here recomputes them from the tasks or
     * from other fields.
     */
    private int numDocuments;
    private int numTerms;
    private int numConcepts;
    private int numCategories;
    private int maxCategoryDocs;
    /**
     * Primitive flags kept apart from numConcepts and numCategories; setting a count does not
     * update them, and setting them does not update a count.
     */
    private boolean hasConcepts;
    private boolean hasCategories;
    /**
     * The list contents are strings, each with a matching boxed use flag below that stays null
     * until set.
     */
    private String stopList;
    private String startList;
    private String synonymList;
    private Boolean useStopList;
    private Boolean useStartList;
    private Boolean useSynonymList;
    /**
     * Held as a LanguageDTO so that both the raw value and the label travel with the project; null
     * until set.
     */
    private LanguageDTO language;
    /**
     * Sentiment settings; the path is a plain string and is not checked here.
     */
    private Boolean applySentiment;
    private String sentimentBinaryPath;
    private Boolean includePredefinedConcepts;
    /**
     * Dates are mutable Date objects passed through without copying, so a caller changing a
     * returned date changes this project.
     */
    private Date dateCreated;
    private Date lastRunDate;
    /**
     * A boxed Long, so it stays null until set; its unit is not fixed here.
     */
    private Long totalRunTime;
    /**
     * A LinkedHashMap, so properties keep their insertion order; it has no setter and is filled
     * through getProperties.
     */
    private Map<String, String> properties = new LinkedHashMap<String, String>();
    /**
     * Created empty with no setter; tasks are added through the list that getTasks returns.
     */
    private List<TaskDTO> tasks = new ArrayList<TaskDTO>();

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSafeName() {
        return safeName;
    }

    public void setSafeName(String safeName) {
        this.safeName = safeName;
    }

    public String getWorkspaceServerName() {
        return workspaceServerName;
    }

    public void setWorkspaceServerName(String workspaceServerName) {
        this.workspaceServerName = workspaceServerName;
    }

    public String getMetadataPath() {
        return metadataPath;
    }

    public void setMetadataPath(String metadataPath) {
        this.metadataPath = metadataPath;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public void setDataSetName(String dataSetName) {
        this.dataSetName = dataSetName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public Boolean getRunning() {
        return running;
    }

    public void setRunning(Boolean running) {
        this.running = running;
    }

    public Boolean getImporting() {
        return importing;
    }

    public void setImporting(Boolean importing) {
        this.importing = importing;
    }

    public Boolean getIsReference() {
        return isReference;
    }

    public void setIsReference(Boolean isReference) {
        this.isReference = isReference;
    }

    /**
     * Reports the stored flag; nothing here reads lock state from anywhere else.
     */
    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public int getNumDocuments() {
        return numDocuments;
    }

    public void setNumDocuments(int numDocuments) {
        this.numDocuments = numDocuments;
    }

    public int getNumTerms() {
        return numTerms;
    }

    public void setNumTerms(int numTerms) {
        this.numTerms = numTerms;
    }

    public int getNumConcepts() {
        return numConcepts;
    }

    public void setNumConcepts(int numConcepts) {
        this.numConcepts = numConcepts;
    }

    public int getNumCategories() {
        return numCategories;
    }

    public void setNumCategories(int numCategories) {
        this.numCategories = numCategories;
    }

    public int getMaxCategoryDocs() {
        return maxCategoryDocs;
    }

    public void setMaxCategoryDocs(int maxCategoryDocs) {
        this.maxCategoryDocs = maxCategoryDocs;
    }

    /**
     * Uses the get prefix on a primitive boolean, so bean tools name the property hasConcepts.
     */
    public boolean getHasConcepts() {
        return hasConcepts;
    }

    public void setHasConcepts(boolean hasConcepts) {
        this.hasConcepts = hasConcepts;
    }

    public boolean getHasCategories() {
        return hasCategories;
    }

    public void setHasCategories(boolean hasCategories) {
        this.hasCategories = hasCategories;
    }

    public String getStopList() {
        return stopList;
    }

    public void setStopList(String stopList) {
        this.stopList = stopList;
    }

    public String getStartList() {
        return startList;
    }

    public void setStartList(String startList) {
        this.startList = startList;
    }

    public String getSynonymList() {
        return synonymList;
    }

    public void setSynonymList(String synonymList) {
        this.synonymList = synonymList;
    }

    public Boolean getUseStopList() {
        return useStopList;
    }

    public void setUseStopList(Boolean useStopList) {
        this.useStopList = useStopList;
    }

    public Boolean getUseStartList() {
        return useStartList;
    }

    public void setUseStartList(Boolean useStartList) {
        this.useStartList = useStartList;
    }

    public Boolean getUseSynonymList() {
        return useSynonymList;
    }

    public void setUseSynonymList(Boolean useSynonymList) {
        this.useSynonymList = useSynonymList;
    }

    public LanguageDTO getLanguage() {
        return language;
    }

    public void setLanguage(LanguageDTO language) {
        this.language = language;
    }

    public Boolean getApplySentiment() {
        return applySentiment;
    }

    public void setApplySentiment(Boolean applySentiment) {
        this.applySentiment = applySentiment;
    }

    public String getSentimentBinaryPath() {
        return sentimentBinaryPath;
    }

    public void setSentimentBinaryPath(String sentimentBinaryPath) {
        this.sentimentBinaryPath = sentimentBinaryPath;
    }

    public Boolean getIncludePredefinedConcepts() {
        return includePredefinedConcepts;
    }

    public void setIncludePredefinedConcepts(Boolean includePredefinedConcepts) {
        this.includePredefinedConcepts = includePredefinedConcepts;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Date getLastRunDate() {
        return lastRunDate;
    }

    public void setLastRunDate(Date lastRunDate) {
        this.lastRunDate = lastRunDate;
    }

    public Long getTotalRunTime() {
        return totalRunTime;
    }

    public void setTotalRunTime(Long totalRunTime) {
        this.totalRunTime = totalRunTime;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public List<TaskDTO> getTasks() {
        return tasks;
    }
}
