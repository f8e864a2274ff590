/*
 * Runs a SAS text-filter step over a project's uploaded folder and checks that at least one usable
 * document came out of it. execute loads the project and does work only when its data source is a
 * directory. It then opens a workspace session, submits SAS code that builds the input dataset
 * from the folder and drops empty documents, and counts the remaining rows through a data
 * connection. All session services are destroyed in a finally block. A count of zero fails the
 * step with a ServiceException. The fields are injected through the setters and checked by
 * afterPropertiesSet before any call to execute.
 */
package com.ralnoro.ta.batch;

import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.ResultSetViewType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.DatasetServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.model.DataSource;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.resource.ResourceBundle;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.util.ServiceConstants;
import com.ralnoro.ta.service.util.WorkspaceServiceHelper;
import com.ralnoro.ta.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Spring Batch tasklet; all six injected fields must be set before execute, or afterPropertiesSet
 * fails.
 */
public class TMFilterTasklet implements Tasklet, InitializingBean {
   private WorkspaceFactoryServiceInterface workspaceFactory;
   private ProjectDAO projectDAO;
   private String projectId;
   private String projectLibraryLogicalWorkspaceServerName;
   /**
    * Emitted as the first submitted line, so the libref it assigns is known to every later line in
    * the session.
    */
   private String projectLibraryLibnameStatement;
   private String projectLibraryLibref;

   private final static Logger logger = Logger.getLogger(TMFilterTasklet.class);
   /**
    * The {0} placeholder is filled by MessageFormat with the fully qualified input dataset
    * reference.
    */
   private final static String SELECT_NUM_DOCS = "SELECT COUNT(*) FROM {0}";

   /**
    * REQUIRES_NEW runs the step in its own transaction, suspending any transaction the caller
    * holds.
    */
   @Override
   @Transactional(propagation = Propagation.REQUIRES_NEW)
   public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
      logger.log(Level.INFO, "In TMFilterTasklet execute().");
      // Stays 0 unless the count query returns a row, so an empty result is treated as "no
      // documents".
      int numDocs = 0;

      // Get Project
      Project project = projectDAO.getById(projectId);

      // Get Data Source
      DataSource dataSource = project.getDataSource();

