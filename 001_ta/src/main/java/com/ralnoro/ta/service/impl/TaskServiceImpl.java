/*
 * Starts the Spring Batch job for a project's tasks after marking the chosen tasks as running.
 * Each public entry point gives run a job name and either a task list or null, where null picks
 * the out-of-date tasks. run checks the project and flags the selected tasks inside a
 * TransactionTemplate. Only after that transaction returns does it build the job parameters and
 * hand the named job from the jobs map to the launcher. A project with any running task is refused
 * with a ServiceException.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.model.Task;
import com.ralnoro.ta.service.ServiceException;
import com.ralnoro.ta.service.TaskService;
import com.ralnoro.ta.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.Assert;

/**
 * The service starts the batch job of a project's tasks in the background. The job runs the
 * tasks named in its {@code tasks} parameter, in the order of {@link Task#NAMES}.
 */
public class TaskServiceImpl implements TaskService, InitializingBean {

    /**
     * These are the tasks of a full project run, in this order; runProjectWithEccImport puts the
     * ECC import in front of them.
     */
    private static final List<String> PROJECT_TASKS = Arrays.asList(Task.TERMS, Task.CONCEPTS, Task.CATEGORIES, Task.TOPICS);

    private ProjectDAO projectDAO;
    private PlatformTransactionManager transactionManager;
    private JobLauncher jobLauncher;
    private Map<String, Job> jobs;

    @Override
    public void runProject(String projectId) throws ServiceException {
        run(projectId, "project", PROJECT_TASKS);
    }

    @Override
    public void runProjectWithEccImport(String projectId) throws ServiceException {
        List<String> tasks = new ArrayList<String>();
        tasks.add(Task.ECC_IMPORT);
        tasks.addAll(PROJECT_TASKS);
        run(projectId, "eccImport", tasks);
    }

    @Override
    public void runConcepts(String projectId) throws ServiceException {
        run(projectId, "concepts", Arrays.asList(Task.CONCEPTS));
    }

    @Override
    public void runCategories(String projectId) throws ServiceException {
        run(projectId, "categories", Arrays.asList(Task.CATEGORIES));
    }

    @Override
    public void runTopics(String projectId) throws ServiceException {
        run(projectId, "topics", Arrays.asList(Task.TOPICS));
    }

    @Override
    public void runTerms(String projectId) throws ServiceException {
        run(projectId, "terms", Arrays.asList(Task.TERMS));
    }

    /**
     * Runs the tasks marked out of date.
     */
    @Override
    public void runOutOfDate(String projectId) throws ServiceException {
        run(projectId, "outOfDate", null);
    }

    /**
     * Marks the tasks running, in a transaction that ends before the job starts, and starts it.
     *
     * @param tasks the tasks to run, null for those out of date
     */
    private void run(final String projectId, String jobName, final List<String> tasks) throws ServiceException {
        // One-element arrays carry the failure message and the server name out of the anonymous
        // callback, which can only capture final variables.
        final String[] failure = new String[1];
        final String[] serverName = new String[1];
        final List<String> started = new TransactionTemplate(transactionManager).execute(new TransactionCallback<List<String>>() {
            @Override
            public List<String> doInTransaction(TransactionStatus status) {
                Project project = projectDAO.getById(projectId);
                List<String> names = new ArrayList<String>();
                if (project == null) {
                    failure[0] = "Project " + projectId + " does not exist.";
                    return names;
                }
                serverName[0] = project.getWorkspaceServerName();
                // An ECC import needs the project's ECC project location property. The check
                // applies only when an explicit task list names the import, since a null list
                // never contains it.
                if (tasks != null && tasks.contains(Task.ECC_IMPORT) && project.getProperty(Property.ECC_PROJECT_LOCATION) == null) {
                    failure[0] = "Project " + project.getName() + " names no ECC project to import.";
                    return names;
                }
                // Any running task of the project blocks the run, even one that is not selected,
                // and the method returns before flagging anything.
                for (Task task : project.getTasks()) {
                    if (task.isRunning()) {
                        failure[0] = "The " + task.getName() + " task of project " + project.getName() + " is running.";
                        return names;
                    }
                    // With a null list the out-of-date tasks are chosen, and otherwise those the
                    // list names. For example, the list [terms] on a project whose terms and
                    // topics tasks are both out of date selects only terms.
                    if (tasks == null ? task.isOutOfDate() : tasks.contains(task.getName())) {
                        names.add(task.getName());
                    }
                }
                // Flags are set only after the whole scan, so a running task found late in the
                // list leaves no task flagged by this call.
                for (String name : names) {
                    project.getTask(name).setRunning(true);
                }
                return names;
            }
        });
        // The callback returns normally on failure, so its transaction has ended by the time the
        // message is raised here.
        if (failure[0] != null) {
            throw new ServiceException(failure[0]);
        }
        // The time value differs on every call, so Spring Batch sees a new job instance even when
        // the other parameters repeat. termsUpToDate is true exactly when the terms task is among
        // those started. tasks carries the started names passed through StringUtils.buildStr with
        // a comma separator.
        JobParameters parameters = new JobParametersBuilder().addString("projectId", projectId)
                .addString("tasks", StringUtils.buildStr(started, ","))
                .addString("serverName", serverName[0])
                .addString("termsUpToDate", String.valueOf(started.contains(Task.TERMS)))
                .addLong("time", System.nanoTime()).toJobParameters();
        try {
            // The job is launched even when started is empty. Any exception from the launcher is
            // wrapped in a ServiceException that names the job.
            jobLauncher.run(jobs.get(jobName), parameters);
        } catch (Exception e) {
            throw new ServiceException("Unable to start the " + jobName + " job: " + e.getMessage(), e);
        }
    }

    public void setProjectDAO(ProjectDAO projectDAO) {
        this.projectDAO = projectDAO;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public void setJobLauncher(JobLauncher jobLauncher) {
        this.jobLauncher = jobLauncher;
    }

    /**
     * The jobs by the name of the tasks they run: project, eccImport, concepts, categories,
     * topics, terms, outOfDate.
     */
    public void setJobs(Map<String, Job> jobs) {
        this.jobs = jobs;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(projectDAO);
        Assert.notNull(transactionManager);
        Assert.notNull(jobLauncher);
        Assert.notNull(jobs);
    }
}
