/*
 * Translates between the service layer's DTOs and the controller's JAXB objects in both
 * directions, with one static method per resource type (projects, tasks, concepts, categories,
 * topics, documents and tokens, graphs, languages and terms). Nested objects are converted by
 * calling the matching method, so a project pulls in its language and tasks, and a document pulls
 * in its tokens and their fact tags. Concept and category trees are cut off by a depth counter on
 * the way out. Concept and category parents are looked up again through ConceptService or
 * CategoryService on the way in. Term conversion threads a shared key-to-Term map through
 * recursive calls so that terms already built can be reused as parents.
 */
package com.ralnoro.ta.controller.util;

import com.ralnoro.ta.controller.jaxb.BulkResource;
import com.ralnoro.ta.controller.jaxb.BulkResult;
import com.ralnoro.ta.controller.jaxb.BulkResults;
import com.ralnoro.ta.controller.jaxb.Category;
import com.ralnoro.ta.controller.jaxb.Concept;
import com.ralnoro.ta.controller.jaxb.Document;
import com.ralnoro.ta.controller.jaxb.FactTag;
import com.ralnoro.ta.controller.jaxb.Graph;
import com.ralnoro.ta.controller.jaxb.GraphLink;
import com.ralnoro.ta.controller.jaxb.Language;
import com.ralnoro.ta.controller.jaxb.Message;
import com.ralnoro.ta.controller.jaxb.Node;
import com.ralnoro.ta.controller.jaxb.Project;
import com.ralnoro.ta.controller.jaxb.Properties;
import com.ralnoro.ta.controller.jaxb.Property;
import com.ralnoro.ta.controller.jaxb.Task;
import com.ralnoro.ta.controller.jaxb.Term;
import com.ralnoro.ta.controller.jaxb.TermCutoff;
import com.ralnoro.ta.controller.jaxb.Terms;
import com.ralnoro.ta.controller.jaxb.Token;
import com.ralnoro.ta.controller.jaxb.Topic;
import com.ralnoro.ta.controller.jaxb.Topics;
import com.ralnoro.ta.dto.BulkOperationResultDTO;
import com.ralnoro.ta.dto.CategoryDTO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.DocumentDTO;
import com.ralnoro.ta.dto.FactTagDTO;
import com.ralnoro.ta.dto.GraphDTO;
import com.ralnoro.ta.dto.GraphLinkDTO;
import com.ralnoro.ta.dto.LanguageDTO;
import com.ralnoro.ta.dto.MessageDTO;
import com.ralnoro.ta.dto.NodeDTO;
import com.ralnoro.ta.dto.ProjectDTO;
import com.ralnoro.ta.dto.TaskDTO;
import com.ralnoro.ta.dto.TermDTO;
import com.ralnoro.ta.dto.TermsDTO;
import com.ralnoro.ta.dto.TokenDTO;
import com.ralnoro.ta.dto.TopicDTO;
import com.ralnoro.ta.service.CategoryService;
import com.ralnoro.ta.service.ConceptService;
import com.ralnoro.ta.service.ObjectNotFoundException;
import com.ralnoro.ta.service.ServiceException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;

/**
 * Holds no fields, so each conversion depends only on its arguments; any shared state, such as the
 * term map, is created by the caller and passed in.
 */