      // Folder Upload.
      if (dataSource != null && dataSource.getType() == DataSource.Type.DIRECTORY) {
         // Declared outside the try so the finally block can destroy whichever services were
         // created; a null reference means that service was never opened.
         WorkspaceServiceInterface workspaceService = null;
         WorkspaceServiceHelper workspaceServiceHelper = null;
         DataServiceInterface dataService = null;
         DataConnectionServiceInterface dataConnectionService = null;
         DatasetServiceInterface datasetService = null;

         try {
            // Start WIP session.
            workspaceService = workspaceFactory.newWorkspaceByLogicalName(projectLibraryLogicalWorkspaceServerName);

            // 1. Run %tmfilter macro on the input folder.
            // 2. Filter out records in output set with a filtered document length of 0.
            List<String> sasCodeLines = new ArrayList<String>();
            sasCodeLines.add(projectLibraryLibnameStatement);
            sasCodeLines.add("%let in_docs=" +
                    StringUtils.generateFullyQualifiedDatasetRef(projectLibraryLibref,
                            project.getProperty(Property.IN_DATA_SET_NAME)) + ";");
            sasCodeLines.add("%let numchars=" + ServiceConstants.DOCUMENT_SUMMARY_SIZE + ";");
            sasCodeLines.add("%let language=" + project.getProperty(Property.LANGUAGE) + ";");
            // Folder and output directory are quoted through literal, so a path such as O'Brien
            // becomes 'O''Brien' and cannot end the string early.
            sasCodeLines.add("%tmfilter(dataset=&in_docs, dir=" + literal(dataSource.getProperty("folder")) +
                    ", destdir=" + literal(project.getDataDirectory()) + ", force=1, numchars=&numchars, language=&language);");
            // Rewrites the input dataset in place, keeping only rows whose FILTEREDSIZE is above
            // zero, so the count below sees only documents that survived filtering.
            sasCodeLines.add("data &in_docs;");
            sasCodeLines.add("set &in_docs(where=(FILTEREDSIZE > 0)); run;");

            workspaceServiceHelper = new WorkspaceServiceHelper(workspaceService);
            workspaceServiceHelper.submitSASCode(sasCodeLines, true);

            // Get data service from the workspace session.
            dataService = workspaceService.getDataService(null);

            // Start Data Connection.
            dataConnectionService = dataService.createDataConnection(new CreateDataConnection());

            // Determine how many docs are left over.
            Object[] queryValues = new Object[]{StringUtils.generateFullyQualifiedDatasetRef(projectLibraryLibref,
                    project.getProperty(Property.IN_DATA_SET_NAME))};
            String queryStr = MessageFormat.format(SELECT_NUM_DOCS, queryValues);
            logger.log(Level.INFO, "Query string: " + queryStr);
            // The query runs after the filtering code has finished, so it counts the filtered
            // dataset.
            datasetService = dataConnectionService.executeQuery(queryStr);

            ResultSetViewType resultSetView = datasetService.viewNext();
            for (RowType row : resultSetView.getRows()) {
               List<CellType> cells = row.getRowData().getCells();
               // The cell content is parsed as a float and truncated, so a count returned as
               // "42.0" becomes 42; with more than one row, the last row wins.
               numDocs = Float.valueOf(cells.get(0).getContent()).intValue();
            }
         } catch (Exception e) {
            logger.log(Level.ERROR, "Error, unable to successfully run the %tmfilter macro.", e);
            // Rethrown after logging; the finally block still releases every service that was
            // opened.
            throw e;
         } finally {
            // Services are destroyed in reverse order of creation. A failure here is only logged,
            // so it never hides an exception from the try block.
            try {
               // Close dataset service
               if (null != datasetService) {
                  datasetService.destroy();
               }

               // Close data connection
               if (null != dataConnectionService) {
                  dataConnectionService.destroy();
               }

               // Close data service
               if (null != dataService) {
                  dataService.destroy();
               }

               // Close workspace session.
               if (null != workspaceServiceHelper) {
                  workspaceServiceHelper.destroy();
               }

               // End WIP Session.
               if (null != workspaceService) {
                  workspaceService.destroy();
               }
            } catch (Exception e) {
               logger.log(Level.ERROR, "Error, unable to cleanly destroy WIP services.", e);
            }
         }

         // If no docs record, throw an exception.
         if (numDocs == 0) {
            logger.log(Level.ERROR, "The input folder is either empty or only contains corrupted documents.");
            throw new ServiceException(ResourceBundle.getString("batch.tmFilter.folderEmpty.error.txt"));
         }
      }

      // A project with no data source, or one that is not a directory, finishes without doing any
      // work.
      return RepeatStatus.FINISHED;
   }

   /**
    * A text as a quoted literal of the submitted code, in which no macro call or reference resolves.
    */
   private static String literal(String text) {
      // String.valueOf turns a null argument into the text null. Each embedded single quote is
      // doubled inside the surrounding quotes, so a'b becomes 'a''b'.
      return "'" + String.valueOf(text).replace("'", "''") + "'";
   }

   public void setWorkspaceFactory(WorkspaceFactoryServiceInterface workspaceFactory) {
      this.workspaceFactory = workspaceFactory;
   }

   public void setProjectDAO(ProjectDAO projectDAO) {
      this.projectDAO = projectDAO;
   }

   public void setProjectId(String projectId) {
      this.projectId = projectId;
   }

   public void setProjectLibraryLogicalWorkspaceServerName(String projectLibraryLogicalWorkspaceServerName) {
      this.projectLibraryLogicalWorkspaceServerName = projectLibraryLogicalWorkspaceServerName;
   }

   public void setProjectLibraryLibnameStatement(String projectLibraryLibnameStatement) {
      this.projectLibraryLibnameStatement = projectLibraryLibnameStatement;
   }

   public void setProjectLibraryLibref(String projectLibraryLibref) {
      this.projectLibraryLibref = projectLibraryLibref;
   }

   /**
    * Called by Spring after the setters; it fails fast when any dependency or setting is null,
    * before execute can dereference it.
    */
   @Override
   public void afterPropertiesSet() throws Exception {
      Assert.notNull(workspaceFactory);
      Assert.notNull(projectDAO);
      Assert.notNull(projectId);
      Assert.notNull(projectLibraryLogicalWorkspaceServerName);
      Assert.notNull(projectLibraryLibnameStatement);
      Assert.notNull(projectLibraryLibref);
   }
}
