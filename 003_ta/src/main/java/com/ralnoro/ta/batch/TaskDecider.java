package com.ralnoro.ta.batch;

import java.util.Arrays;

import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.job.flow.FlowExecutionStatus;
import org.springframework.batch.core.job.flow.JobExecutionDecider;

/**
 * Decides whether a job runs a task: RUN when the job parameter {@code tasks} names it, else SKIP.
 */
public class TaskDecider implements JobExecutionDecider {

   private String taskName;

   @Override
   public FlowExecutionStatus decide(JobExecution jobExecution, StepExecution stepExecution) {
      String tasks = jobExecution.getJobParameters().getString("tasks");
      return new FlowExecutionStatus(Arrays.asList(tasks.split(",")).contains(taskName) ? "RUN" : "SKIP");
   }

   public void setTaskName(String taskName) {
      this.taskName = taskName;
   }
}