public class JaxbHelper 
{
    /**
     * Convert a JAXB Project Object to a Project DTO
     * @param project
     * @return
     * @throws ParseException
     */
    public static final ProjectDTO convertToProjectDTO(Project project) throws ParseException 
    {
        // Creation date, last-run date, numCategories and maxCategoryDocs are not read in this
        // direction, so they stay at whatever a new ProjectDTO holds.
        ProjectDTO dto = new ProjectDTO();
        
        dto.setColumnName(project.getColumnName());
        dto.setDataSetName(project.getDataSetName());
        dto.setDataSourceType(project.getDataSourceType());
        dto.setFolder(project.getFolder());
        dto.setId(project.getId());
        dto.setImporting(project.getImporting());
        dto.setIsReference(project.getIsReference());
        dto.setLibraryName(project.getLibraryName());
        dto.setMetadataPath(project.getMetadataPath());
        dto.setName(project.getName());
        dto.setNumDocuments(project.getNumDocuments());
        dto.setNumTerms(project.getNumTerms());
        dto.setRunning(project.getRunning());
        dto.setSafeName(project.getSafeName());
        dto.setStartList(project.getStartList());
        dto.setStopList(project.getStopList());
        dto.setSynonymList(project.getSynonymList());
        dto.setTableId(project.getTableId());
        dto.setUserId(project.getUserId());
        dto.setUseStartList(project.getUseStartList());
        dto.setUseStopList(project.getUseStopList());
        dto.setUseSynonymList(project.getUseSynonymList());
        dto.setWorkspaceServerName(project.getWorkspaceServerName());
        // convertToLanguageDTO reads from its argument without a null check, so the project must
        // carry a language here.
        dto.setLanguage(convertToLanguageDTO(project.getLanguage()));
        dto.setApplySentiment(project.getApplySentiment());
        dto.setSentimentBinaryPath(project.getSentimentBinaryPath());
        dto.setIsLocked(project.getIsLocked());
        
        // The property and task lists are iterated directly, so the JAXB project must return
        // non-null lists (empty is fine and leaves the DTO collections untouched).
        List<Property> properties = project.getProperties();
        for (Property property : properties) 
        {
            // Properties go into the DTO's map with put, so if two Property entries share a key
            // the later one in the list wins.
            dto.getProperties().put(property.getKey(), property.getValue());
        }
        
        dto.setTotalRunTime(project.getTotalRunTime());
        dto.setNumConcepts(project.getNumConcepts());
        
        dto.setHasCategories(project.getHasCategories());
        dto.setHasConcepts(project.getHasConcepts());
        dto.setIncludePredefinedConcepts(project.getIncludePredefinedConcepts());
        
        List<Task> tasks = project.getTasks();
        for (Task task : tasks) 
        {
            // Tasks keep their list order; the JAXB task's last-run date is not part of
            // convertToTaskDTO.
            dto.getTasks().add( convertToTaskDTO(task) );
        }

        return dto;
    }

    
    /**
     * Convert a JAXB Task Object to a TaskDTO
     * @param task
     * @return
     * @throws ParseException
     */
    public static final TaskDTO convertToTaskDTO(Task task) throws ParseException 
    {
        TaskDTO dto = new TaskDTO();
        
        dto.setName(task.getName());
        dto.setExists(task.getExists());
        dto.setHasErrors(task.getHasErrors());
        dto.setHasWarnings(task.getHasWarnings());
        dto.setHasRun(task.getHasRun());
        dto.setOutOfDate(task.getOutOfDate());
        dto.setRunIncomplete(task.getRunIncomplete());
        dto.setRunning(task.getRunning());
        dto.setTotalRunTime(task.getTotalRunTime());

        return dto;
    }

    
    /**
     * Convert ProjectDTO object to JAXB Project object
     * @param dto
     * @param request
     * @return
     */
    public static final Project convertProjectObject(ProjectDTO dto, HttpServletRequest request) 
    {
        // Inverse of convertToProjectDTO, but it also fills the date fields and category counts;
        // the request is only handed on to convertLanguageObject.
        Project project = new Project();

        project.setColumnName(dto.getColumnName());
        project.setDataSetName(dto.getDataSetName());
        project.setDataSourceType(dto.getDataSourceType());
        project.setFolder(dto.getFolder());
        project.setId(dto.getId());
        project.setImporting(dto.getImporting());
        project.setIsReference(dto.getIsReference());
        project.setLibraryName(dto.getLibraryName());
        project.setMetadataPath(dto.getMetadataPath());
        project.setName(dto.getName());
        project.setNumDocuments(dto.getNumDocuments());
        project.setNumTerms(dto.getNumTerms());
        project.setRunning(dto.getRunning());
        project.setSafeName(dto.getSafeName());
        project.setStartList(dto.getStartList());
        project.setStopList(dto.getStopList());
        project.setSynonymList(dto.getSynonymList());
        project.setTableId(dto.getTableId());
        project.setUserId(dto.getUserId());
        project.setUseStartList(dto.getUseStartList());
        project.setUseStopList(dto.getUseStopList());
        project.setUseSynonymList(dto.getUseSynonymList());
        project.setWorkspaceServerName(dto.getWorkspaceServerName());
        project.setApplySentiment(dto.getApplySentiment());
        project.setSentimentBinaryPath(dto.getSentimentBinaryPath());
        project.setMaxCategoryDocs(dto.getMaxCategoryDocs());
        
        // Dates travel as strings in the JAXB object, formatted by DateHelper; a null date is
        // skipped, so the JAXB field stays unset instead of holding a formatted null.
        if (dto.getDateCreated() != null) 
        {
            Date date = dto.getDateCreated();
            String newDate = DateHelper.format(date);
            project.setDateCreated(newDate);
        }

        if (dto.getLastRunDate() != null) 
        {
            Date date = dto.getLastRunDate();
            String newDate = DateHelper.format(date);
            project.setLastRunDate(newDate);
        }

        project.setTotalRunTime(dto.getTotalRunTime());
        project.setNumConcepts(dto.getNumConcepts());
        project.setNumCategories(dto.getNumCategories());
        project.setHasCategories(dto.getHasCategories());
        project.setHasConcepts(dto.getHasConcepts());
        project.setIncludePredefinedConcepts(dto.getIncludePredefinedConcepts());
        project.setIsLocked(dto.getIsLocked());
        // Each TaskDTO becomes a Task through convertTask and is added in list order.
        List<TaskDTO> dtoTasks = dto.getTasks();
        for (TaskDTO taskDto : dtoTasks) 
        {
            project.addTask( convertTask(taskDto) );
        }

        // Every map entry becomes one Property; the order of properties follows the map's key-set
        // iteration order, which depends on the map implementation the DTO uses.
        Map<String, String> properties = dto.getProperties();
        Set<String> keys = properties.keySet();
        Iterator<String> iterator = keys.iterator();
        while( iterator.hasNext() )
        {
            String key = iterator.next();
            String value = properties.get(key);
            Property p = new Property();
            p.setKey(key);
            p.setValue(value);
            project.addProperty(p);
        }
        
        // The DTO must have a language, because convertLanguageObject reads its label and raw
        // value unconditionally.
        project.setLanguage( convertLanguageObject(dto.getLanguage(), request) );
        
        return project;
    }
    

