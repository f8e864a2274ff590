package com.ralnoro.ta.batch;

import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.model.Message;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Task;
import com.ralnoro.ta.resource.ResourceBundle;

import java.util.Date;

import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionListener;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Keeps the state of a project's tasks as their steps run. A step is named after its task, or
 * TASK.part for a step that prepares it. A failed step records an error message and leaves its
 * task incomplete with errors; a STOPPED exit leaves it incomplete with warnings; the task's own
 * step, when it ends well, has run and is up to date, with warnings where it left some.
 */
public class TaskStateListener implements StepExecutionListener, JobExecutionListener {

   private static final String WARNINGS = "warnings";

   private ProjectDAO projectDAO;
   private PlatformTransactionManager transactionManager;

   @Override
   public void beforeStep(final StepExecution stepExecution) {
      inProject(stepExecution.getJobExecution(), new ProjectWork() {
         @Override
         public void run(Project project) {
            stepExecution.getExecutionContext().putInt(WARNINGS, warnings(project));
         }
      });
   }

   @Override
   public ExitStatus afterStep(final StepExecution stepExecution) {
      final String name = stepExecution.getStepName();
      final String taskName = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
      inProject(stepExecution.getJobExecution(), new ProjectWork() {
         @Override
         public void run(Project project) {
            Task task = project.getTask(taskName);
            boolean failed = stepExecution.getStatus() == BatchStatus.FAILED;
            boolean stopped = ExitStatus.STOPPED.getExitCode().equals(stepExecution.getExitStatus().getExitCode());
            if (failed) {
               for (Throwable failure : stepExecution.getFailureExceptions()) {
                  project.addMessage(new Message(Message.Type.ERROR, ResourceBundle.getTaskNameString(taskName),
                          failure.getMessage()));
               }
            }
            if (task == null || !failed && !stopped && name.contains(".")) {
               return;
            }
            task.setLastRunDate(new Date());
            task.setTotalRunTime(System.currentTimeMillis() - stepExecution.getStartTime().getTime());
            task.setRunIncomplete(failed || stopped);
            task.setHasErrors(failed);
            task.setHasWarnings(stopped || warnings(project) > stepExecution.getExecutionContext().getInt(WARNINGS));
            task.setHasRun(task.isHasRun() || !failed && !stopped);
            task.setOutOfDate(task.isOutOfDate() && (failed || stopped));
            task.setRunning(false);
         }
      });
      return null;
   }

   @Override
   public void beforeJob(JobExecution jobExecution) {
      // the service marked the job's tasks running when it started the job
   }

   /**
    * The tasks the job skipped or never reached are no longer running.
    */
   @Override
   public void afterJob(JobExecution jobExecution) {
      inProject(jobExecution, new ProjectWork() {
         @Override
         public void run(Project project) {
            for (Task task : project.getTasks()) {
               task.setRunning(false);
            }
         }
      });
   }

   private static int warnings(Project project) {
      int warnings = 0;
      for (Message message : project.getMessages()) {
         warnings += message.getType() == Message.Type.WARNING ? 1 : 0;
      }
      return warnings;
   }

   private interface ProjectWork {
      void run(Project project);
   }

   /**
    * Runs the work on the job's project in a transaction of its own.
    */
   private void inProject(final JobExecution jobExecution, final ProjectWork work) {
      new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
         @Override
         protected void doInTransactionWithoutResult(TransactionStatus status) {
            Project project = projectDAO.getById(jobExecution.getJobParameters().getString("projectId"));
            if (project != null) {
               work.run(project);
            }
         }
      });
   }

   public void setProjectDAO(ProjectDAO projectDAO) {
      this.projectDAO = projectDAO;
   }

   public void setTransactionManager(PlatformTransactionManager transactionManager) {
      this.transactionManager = transactionManager;
   }
}
