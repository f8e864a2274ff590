/*
 * Holds one project's settings and status for the project XML element: data source names,
 * term-list texts and their use flags, counts, run dates and times, language, sentiment options,
 * and the nested tasks and properties. JAXB reads and fills it through its getter/setter pairs,
 * and the getter annotations fix the element names. Reference fields left null are omitted from
 * the output, while the primitive counts and the two has-flags are always written. Tasks and
 * properties start as empty lists that the add methods append to; no setter replaces either list.
 */
package com.ralnoro.ta.controller.jaxb;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "project")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Project extends BaseModel {
	
	/**
	 * These protected fields are open to subclasses, but the final accessors of id, metadataPath
	 * and workspaceServerName cannot be overridden.
	 */
	protected String id;
	protected String userId;
	protected String name;
	private String safeName;
	private String dataSourceType;
	private String libraryName;
	private String dataSetName;
	private String columnName;
	private String folder;
	/**
	 * Nullable, so getRunning returns null rather than false until it is set, unlike the
	 * hasConcepts and hasCategories getters.
	 */
	private Boolean running;
	/**
	 * Primitive counts start at 0 and are therefore always written, even for a project that was
	 * never counted.
	 */
	private int numDocuments = 0;
	private String tableId;
	private int numTerms = 0;
	private Boolean isReference;
	/**
	 * The three list texts default to the empty string, so an unset list is sent as an empty
	 * element instead of being left out. Of the flags that switch them on, only the stop list
	 * starts as true.
	 */
	private String stopList = "";
	private String startList = "";
	private String synonymList = "";
	private Boolean useStopList = true;
	private Boolean useStartList = false;
	private Boolean useSynonymList = false;
	private Boolean importing;
	private String dateCreated;
	private String lastRunDate;
	/**
	 * Stays null until set, so no totalRunTime element is written for a project whose run time is
	 * unknown.
	 */
	private Long totalRunTime;
	/**
	 * Kept as a nullable Boolean, although its accessors use primitive boolean; the getter maps
	 * null to false.
	 */
	private Boolean hasConcepts;
	private int numConcepts;
	private Boolean hasCategories;
	private int numCategories;
	private Language language;
	protected String workspaceServerName;
	protected String metadataPath;
	/**
	 * Sentiment is on by default and predefined concepts are off; the binary path starts empty
	 * rather than null.
	 */
	private Boolean includePredefinedConcepts = false;
	private Boolean applySentiment = true;
	private String sentimentBinaryPath = "";
	private int maxCategoryDocs;
	private Boolean isLocked;
	
	/**
	 * Both lists are created here and never replaced, so their getters never return null.
	 * Unmarshalling has no setter to call and adds into the list the getter returns.
	 */
	private List<Task> tasks = new LinkedList<Task>();
	private List<Property> properties = new LinkedList<Property>();
	
	/**
	 * JAXB needs this no-argument constructor to build instances when unmarshalling.
	 */
	public Project() {}

	@XmlElement(name="userId")
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@XmlElement(name="safeName")
	public String getSafeName() {
		return safeName;
	}

	public void setSafeName(String safeName) {
		this.safeName = safeName;
	}

	@XmlElement(name="dateSourceType")
	public String getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(String dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	@XmlElement(name="libraryName")
	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	@XmlElement(name="dataSetName")
	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	@XmlElement(name="columnName")
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@XmlElement(name="folder")
	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	@XmlElement(name="running")
	public Boolean getRunning() {
		return running;
	}

	public void setRunning(Boolean running) {
		this.running = running;
	}

	@XmlElement(name="numDocuments")
	public int getNumDocuments() {
		return numDocuments;
	}

	public void setNumDocuments(int numDocuments) {
		this.numDocuments = numDocuments;
	}

	@XmlElement(name="tableId")
	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	@XmlElement(name="numTerms")
	public int getNumTerms() {
		return numTerms;
	}

	public void setNumTerms(int numTerms) {
		this.numTerms = numTerms;
	}

	@XmlElement(name="isReference")
	public Boolean getIsReference() {
		return isReference;
	}

	public void setIsReference(Boolean isReference) {
		this.isReference = isReference;
	}

	@XmlElement(name="stopList")
	public String getStopList() {
		return stopList;
	}

	public void setStopList(String stopList) {
		this.stopList = stopList;
	}

	@XmlElement(name="startList")
	public String getStartList() {
		return startList;
	}

	public void setStartList(String startList) {
		this.startList = startList;
	}

	@XmlElement(name="synonymList")
	public String getSynonymList() {
		return synonymList;
	}

	public void setSynonymList(String synonymList) {
		this.synonymList = synonymList;
	}

	@XmlElement(name="useStopList")
	public Boolean getUseStopList() {
		return useStopList;
	}

	public void setUseStopList(Boolean useStopList) {
		this.useStopList = useStopList;
	}

	@XmlElement(name="useStartList")
	public Boolean getUseStartList() {
		return useStartList;
	}

	public void setUseStartList(Boolean useStartList) {
		this.useStartList = useStartList;
	}

	@XmlElement(name="useSynonymList")
	public Boolean getUseSynonymList() {
		return useSynonymList;
	}

	public void setUseSynonymList(Boolean useSynonymList) {
		this.useSynonymList = useSynonymList;
	}

	@XmlElement(name="importing")
	public Boolean getImporting() {
		return importing;
	}

	public void setImporting(Boolean importing) {
		this.importing = importing;
	}

	@XmlElement(name="id")
	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	@XmlElement(name="metadataPath")
	public final String getMetadataPath() {
		return metadataPath;
	}

	public final void setMetadataPath(String metadataPath) {
		this.metadataPath = metadataPath;
	}

	@XmlElement(name="name")
	public String getName() {
		return name;
	}

	/**
	 * setName is final but getName is not, so a subclass can change how the name is read but not
	 * how it is stored.
	 */
	public final void setName(String name) {
		this.name = name;
	}

	@XmlElement(name="workspaceServerName")
	public final String getWorkspaceServerName() {
		return workspaceServerName;
	}

	public final void setWorkspaceServerName(String workspaceServerName) {
		this.workspaceServerName = workspaceServerName;
	}
	
	@XmlElement(name="dateCreated")
	public final String getDateCreated() {
		return dateCreated;
	}
	
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@XmlElement(name="lastRunDate")
	public final String getLastRunDate() {
		return lastRunDate;
	}

	public void setLastRunDate(String lastRunDate) {
		this.lastRunDate = lastRunDate;
	}

	@XmlElement(name="totalRunTime")
	public final Long getTotalRunTime() {
		return totalRunTime;
	}

	public void setTotalRunTime(Long totalRunTime) {
		this.totalRunTime = totalRunTime;
	}

	@XmlElement(name="numConcepts")
	public final int getNumConcepts() {
		return numConcepts;
	}

	public void setNumConcepts(int numConcepts) {
		this.numConcepts = numConcepts;
	}

	@XmlElement(name="numCategories")
	public final int getNumCategories() {
		return numCategories;
	}

	public void setNumCategories(int numCategories) {
		this.numCategories = numCategories;
	}
	
	/**
	 * Writes the tasks as task elements inside one tasks wrapper element, for example tasks
	 * containing two task children for two tasks.
	 */
	@XmlElementWrapper(name="tasks")
	@XmlElement(name="task")
	public List<Task> getTasks() {
		return tasks;
	}
	
	/**
	 * Appends to the same list getTasks returns, with no check for null or duplicates.
	 */
	public void addTask(Task task) {
		tasks.add(task);
	}
	
	/**
	 * The properties are written the same way, as property elements inside a properties wrapper.
	 */
	@XmlElementWrapper(name="properties")
	@XmlElement(name="property")
	public List<Property> getProperties() {
		return properties;
	}
	
	public void addProperty(Property property) {
		properties.add(property);
	}

	/**
	 * Because the return type is primitive, the hasConcepts element is always written, as false
	 * when the field was never set.
	 */
	@XmlElement(name="hasConcepts")
	public final boolean getHasConcepts() {
		// an unset flag reads as false
		return Boolean.TRUE.equals(hasConcepts);
	}

	/**
	 * The primitive argument is boxed, so after any call the field is no longer null.
	 */
	public void setHasConcepts(boolean hasConcepts) {
		this.hasConcepts = hasConcepts;
	}

	@XmlElement(name="hasCategories")
	public final boolean getHasCategories() {
		// an unset flag reads as false
		return Boolean.TRUE.equals(hasCategories);
	}

	public void setHasCategories(boolean hasCategories) {
		this.hasCategories = hasCategories;
	}

	@XmlElement(name="language")
	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}
	
	@XmlElement(name="includePredefinedConcepts")
	public Boolean getIncludePredefinedConcepts() {
		return includePredefinedConcepts;
	}

	public void setIncludePredefinedConcepts(Boolean includePredefinedConcepts) {
		this.includePredefinedConcepts = includePredefinedConcepts;
	}
	
	@XmlElement(name="applySentiment")
	public Boolean getApplySentiment() {
		return applySentiment;
	}

	public void setApplySentiment(Boolean applySentiment) {
		this.applySentiment = applySentiment;
	}
	
	/**
	 * The property is sentimentBinaryPath but the XML element is named sentimentBinary.
	 */
	@XmlElement(name="sentimentBinary")
	public String getSentimentBinaryPath() {
		return sentimentBinaryPath;
	}

	public void setSentimentBinaryPath(String sentimentBinaryPath) {
		this.sentimentBinaryPath = sentimentBinaryPath;
	}

	/**
	 * Bound as maxCategoryDocs by PROPERTY access despite having no annotation; as a primitive it
	 * is always written, as 0 when unset.
	 */
	public int getMaxCategoryDocs() {
		return maxCategoryDocs;
	}

	public void setMaxCategoryDocs(int maxCategoryDocs) {
		this.maxCategoryDocs = maxCategoryDocs;
	}

	/**
	 * Bound under the element name isLocked; while the field is null the element is omitted.
	 */
	public Boolean getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(Boolean isLocked) {
		this.isLocked = isLocked;
	}
	
}