    /**
     * Produces the same key/value Property list as convertProjectObject, but wrapped in a
     * standalone Properties object so the project's properties can be sent on their own.
     */
    public static Properties convertProperties( ProjectDTO dto )
    {   
        Properties result = new Properties();
        Map<String, String> properties = dto.getProperties();
        Set<String> keys = properties.keySet();
        Iterator<String> keysIterator = keys.iterator();
        while(keysIterator.hasNext()) 
        {
            String key = keysIterator.next();
            String value = properties.get(key);
            Property p = new Property();
            p.setKey(key);
            p.setValue(value);
            result.addItem(p);
        }
        
        return result;
    }
    

    public static Task convertTask(TaskDTO dtoTask) 
    {
        // Only a non-null last-run date is formatted; every other field is copied as is.
        Task task = new Task();
        
        task.setTotalRunTime(dtoTask.getTotalRunTime());
        
        if (dtoTask.getLastRunDate() != null) 
        {
            Date date = dtoTask.getLastRunDate();
            task.setLastRunDate( DateHelper.format(date) );
        }

        task.setExists(dtoTask.getExists());
        task.setHasRun(dtoTask.getHasRun());
        task.setName(dtoTask.getName());
        task.setOutOfDate(dtoTask.getOutOfDate());
        task.setHasErrors(dtoTask.getHasErrors());
        task.setHasWarnings(dtoTask.getHasWarnings());
        task.setRunIncomplete(dtoTask.getRunIncomplete());
        task.setRunning(dtoTask.getRunning());
        return task;
    }

    
    /**
     * depth limits how many levels of children are included, and topLevel decides whether the
     * expression value and validation message are copied; recursive calls always pass false.
     */
    public static Concept convertConcept(ConceptDTO dto, HttpServletRequest request, int depth, boolean topLevel) 
    {
        Concept concept = new Concept();
        
        // Value and validation message are sent only for the concept that was asked for, keeping
        // parent and child entries down to identifying fields.
        if ( topLevel )
        {
            concept.setValue(dto.getValue());
            concept.setValidationMessage(dto.getValidationMessage());
        }
        concept.setId(dto.getId());
        concept.setName(dto.getName());
        concept.setEnabled(dto.isEnabled());
        concept.setPreDefined(dto.isPreDefined());
        concept.setValid(dto.isValid());
        concept.setNumDocuments(dto.getNumDocuments());
        concept.setHasInvalidChild(dto.hasInvalidChild());
        concept.setCaseSensitive(dto.isCaseSensitive());
        concept.setPriority(dto.getPriority());
        concept.setValidationNeeded(dto.isValidationNeeded());
      
        // A parent named TextAnalyticsAPIConstants.TOP is treated as the hidden root and not
        // emitted. Any other parent is converted with depth 0, so it carries no children, but its
        // own parent is converted the same way, so the whole ancestor chain up to the TOP node is
        // included.
        if( dto.getParent() != null && !TextAnalyticsAPIConstants.TOP.equals(dto.getParent().getName()) )
        {
            concept.setParent( convertConcept(dto.getParent(), request, 0, false) );
        }

        List<ConceptDTO> children = dto.getChildren();
        // Example: depth 1 converts this concept plus its direct children, each with depth 0, so
        // grandchildren are left out; depth 0 or a null child list gives a concept with no
        // children.
        if (depth > 0 && children != null) 
        {
            for (ConceptDTO childDto : children) 
            {
                concept.addChild(convertConcept(childDto, request, depth - 1, false));
            }
        }
         
        concept.setProjectId(dto.getProjectId());
        return concept;
    }


