/*
 * Carries one task's state as a mutable bean keyed by task name: whether it exists, is running or
 * has run, whether the run was incomplete or is out of date, whether it has errors or warnings,
 * and its last run date and total run time.
 */
package com.ralnoro.ta.dto;

import java.util.Date;

/**
 * The state of one task of a project.
 */
public class TaskDTO {

    private String name;
    /**
     * All flags are boxed, so any of them can be null when a caller never set it; nothing here
     * keeps them consistent with each other, such as running and hasRun.
     */
    private Boolean exists;
    private Boolean running;
    private Boolean hasRun;
    private Boolean runIncomplete;
    private Boolean outOfDate;
    private Boolean hasErrors;
    private Boolean hasWarnings;
    /**
     * The Date is stored and returned as the same instance, so changes to it show through; the run
     * time is a boxed Long with no unit fixed here.
     */
    private Date lastRunDate;
    private Long totalRunTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }

    public Boolean getRunning() {
        return running;
    }

    public void setRunning(Boolean running) {
        this.running = running;
    }

    public Boolean getHasRun() {
        return hasRun;
    }

    public void setHasRun(Boolean hasRun) {
        this.hasRun = hasRun;
    }

    public Boolean getRunIncomplete() {
        return runIncomplete;
    }

    public void setRunIncomplete(Boolean runIncomplete) {
        this.runIncomplete = runIncomplete;
    }

    public Boolean getOutOfDate() {
        return outOfDate;
    }

    public void setOutOfDate(Boolean outOfDate) {
        this.outOfDate = outOfDate;
    }

    public Boolean getHasErrors() {
        return hasErrors;
    }

    public void setHasErrors(Boolean hasErrors) {
        this.hasErrors = hasErrors;
    }

    public Boolean getHasWarnings() {
        return hasWarnings;
    }

    public void setHasWarnings(Boolean hasWarnings) {
        this.hasWarnings = hasWarnings;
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
}
