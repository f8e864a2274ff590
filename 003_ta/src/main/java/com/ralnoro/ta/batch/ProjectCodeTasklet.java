package com.ralnoro.ta.batch;

import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.util.WorkspaceServiceHelper;
import com.ralnoro.ta.service.util.WorkspaceSession;
import com.ralnoro.ta.util.StringUtils;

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
 * A task that submits the code built from the project to its workspace server, then reads back
 * what it needs from the project's tables.
 */
public abstract class ProjectCodeTasklet implements Tasklet, InitializingBean {
   private WorkspaceFactoryServiceInterface workspaceFactory;
   protected ProjectDAO projectDAO;
   private String projectId;
   private String projectLibraryLogicalWorkspaceServerName;
   protected String projectLibraryLibnameStatement;
   protected String projectLibraryLibref;

   private static final Logger logger = Logger.getLogger(ProjectCodeTasklet.class);

   /**
    * The code lines of the task.
    */
   protected abstract List<String> code(Project project) throws ServiceException;

   /**
    * Reads back, after the code ran, what the task keeps of its results.
    */
   protected abstract void readBack(Project project, WorkspaceSession session) throws Exception;

   @Override
   @Transactional(propagation = Propagation.REQUIRES_NEW)
   public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
      Project project = projectDAO.getById(projectId);
      logger.log(Level.INFO, "Running " + getClass().getSimpleName() + " for project " + project.getName() + ".");
      try (WorkspaceSession session = new WorkspaceSession(workspaceFactory, projectLibraryLogicalWorkspaceServerName)) {
         new WorkspaceServiceHelper(session.getWorkspaceService()).submitSASCode(code(project), true);
         readBack(project, session);
      }
      return RepeatStatus.FINISHED;
   }

   /**
    * The fully qualified name of the project's table that the property names.
    */
   protected String table(Project project, String property) {
      return StringUtils.generateFullyQualifiedDatasetRef(projectLibraryLibref, project.getProperty(property));
   }

   /**
    * The number of rows of the project's table that the property names, or null where the code
    * did not make the table.
    */
   protected String count(Project project, WorkspaceSession session, String property) throws Exception {
      if (session.columns(projectLibraryLibref, project.getProperty(property)).isEmpty()) {
         logger.log(Level.WARN, "The table " + table(project, property) + " was not made.");
         return null;
      }
      return session.query("SELECT COUNT(*) FROM " + table(project, property)).get(0).get(0);
   }

   /**
    * A text as the submitted code quotes it.
    */
   protected static String quote(String text) {
      return "\"" + StringUtils.escapeQuotesForSASCode(text == null ? "" : text) + "\"";
   }

   /**
    * The language line that every task's code starts with, after the libname statement.
    */
   protected String language(Project project) {
      return "%let language=" + project.getProperty(Property.LANGUAGE) + ";";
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
