/*
 * Persists the run state of one named step of a project: running, has run, last run date, total
 * run time, and flags for incomplete, out of date, errors and warnings. The constants give the
 * step names. Project.getTask matches a task against them by equals, and Project.markOutOfDate
 * sets the out-of-date flag through that lookup.
 */
package com.ralnoro.ta.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * The state of one task of a project.
 */
@Entity
@Table(name = "TASK")
public class Task {

    /** The names of a project's tasks, in the order a run of the whole project takes them. */
    public static final String ECC_IMPORT = "ECC_IMPORT";
    public static final String TERMS = "TERMS";
    public static final String CONCEPTS = "CONCEPTS";
    public static final String CATEGORIES = "CATEGORIES";
    public static final String TOPICS = "TOPICS";
    /**
     * Lists the five constants in the order the comment above describes.
     */
    public static final String[] NAMES = {ECC_IMPORT, TERMS, CONCEPTS, CATEGORIES, TOPICS};

    /**
     * Assigned a uuid2 string on persist.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    @Column(name = "ID")
    private String id;

    @Column(name = "NAME")
    private String name;

    /**
     * Every flag below starts false on a new task.
     */
    @Column(name = "RUNNING")
    private boolean running;

    @Column(name = "HAS_RUN")
    private boolean hasRun;

    /**
     * null until a run sets it.
     */
    @Column(name = "LAST_RUN_DATE")
    private Date lastRunDate;

    /**
     * A boxed Long, so it is null until set, as opposed to 0.
     */
    @Column(name = "TOTAL_RUN_TIME")
    private Long totalRunTime;

    @Column(name = "RUN_INCOMPLETE")
    private boolean runIncomplete;

    @Column(name = "OUT_OF_DATE")
    private boolean outOfDate;

    @Column(name = "HAS_ERRORS")
    private boolean hasErrors;

    @Column(name = "HAS_WARNINGS")
    private boolean hasWarnings;

    /**
     * Used by JPA only.
     */
    protected Task() {
    }

    /**
     * The name has no setter, so a task's name is fixed once it is built.
     */
    public Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isHasRun() {
        return hasRun;
    }

    public void setHasRun(boolean hasRun) {
        this.hasRun = hasRun;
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

    public boolean isRunIncomplete() {
        return runIncomplete;
    }

    public void setRunIncomplete(boolean runIncomplete) {
        this.runIncomplete = runIncomplete;
    }

    public boolean isOutOfDate() {
        return outOfDate;
    }

    public void setOutOfDate(boolean outOfDate) {
        this.outOfDate = outOfDate;
    }

    public boolean isHasErrors() {
        return hasErrors;
    }

    public void setHasErrors(boolean hasErrors) {
        this.hasErrors = hasErrors;
    }

    public boolean isHasWarnings() {
        return hasWarnings;
    }

    public void setHasWarnings(boolean hasWarnings) {
        this.hasWarnings = hasWarnings;
    }
}