    /**
     * Nested concepts in the JAXB input are used only for their ids: parent and children are
     * fetched from the service as full DTOs, and the service may throw ObjectNotFoundException for
     * an id it does not know.
     */
    public static ConceptDTO convertToConceptDTO(Concept concept, ConceptService service) throws ObjectNotFoundException 
    {
        ConceptDTO dto = new ConceptDTO();
        dto.setValue(concept.getValue());
        dto.setId(concept.getId());
        dto.setName(concept.getName());
        dto.setEnabled(concept.getEnabled());
        dto.setPreDefined(concept.getPreDefined());
        dto.setValid(concept.getValid());
        dto.setValidationMessage(concept.getValidationMessage());
        dto.setValidationNeeded(concept.getValidationNeeded());
        dto.setNumDocuments(concept.getNumDocuments());
        dto.setCaseSensitive(concept.getCaseSensitive());
        dto.setPriority(concept.getPriority());
        
        if (concept.getParent() != null) 
        {
            String parentConceptId = concept.getParent().getId();
            // A parent without an id, or with an empty id, is ignored and the DTO gets no parent.
            if( parentConceptId != null && !parentConceptId.equals("") ) 
            {
              ConceptDTO parent = service.get( parentConceptId );
              dto.setParent(parent);
            }
        }

        List<Concept> children = concept.getChildren();
        if (children != null) 
        {
            for (Concept child : children) 
            {
                // Children with a null id are skipped; an empty-string id is still passed to the
                // service.
                if (child.getId() != null) 
                {
                    ConceptDTO childDto = service.get( child.getId() );
                    dto.getChildren().add(childDto);
                }
            }
        }

        dto.setProjectId(concept.getProjectId());
        return dto;
    }

    
    /**
     * Conversion stops at the first concept whose parent or child lookup throws, and the exception
     * reaches the caller without a partial list.
     */
    public static List<ConceptDTO> convertToConceptDTOs(List<Concept> concepts, ConceptService service) throws ObjectNotFoundException 
    {
        List<ConceptDTO> conceptDTOs = new ArrayList<ConceptDTO>();
      
        for (Concept concept : concepts) 
        {
            conceptDTOs.add(convertToConceptDTO(concept, service));
        }

        return conceptDTOs;
    }

    
    /**
     * Builds the per-item report for a bulk concept delete, one BulkResult per input DTO in the
     * same order.
     */
    public static BulkResults convertConceptDeleteResults(List<BulkOperationResultDTO> dtos)
    {
        BulkResults results = new BulkResults();
        
        for (BulkOperationResultDTO dto : dtos) 
        {
            BulkResult result = new BulkResult();
            result.setResourceType(BulkResource.ResourceType.CONCEPT);
            result.setResourceId(dto.getResource());
            result.setMessage(dto.getMessage());
            
            // Status to HTTP code: SERVICE_EXCEPTION gives 400, OBJECT_NOT_FOUND gives 404, and
            // anything else, including a null status, gives 200.
            BulkOperationResultDTO.Status status = dto.getStatus();
            
            if (status == BulkOperationResultDTO.Status.SERVICE_EXCEPTION) 
            {
                result.setStatusCode( HttpStatus.BAD_REQUEST.value() );
            } 
            else if (status == BulkOperationResultDTO.Status.OBJECT_NOT_FOUND) 
            {
                result.setStatusCode( HttpStatus.NOT_FOUND.value() );
            } 
            else 
            {
                result.setStatusCode( HttpStatus.OK.value() );
            }
            
            results.getItems().add(result);
        }
        
        return results;
    }

    
    public static Message convertMessage(MessageDTO dto) 
    {
        Message message = new Message();

        message.setCategory(dto.getCategory());
        message.setId(dto.getId());
        message.setMessage(dto.getMessage());
        message.setType(dto.getType());
        
        // A null creation date leaves the message's date unset instead of formatting it.
        if (dto.getDateCreated() != null) 
        {
            Date date = dto.getDateCreated();
            message.setDateCreated( DateHelper.format(date) );
        }

        return message;
    }


