/*
 * Reports three separate checks as boxed flags that stay null until set, so an unset check reads
 * differently from false.
 */
package com.ralnoro.ta.dto;

/**
 * Whether a project name is taken, and whether its folder and metadata folder exist.
 */
public class ProjectExistsDTO {

    /**
     * Each flag is set on its own; nothing here ties the folder checks to whether the name is
     * taken.
     */
    private Boolean exists;
    private Boolean folderExists;
    private Boolean metadataFolderExists;

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }

    public Boolean getFolderExists() {
        return folderExists;
    }

    public void setFolderExists(Boolean folderExists) {
        this.folderExists = folderExists;
    }

    public Boolean getMetadataFolderExists() {
        return metadataFolderExists;
    }

    public void setMetadataFolderExists(Boolean metadataFolderExists) {
        this.metadataFolderExists = metadataFolderExists;
    }
}
