package com.ralnoro.ta.batch;

import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.service.util.WorkspaceSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The ECC import task: imports the ECC project at the location stored with the project into the
 * project's folder.
 */
public class EccImportTasklet extends ProjectCodeTasklet {

   @Override
   protected List<String> code(Project project) {
      List<String> lines = new ArrayList<String>();
      lines.add(projectLibraryLibnameStatement);
      lines.add(language(project));
      lines.add("%tm_ecc_import(ecc_project=" + quote(project.getProperty(Property.ECC_PROJECT_LOCATION))
              + ", destdir=" + quote(project.getDataDirectory()) + ");");
      return lines;
   }

   @Override
   protected void readBack(Project project, WorkspaceSession session) {
      // the imported project's files stay in the project's folder for the other tasks
   }
}