    /**
     * Unlike convertConcept, the parent is sent only as id and name, not as a nested object, so no
     * ancestor chain is built; depth bounds the children the same way.
     */
    public static Category convertCategory(CategoryDTO dto, HttpServletRequest request, int depth) 
    {
        Category category = new Category();

        category.setProjectId(dto.getProjectId());
        category.setId(dto.getId());
        category.setName(dto.getName());
        category.setFalseNegative(dto.getFalseNegative());
        category.setFalseNegativePercent(dto.getFalseNegativePercent());
        category.setFalsePositive(dto.getFalsePositive());
        category.setFalsePositivePercent(dto.getFalsePositivePercent());
        category.setNumDocuments(dto.getNumDocuments());
        category.setValue(dto.getValue());
        category.setValidationMessage(dto.getValidationMessage());
        category.setValid(dto.isValid());
        category.setValidationNeeded(dto.isValidationNeeded());
        category.setHasInvalidChild(dto.hasInvalidChild());

        // A parent named TOP is the hidden root, so top-level categories carry no parent id or
        // name.
        if (dto.getParent() != null && !TextAnalyticsAPIConstants.TOP.equals(dto.getParent().getName())) 
        {
            category.setParentId(dto.getParent().getId());
            category.setParentName(dto.getParent().getName());
        }

        category.setTruePositive(dto.getTruePositive());
        category.setTruePositivePercent(dto.getTruePositivePercent());

        List<CategoryDTO> children = dto.getChildren();
        // Example: depth 2 includes children and grandchildren; each recursive call passes depth-1
        // until it reaches 0.
        if (depth > 0 && children != null) 
        {
            for (CategoryDTO childDto : children) 
            {
                category.addChild(convertCategory(childDto, request, depth-1));
            }
        }

        return category;
    }

    
    public static CategoryDTO convertToCategoryDTO(Category category, CategoryService service) throws ObjectNotFoundException, ServiceException 
    {
        CategoryDTO dto = new CategoryDTO();
        dto.setProjectId(category.getProjectId());
        dto.setId(category.getId());
        dto.setName(category.getName());
        dto.setFalseNegative(category.getFalseNegative());
        dto.setFalseNegativePercent(category.getFalseNegativePercent());
        dto.setFalsePositive(category.getFalsePositive());
        dto.setFalsePositivePercent(category.getFalsePositivePercent());
        dto.setNumDocuments(category.getNumDocuments());
        dto.setValue(category.getValue());
        dto.setValid(category.getValid());
        dto.setValidationNeeded(category.getValidationNeeded());
        dto.setValidationMessage(category.getValidationMessage());

        // The parent is resolved by id through the service so the DTO refers to the stored
        // category, not a copy built from request data.
        if (category.getParentId() != null) 
        {
            CategoryDTO parent =  service.get(category.getParentId());
            // A null result from the service is also turned into ObjectNotFoundException, so
            // callers see one exception type for a missing parent whether or not the service
            // throws on its own.
            if (parent == null) 
            {
                throw new ObjectNotFoundException("Parent category " + category.getParentId() + " not found in project " + category.getProjectId());
            }

            dto.setParent(parent);
        }

        dto.setTruePositive(category.getTruePositive());
        dto.setTruePositivePercent(category.getTruePositivePercent());

        // Only the number of children is carried over, as empty placeholder DTOs
        for (int i=0; i<category.getChildren().size(); i++) 
        {
            dto.getChildren().add(new CategoryDTO());
        }

        return dto;
    }


