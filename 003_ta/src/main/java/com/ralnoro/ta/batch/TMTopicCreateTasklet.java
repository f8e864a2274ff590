/*
 * Builds topics for a project in a SAS workspace session, after first checking whether the data
 * supports more than one topic. execute does nothing for a project without a data source.
 * Otherwise a first SAS submission normalizes the term-document data and reads back three macro
 * variables: a cutoff, a term count and a document count. If the cutoff is below 2 or fewer than
 * 15 documents exist, a warning message is added to the project and the step ends with exit status
 * STOPPED. Otherwise a second submission in the same session runs topic creation. Sentiment
 * metrics are then computed, or empty sentiment columns are added to the topic tables. Every
 * service opened is destroyed in a finally block.
 */
package com.ralnoro.ta.batch;

import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.model.Message;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.resource.ResourceBundle;
import com.ralnoro.ta.service.util.TopicUtils;
import com.ralnoro.ta.service.util.WorkspaceServiceHelper;
import com.ralnoro.ta.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

public class TMTopicCreateTasklet implements Tasklet, InitializingBean {
   private WorkspaceFactoryServiceInterface workspaceFactory;
   private ProjectDAO projectDAO;
   private String projectId;
   private String projectLibraryLogicalWorkspaceServerName;
   private String projectLibraryLibnameStatement;
   private String projectLibraryLibref;
   /**
    * Unboxed at the terms-rebuild check in execute, which is why afterPropertiesSet rejects null.
    */
   private Boolean termsUpToDate;

   /**
    * {0} is the fully qualified table and {1} the new column, giving for example "ALTER TABLE
    * <docTopicsRef> ADD _sentiment varchar;".
    */
   private static final String ALTER_DOC_DS = "ALTER TABLE {0} ADD {1} varchar;";

   private static final Logger logger = Logger.getLogger(TMTopicCreateTasklet.class);

   /**
    * REQUIRES_NEW gives the step its own transaction, suspending any transaction the caller holds.
    */
   @Override
   @Transactional(propagation = Propagation.REQUIRES_NEW)
   public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
      logger.log(Level.INFO, "In TMTopicCreateTasklet execute().");

      // Get Project
      Project project = projectDAO.getById(projectId);
      // Declared before the try so the finally block can destroy whatever was created; null means
      // that service was never opened.
      WorkspaceServiceInterface workspaceService = null;
      DataServiceInterface dataService = null;
      DataConnectionServiceInterface dataConnectionService = null;

