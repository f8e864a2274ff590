/*
 * Builds the parsing code for the project's documents and, after ProjectCodeTasklet.execute
 * submits it, stores the row counts of two of the tables it writes as project properties. code()
 * picks the input table and text column from the data source and passes the stop, start and
 * synonym lists through list() when they apply. It then copies the rows marked KEEP='Y' from the
 * all-terms table into the terms table. readBack counts the parsed documents table and that kept
 * terms table, and skips any table the code did not make.
 */
package com.ralnoro.ta.batch;

import com.ralnoro.ta.model.DataSource;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.service.util.ServiceConstants;
import com.ralnoro.ta.service.util.WorkspaceSession;
import com.ralnoro.ta.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms task: parses the project's documents (the imported documents of a folder source, or
 * the column of a table source) with its language and lists, into the parsed documents, all
 * terms, kept terms and terms-by-document tables; reads back the numbers of documents and kept
 * terms.
 */
public class TermsTasklet extends ProjectCodeTasklet {

   @Override
   protected List<String> code(Project project) {
      DataSource source = project.getDataSource();
      // A null data source, or one of any type other than TABLE, reads the IN_DATA_SET_NAME table
      // of the project library and its TEXT column.
      boolean table = source != null && source.getType() == DataSource.Type.TABLE;
      List<String> lines = new ArrayList<String>();
      lines.add(projectLibraryLibnameStatement);
      lines.add(language(project));
      // For a table source, the library and table come from the source's properties; library
      // "work" with table "t1" gives work.t1.
      lines.add("%let in_docs=" + (table ? StringUtils.generateFullyQualifiedDatasetRef(source.getProperty("library"),
              source.getProperty("table")) : table(project, Property.IN_DATA_SET_NAME)) + ";");
      lines.add("%let text_var=" + (table ? source.getProperty("column") : "TEXT") + ";");
      lines.add("%tm_parse(docs=&in_docs, text_var=&text_var, language=&language"
              + list(project, Property.USE_STOP_LIST, Property.STOP_LIST, "stop")
              + list(project, Property.USE_START_LIST, Property.START_LIST, "start")
              + list(project, Property.USE_SYNONYM_LIST, Property.SYNONYM_LIST, "synonym")
              + ", sentiment=" + (project.getBooleanProperty(Property.APPLY_SENTIMENT) ? 1 : 0)
              + ", numchars=" + ServiceConstants.DOCUMENT_SUMMARY_SIZE
              + ", out_docs=" + table(project, Property.OUT_DOCS_DATA_SET_NAME)
              + ", terms=" + table(project, Property.ALL_TERMS_DATA_SET_NAME)
              + ", out=" + table(project, Property.OUT_DATA_SET_NAME) + ");");
      // The kept terms table is a filtered copy of the all-terms table, and readBack counts it as
      // NUM_TERMS.
      lines.add("data " + table(project, Property.TERMS_DATA_SET_NAME) + "; set "
              + table(project, Property.ALL_TERMS_DATA_SET_NAME) + " (where=(KEEP='Y')); run;");
      return lines;
   }

   private static String list(Project project, String useProperty, String listProperty, String name) {
      String list = project.getProperty(listProperty);
      // A list is passed only when its use property is true and the list is non-null and
      // non-empty; with use true and list "mystop", name "stop" gives ", stop=mystop". In every
      // other case the parameter is left out.
      return project.getBooleanProperty(useProperty) && list != null && !list.isEmpty() ? ", " + name + "=" + list : "";
   }

   @Override
   protected void readBack(Project project, WorkspaceSession session) throws Exception {
      String documents = count(project, session, Property.OUT_DOCS_DATA_SET_NAME);
      // A null count leaves NUM_DOCUMENTS at its previous value instead of clearing it.
      if (documents != null) {
         project.setProperty(Property.NUM_DOCUMENTS, documents);
      }
      String terms = count(project, session, Property.TERMS_DATA_SET_NAME);
      if (terms != null) {
         project.setProperty(Property.NUM_TERMS, terms);
      }
   }
}