    public static TopicDTO convertToTopicDTO(Topic topic) 
    {
        TopicDTO dto = new TopicDTO();
      
        dto.setId(topic.getId());
        dto.setName(topic.getName());
        dto.setNumDocuments(topic.getNumDocuments());
        dto.setNumNegativeDocuments(topic.getNumNegativeDocuments());
        dto.setNumNeutralDocuments(topic.getNumNeutralDocuments());
        dto.setNumPositiveDocuments(topic.getNumPositiveDocuments());
        dto.setNumTerms(topic.getNumTerms());
        dto.setTermCutoff(topic.getTermCutoff());
        dto.setProjectId(topic.getProjectId());
        
        return dto;
    }


    public static Document convertDocument(DocumentDTO dto, HttpServletRequest request) 
    {
      Document document = new Document();

      document.setProjectId(dto.getProjectId());
      document.setId(dto.getId());
      document.setIsTruncated(dto.getIsTruncated());
      document.setRelevance(dto.getRelevance());
      document.setSentiment(dto.getSentiment());
      document.setSummary(dto.getSummary());
      document.setText(dto.getText());
      document.setTitle(dto.getTitle());

      if (dto.getTokens() != null) 
      {
        for (TokenDTO tokenDTO : dto.getTokens()) 
        {
          document.addToken(convertToken(tokenDTO));
        }
      }

      return document;
    }

    /**
     * Copies text and original text, maps the type and converts each fact tag in order.
     */
    public static Token convertToken(TokenDTO dto) 
    {
      Token token = new Token();

      token.setText(dto.getText());
      token.setOriginalText(dto.getOriginalText());
      // Only TEXT and FACT are matched explicitly; any other DTO type, including null, becomes
      // HIGHLIGHT.
      if (dto.getType() == TokenDTO.Type.TEXT) 
      {
        token.setType(Token.TokenType.TEXT);
      } 
      else if (dto.getType() == TokenDTO.Type.FACT) 
      {
        token.setType(Token.TokenType.FACT);
      } 
      else 
      {
        token.setType(Token.TokenType.HIGHLIGHT);
      }

      // A null fact-tag list yields a token with no fact tags instead of failing.
      if (dto.getFactTags() != null) 
      {
        for (FactTagDTO factTagDTO : dto.getFactTags()) 
        {
          token.addFactTag(convertFactTag(factTagDTO));
        }
      }

      return token;
    }

    public static FactTag convertFactTag(FactTagDTO dto) 
    {
      FactTag factTag = new FactTag();

      factTag.setMatchedText(dto.getMatchedText());
      factTag.setName(dto.getName());

      return factTag;
    }


    public static Topic convertTopic(TopicDTO dto) 
    {
      Topic topic = new Topic();

      topic.setProjectId(dto.getProjectId());
      topic.setNumPositiveDocuments(dto.getNumPositiveDocuments());
      topic.setNumNeutralDocuments(dto.getNumNeutralDocuments());
      topic.setTermCutoff(dto.getTermCutoff());
      topic.setId(dto.getId());
      topic.setName(dto.getName());
      topic.setNumDocuments(dto.getNumDocuments());
      topic.setNumNegativeDocuments(dto.getNumNegativeDocuments());
      topic.setNumTerms(dto.getNumTerms());

      return topic;
    }

    
    public static List<TopicDTO> convertToTopicDTOs(Topics topics) 
    {
        // Topics keep the order of the JAXB Topics items.
        List<TopicDTO> dtos = new LinkedList<>();
        for (Topic topic : topics.getItems()) 
        {
            dtos.add(convertToTopicDTO(topic));
        }
        return dtos;
    }
    

    /**
     * Each TopicDTO becomes a Topic through convertTopic, added in list order.
     */
    public static Topics convertTopics(List<TopicDTO> dtos) 
    {
      Topics topics = new Topics();

      for (TopicDTO topicDTO : dtos) 
      {
        topics.addItem(convertTopic(topicDTO));
      }
      
      return topics;
    }


    public static TermCutoff convertTermCutoff(Double cutoff, String topicId, String projectId)
        {
      TermCutoff result = new TermCutoff();
      result.setTermCutoff(cutoff);
      return result;
    }