      // Only run when the project has a data source.
      if (project.getDataSource() != null) {
         try {
            // Start WIP session.
            workspaceService = workspaceFactory.newWorkspaceByLogicalName(projectLibraryLogicalWorkspaceServerName);

            // These names are used both in the generated SAS code and as keys in the returned map,
            // so the two uses must stay identical.
            final String K_CUTOFF_MACRO_VARIABLE = "k_cutoff";
            final String NUM_TERMS_MACRO_VARIABLE = "num_terms";
            final String NUM_DOCS_MACRO_VARIABLE = "num_docs";
            // Determine term cutoff.
            List<String> termCountSasCodeLines = new ArrayList<>();
            termCountSasCodeLines.add(projectLibraryLibnameStatement);
            // Points the fileref temp at a catalog source entry and includes it, which defines
            // %row_pivot_normalize in the session before it is called.
            termCountSasCodeLines.add("filename temp catalog 'sashelp.emtxtext.row_pivot_normalize.source';");
            termCountSasCodeLines.add("%include temp;");
            termCountSasCodeLines.add("%let out_ds=" + StringUtils.generateFullyQualifiedDatasetRef(projectLibraryLibref,
                    project.getProperty(Property.OUT_DATA_SET_NAME)) + ";");
            // Starts k_cutoff empty, so if the select assigns nothing the value read back is blank
            // and the cutoff check is skipped.
            termCountSasCodeLines.add("%let " + K_CUTOFF_MACRO_VARIABLE + "=;");
            termCountSasCodeLines.add("%let docs_ds=" + StringUtils.generateFullyQualifiedDatasetRef(projectLibraryLibref,
                    project.getProperty(Property.OUT_DOCS_DATA_SET_NAME)) + ";");
            termCountSasCodeLines.add("%row_pivot_normalize(transds=&out_ds, outtransds=_normds, col_sumds=_col_sum_ds, row=_document_, col=_termnum_, entry=_count_, pivot=.7);");

            termCountSasCodeLines.add("proc sql noprint;");
            // num_terms is the distinct term count, and k_cutoff is min(terms, documents) minus 6.
            // For example, 40 terms and 7 documents give 7 - 6 = 1.
            termCountSasCodeLines.add("select _termnum_, min(_termnum_, _document_)-6 into :" + NUM_TERMS_MACRO_VARIABLE
                    + ", :" + K_CUTOFF_MACRO_VARIABLE);
            termCountSasCodeLines.add("from (select count(distinct _termnum_) as _termnum_" +
                    ", count(distinct _document_) as _document_ from _normds);");
            // num_docs counts rows of the docs dataset itself, not the distinct documents in the
            // normalized data.
            termCountSasCodeLines.add("select count(*) into :" + NUM_DOCS_MACRO_VARIABLE + " from &docs_ds; quit;");

            List<String> variablesToCheck = new ArrayList<>();
            variablesToCheck.add(K_CUTOFF_MACRO_VARIABLE);
            variablesToCheck.add(NUM_DOCS_MACRO_VARIABLE);
            variablesToCheck.add(NUM_TERMS_MACRO_VARIABLE);

            // Execute term count code.
            WorkspaceServiceHelper workspaceServiceHelper = new WorkspaceServiceHelper(workspaceService);
            // Returns the named macro variable values after the code runs. Any value may be null
            // or blank, so each one is checked before parsing. A non-integer value makes
            // Integer.parseInt throw, and the catch block logs and rethrows that exception.
            Map<String, String> returnedMacroVariables = workspaceServiceHelper
                    .submitSASCode(termCountSasCodeLines, null, variablesToCheck, true);
            String kCutoffValue = returnedMacroVariables.get(K_CUTOFF_MACRO_VARIABLE);
            String numDocs = returnedMacroVariables.get(NUM_DOCS_MACRO_VARIABLE);
            String numTerms = returnedMacroVariables.get(NUM_TERMS_MACRO_VARIABLE);

            // A blank or missing cutoff skips this check and moves on to the document-count check.
            if (kCutoffValue != null && !kCutoffValue.trim().equals("")) {
               int kCutoffInteger = Integer.parseInt(kCutoffValue);

               // If the k cutoff is < 2, then we will have a single topic generated.
               if (kCutoffInteger < 2) {
                  // If fewer than 15 terms, use the too-few-terms message; otherwise the too-few-docs message.
                  if (numTerms == null || numTerms.trim().equals("") || Integer.parseInt(numTerms) >= 15) {
                     // Adding 6 recovers min(terms, documents), clamped at 0. With 40 terms and 7
                     // documents the cutoff is 1, the terms check sees 40 ≥ 15, and the message
                     // reports 7.
                     project.addMessage(new Message(Message.Type.WARNING, ResourceBundle.getTaskNameString("TOPICS"),
                     ResourceBundle.getString("batch.topic.tooFewDocs.message.fmt.txt",
                            Math.max(kCutoffInteger + 6, 0))));
                  } else {
                     // Get the number of allowed terms.
                     int allowedTerms = Math.max(kCutoffInteger + 6, 0);
                     // One allowed term gets the singular message. For example, 1 term gives a
                     // cutoff of -5 and 1 + 0... more precisely -5 + 6 = 1. Six terms give a
                     // cutoff of 0 and take the plural branch with 6.
                     if (allowedTerms == 1) {
                        project.addMessage(
                                new Message(Message.Type.WARNING, ResourceBundle.getTaskNameString("TOPICS"),
                                        ResourceBundle.getString("batch.topic.tooFewTermsSingular.message.fmt.txt",
                                                allowedTerms)));
                     } else {
                        project.addMessage(
                                new Message(Message.Type.WARNING, ResourceBundle.getTaskNameString("TOPICS"),
                                        ResourceBundle.getString("batch.topic.tooFewTerms.message.fmt.txt", allowedTerms)));
                     }
                  }

                  // Add messages, exit gracefully.
                  stepContribution.setExitStatus(ExitStatus.STOPPED);
                  // The exit status is STOPPED, but RepeatStatus.FINISHED keeps the tasklet from
                  // being called again; the finally block still releases the session.
                  return RepeatStatus.FINISHED;
               }
            }

            // Check the document count when it was returned.
            if (numDocs != null && !numDocs.trim().isEmpty()) {

               int numDocsInteger = Integer.parseInt(numDocs);
               // Applies even when the cutoff passed. For example, 12 documents add a too-few-docs
               // warning reporting 12 and stop the step.
               if (numDocsInteger < 15) {
                  project.addMessage(new Message(Message.Type.WARNING, ResourceBundle.getTaskNameString("TOPICS"),
                          ResourceBundle.getString("batch.topic.tooFewDocs.message.fmt.txt", numDocsInteger)));
                  stepContribution.setExitStatus(ExitStatus.STOPPED);
                  return RepeatStatus.FINISHED;
               }
            }

            // After terms count, execute topic create.
            List<String> sasCodeLines = new ArrayList<>();
            // Reassigns the same fileref temp to a second catalog entry, so this %include defines
            // %tm_topic_create.
            sasCodeLines.add("filename temp catalog \"sashelp.untxtan.tm_topic_create.source\";");
            sasCodeLines.add("%include temp;");
            // Each dataset reference is placed in a macro variable and later passed by reference
            // to %tm_topic_create.
            sasCodeLines.add("%let out_docs=" + StringUtils.generateFullyQualifiedDatasetRef(
                    projectLibraryLibref, project.getProperty(Property.OUT_DOCS_DATA_SET_NAME)) + ";");
            sasCodeLines.add("%let out_ds=" + StringUtils.generateFullyQualifiedDatasetRef(
                    projectLibraryLibref, project.getProperty(Property.OUT_DATA_SET_NAME)) + ";");
            sasCodeLines.add("%let doc_topics_ds=" + StringUtils.generateFullyQualifiedDatasetRef(
                    projectLibraryLibref, project.getProperty(Property.DOC_TOPICS_DATA_SET_NAME)) + ";");
            sasCodeLines.add("%let term_topics_ds=" + StringUtils.generateFullyQualifiedDatasetRef(
                    projectLibraryLibref, project.getProperty(Property.TERM_TOPICS_DATA_SET_NAME)) + ";");
            sasCodeLines.add("%let topics_ds=" + StringUtils.generateFullyQualifiedDatasetRef(
                    projectLibraryLibref, project.getProperty(Property.TOPICS_DATA_SET_NAME)) + ";");
            sasCodeLines.add("%let out_pos_ds=" + StringUtils.generateFullyQualifiedDatasetRef(
                    projectLibraryLibref, project.getProperty(Property.OUT_POS_DATA_SET)) + ";");
            sasCodeLines.add("%let normalized_ds=" + StringUtils.generateFullyQualifiedDatasetRef(
                    projectLibraryLibref, project.getProperty(Property.NORMALIZED_DATA_SET_NAME)) + ";");
            sasCodeLines.add("%let topic_pos_ds=" + StringUtils.generateFullyQualifiedDatasetRef(
                    projectLibraryLibref, project.getProperty(Property.TOPIC_POS_DATA_SET_NAME)) + ";");
            sasCodeLines.add("%let term_ds=" + StringUtils.generateFullyQualifiedDatasetRef(
                    projectLibraryLibref, project.getProperty(Property.TERMS_DATA_SET_NAME)) + ";");
            // When the terms are stale, term_ds is rebuilt from the all-terms rows marked
            // KEEP='Y'. This happens after both %let lines and before the macro call, so the macro
            // reads the rebuilt table.
            if (!termsUpToDate) {
               sasCodeLines.add("%let all_terms_ds=" + StringUtils.generateFullyQualifiedDatasetRef(
                       projectLibraryLibref, project.getProperty(Property.ALL_TERMS_DATA_SET_NAME)) + ";");
               sasCodeLines.add("data &term_ds; set &all_terms_ds (where=(KEEP='Y')); run;");
            }

            // Topic count and term cutoff multiple come straight from project properties as the
            // text of the macro arguments.
            sasCodeLines.add("%let num_topics=" + project.getProperty(Property.NUM_TOPICS_TO_GENERATE) + ";");
            sasCodeLines.add(
                    "%let term_cutoff_std=" + project.getProperty(Property.TOPIC_TERM_CUTOFF_NUM_STD) + ";");
            sasCodeLines.add(
                    "%tm_topic_create(&out_docs, &out_ds, &doc_topics_ds, &term_topics_ds, &topics_ds, outpos=&out_pos_ds, norm_out=&normalized_ds, topicpos=&topic_pos_ds, termcutoff_multiple=&term_cutoff_std, num_topics=&num_topics);");

            // This batch has no libname statement of its own; it runs in the same workspace
            // session as the first submission, which began with one.
            workspaceServiceHelper.submitSASCode(sasCodeLines, true);

            // Get data service from the workspace session; it is destroyed on success and failure.
            dataService = workspaceService.getDataService(null);

            // If sentiment is applied, calculate the sentiment metrics.
            // Otherwise add sentiment columns to the topics and doc topics tables.
            if (project.getBooleanProperty(Property.APPLY_SENTIMENT)) {

               // With sentiment applied, metric calculation goes entirely through TopicUtils using
               // the data service; no connection is opened here.
               TopicUtils.calculateSentimentMetrics(dataService, projectLibraryLibref, project);

            } else {
               // Add sentiment columns to the topics ds.
               dataConnectionService = dataService.createDataConnection(new CreateDataConnection());
               // The connection is opened only in this branch, so the finally block's null check
               // decides whether it needs destroying.
               TopicUtils.addSentimentColumnsToTopicsDs(dataConnectionService, projectLibraryLibref,
                     project.getProperty(Property.TOPICS_DATA_SET_NAME));

               // Add sentiment column to doc topics table
               Object[] addSentimentValues = new Object[] {StringUtils.generateFullyQualifiedDatasetRef(
                       projectLibraryLibref, project.getProperty(Property.DOC_TOPICS_DATA_SET_NAME)), "_sentiment"};
               String queryStr = MessageFormat.format(ALTER_DOC_DS, addSentimentValues);
               logger.log(Level.INFO, "Update string: " + queryStr);
               // Adds an empty _sentiment column to the doc topics table, matching the sentiment
               // columns added to the topics table just above.
               dataConnectionService.executeUpdate(queryStr);
            }

         } catch (Exception e) {
            logger.log(Level.ERROR, "Error, unable to successfully run the %tm_topic_create macro.", e);
            // Logged, then rethrown, so the step fails while the finally block still releases the
            // services.
            throw e;
         } finally {
            // Destroyed in reverse order of creation. Errors here are logged and swallowed, so
            // they never replace an exception from the try block.
            try {
               // Close data connection
               if (null != dataConnectionService) {
                  dataConnectionService.destroy();
               }

               // Close data service
               if (null != dataService) {
                  dataService.destroy();
               }

               // End Workspace Session.
               if (null != workspaceService) {
                  workspaceService.destroy();
               }
            } catch (Exception e) {
               logger.log(Level.ERROR, "Error, unable to cleanly destroy WIP services.", e);
            }
         }
      }

      // Also reached for a project with no data source, which finishes without touching the exit
      // status.
      return RepeatStatus.FINISHED;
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
    * Required; controls whether execute rebuilds the terms dataset before creating topics.
    */
   public void setTermsUpToDate(Boolean termsUpToDate) {
      this.termsUpToDate = termsUpToDate;
   }

   /**
    * Called by Spring after the setters; it rejects any null dependency or setting before execute
    * can use it, including the Boolean that execute unboxes.
    */
   @Override
   public void afterPropertiesSet() throws Exception {
      Assert.notNull(workspaceFactory);
      Assert.notNull(projectDAO);
      Assert.notNull(projectId);
      Assert.notNull(projectLibraryLogicalWorkspaceServerName);
      Assert.notNull(projectLibraryLibnameStatement);
      Assert.notNull(projectLibraryLibref);
      Assert.notNull(termsUpToDate);
   }
}