    public static Graph convertGraph(GraphDTO dto) 
    {
      Graph graph = new Graph();
      
      // Links are added before nodes; both lists are iterated without a null check, so the DTO
      // must provide them, empty if there are none.
      List<GraphLinkDTO> linkDtos = dto.getLinks();
      for (GraphLinkDTO linkDto : linkDtos) 
      {
          graph.addGraphLink( convertGraphLink(linkDto) );
      }
      
      List<NodeDTO> nodeDtos = dto.getNodes();
      for (NodeDTO nodeDto : nodeDtos) 
      {
          graph.addNode( convertNode(nodeDto) );
      }
      
      return graph;
    }

    public static final GraphLink convertGraphLink(GraphLinkDTO dto) 
    {
        GraphLink link = new GraphLink();

        link.setId(dto.getId());
        link.setFromId(dto.getFromId());
        link.setToId(dto.getToId());
        
        // Each attribute is added one key at a time, in the key-set order of the DTO's map.
        Map<String, String> atts = dto.getAttributes();
        Set<String> keys = atts.keySet();
        Iterator<String> iterator = keys.iterator();
        while( iterator.hasNext() ) 
        {
            String key = iterator.next();
            String value = atts.get(key);
            link.addAttribute(key, value);
        }

        return link;
    }

    
    public static final Node convertNode(NodeDTO dto) 
    {
        Node node = new Node();
      
        node.setId(dto.getId());
        node.setLabel(dto.getLabel());
        
        // Same attribute copy as convertGraphLink, applied to the node's map.
        Map<String, String> atts = dto.getAttributes();
        Set<String> keys = atts.keySet();
        Iterator<String> iterator = keys.iterator();
        while( iterator.hasNext() ) 
        {
            String key = iterator.next();
            String value = atts.get(key);
            node.addAttribute(key, value);
        }

        return node;
    }


    /**
     * Convert a LanguageDTO object to a JAXB Language Object
     * @param dto
     * @param request
     * @return - A JAXB Language Object
     */
    public static Language convertLanguageObject( LanguageDTO dto, HttpServletRequest request) 
    {
        Language language = new Language();
        
        language.setLabel(dto.getLabel());
        language.setRawValue(dto.getRawValue());

        return language;
    }

    
    /**
     * Convert a JAXB Language Object to a LanguageDTO object
     * @param language - A JAXB Language Object
     * @return Language DTO object
     */
    public static LanguageDTO convertToLanguageDTO(Language language) 
    {
        LanguageDTO dto = new LanguageDTO();

        dto.setRawValue(language.getRawValue());
        dto.setLabel(language.getLabel());

        return dto;
    }


    /**
     * Convert a Term DTO Object to a Term Object
     * @param dto
     *            - Term DTO
     * @param termMap
     *            - terms converted so far, by key
     * @param includeChildren
     *            - whether to include any child term
     * @return - A JAXB Term Object
     */
    protected static final Term convertTerm(TermDTO dto, Map<Integer, Term> termMap, boolean includeChildren) 
    {  
        // termMap is shared across one whole convertTerms call and maps a term key to the Term
        // object built for it, so later terms can point at that same object as their parent.
        Term term = new Term();
        
        term.setKey(dto.getKey());
        // The term is registered before its parent is resolved, so a later term in the same batch
        // whose parent has this key finds and shares this object instead of building another one.
        termMap.put(term.getKey(), term);  // need to add each to the map
        term.setValue(dto.getValue());
        term.setAbsoluteWeight(dto.getAbsoluteWeight());
        term.setNumDocuments(dto.getNumDocuments());
        term.setRole(dto.getRole());
        
        if(dto.getParent() != null) 
        {
          Term parentTerm = null;
          // Example: with terms A(key 1) then B(key 2, parent 1), converting A stores it under 1,
          // and converting B finds key 1 and uses that same A as its parent. If B comes first, A
          // is built here with no children and stored; when A is reached in the list it is rebuilt
          // and replaces that map entry.
          if (termMap.get(dto.getParent().getKey()) != null) 
          {
              parentTerm = termMap.get(dto.getParent().getKey());
          } 
          else 
          {
              // A parent not seen yet is converted without its children, and that call puts it in
              // the map and resolves its own parent the same way, so the full ancestor chain is
              // built.
              parentTerm =  convertTerm(dto.getParent(), termMap, false);
          }
          term.setParent(parentTerm);
        }
        
        term.setWeight(dto.getWeight());


        // Only the top-level call from convertTerms asks for children; parents built on the way up
        // never carry children.
        if (includeChildren && dto.getChildren() != null) 
        {
            for(TermDTO childDto : dto.getChildren())
            {
                // Children go through convertChildTerm, which does not register them in termMap,
                // so a child key never shadows a top-level term.
                Term childTerm = convertChildTerm(childDto, termMap);
                term.addChild(childTerm);
            }
        }
        return term;
    }

    
    /**
     * Builds a child term without putting it into termMap and without children of its own, so
     * child lists are only one level deep.
     */
    private static Term convertChildTerm(TermDTO dto, Map<Integer, Term> termMap) 
    {
        Term term = new Term();
        term.setKey(dto.getKey());
        term.setValue(dto.getValue());
        term.setAbsoluteWeight(dto.getAbsoluteWeight());
        term.setNumDocuments(dto.getNumDocuments());
        term.setRole(dto.getRole());
        
        if (dto.getParent() != null) 
        {
            Term parentTerm = null;
            // The map entry for the parent is usually the term whose children are being built, and
            // that term will hold this child. The parent is therefore copied with only its scalar
            // fields (no parent and no children), so the child does not point back at an object
            // that contains it.
            if (termMap.get(dto.getParent().getKey()) != null) 
            {
                parentTerm = termMap.get(dto.getParent().getKey());
                
                Term tempTerm = new Term();
                tempTerm.setKey( parentTerm.getKey() );
                tempTerm.setValue( parentTerm.getValue() );
                tempTerm.setRole( parentTerm.getRole() );
                tempTerm.setAbsoluteWeight( parentTerm.getAbsoluteWeight() );
                tempTerm.setNumDocuments( parentTerm.getNumDocuments() );
                tempTerm.setWeight( parentTerm.getWeight() );
                parentTerm = tempTerm;
            } 
            else 
            {
                // A parent that is not in the map yet is built by convertTerm, which also
                // registers it for later lookups.
                parentTerm =  convertTerm(dto.getParent(), termMap, false);
            }
            term.setParent(parentTerm);
        }
        
        term.setWeight(dto.getWeight());

        return term;
    }
    
    
    /**
     * Convert a list of TermDTOs to a Terms Object
     * @param termsDTO list of TermDTOs
     * @return JAXB object Terms
     */
    public static final Terms convertTerms(List<TermDTO> termsDTO)
    {
        // A fresh map per call keeps parent reuse within this list only; terms from separate calls
        // never share objects.
        Map<Integer, Term> termMap = new HashMap<>();
        Terms terms = new Terms();
        
        for(TermDTO termDTO : termsDTO)
        {
           terms.addItem(convertTerm(termDTO, termMap, true));
        }

        return terms;
    }
    
    /**
     * Same as the list overload, reading the list from the TermsDTO wrapper.
     */
    public static final Terms convertTerms(TermsDTO termsDTO)
    {
        Map<Integer, Term> termMap = new HashMap<>();
        Terms terms = new Terms();
        
        for(TermDTO termDTO : termsDTO.getTerms())
        {
            terms.addItem(convertTerm(termDTO, termMap, true));
        }

        return terms;
    }
    

    /**
     * Convert a JAXB Term Object to a TermDTO Object
     * @param term
     *            - A JAXB Term Object
     * @return - Term DTO Object
     */
    public static final TermDTO convertToTermDTO(Term term) 
    {
        // Recurses in both directions: up through the parent chain and down through children, each
        // level becoming a new TermDTO.
        TermDTO dto = new TermDTO();
        
        dto.setValue(term.getValue());
        dto.setWeight(term.getWeight());
        dto.setAbsoluteWeight(term.getAbsoluteWeight());
        dto.setKey(term.getKey());
        dto.setNumDocuments(term.getNumDocuments());

        if(term.getParent() != null)
        {
            // The parent is converted in full, including its own parent and its children.
            dto.setParent(convertToTermDTO(term.getParent()));
        }
        
        dto.setRole(term.getRole());

        // The children list is created only when the term has children; a term without children
        // keeps whatever children list a new TermDTO starts with.
        if(term.getChildren().size() > 0)
        {
            dto.setChildren( new LinkedList<TermDTO>() );
            for(Term child : term.getChildren())
            {
                dto.getChildren().add( convertToTermDTO(child) );
            }
        }
        return dto;
    }
}
