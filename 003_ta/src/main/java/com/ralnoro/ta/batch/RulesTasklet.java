/*
 * Builds and submits the rule code for either concepts or categories, as the categories flag
 * chooses, and afterwards sets each part's matched document count. code() emits the libname and
 * language lines, one rule macro per usable part, then one call that compiles the rules into a
 * binary under the project's server path and writes the results table. ProjectCodeTasklet.execute
 * submits those lines and then calls readBack, which groups that results table by name.
 * resultsProperty() and parts() serve both steps, so the table written and the table read are the
 * same, and so are the parts listed.
 */
package com.ralnoro.ta.batch;

import com.ralnoro.ta.model.Category;
import com.ralnoro.ta.model.Concept;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.Property;
import com.ralnoro.ta.model.RuleOwner;
import com.ralnoro.ta.service.util.ServiceConstants;
import com.ralnoro.ta.service.util.WorkspaceSession;
import com.ralnoro.ta.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The concepts or the categories task: compiles the project's valid rules into its binary in
 * the project's folder, applies them to the parsed documents into the results table, and reads
 * back how many documents each concept or category matched.
 */
public class RulesTasklet extends ProjectCodeTasklet {

   /**
    * False until setCategories(true) is called, so the task acts as the concepts task by default.
    */
   private boolean categories;

   @Override
   protected List<String> code(Project project) {
      List<String> lines = new ArrayList<String>();
      lines.add(projectLibraryLibnameStatement);
      lines.add(language(project));
      String macro = categories ? "%tm_category_rule" : "%tm_concept_rule";
      for (RuleOwner part : parts(project)) {
         // Invalid parts and parts without a rule value are left out of the code; readBack still
         // gives them a count, 0 when the results hold none of their names.
         if (part.isValid() && part.getValue() != null) {
            // The two kinds of rule text are normalised differently; for categories, lines are
            // joined and spaces outside quotes dropped.
            String rule = categories ? StringUtils.fixRuleValueForMcat(part.getValue()) : StringUtils.fixRuleValue(part.getValue());
            String options = "";
            if (!categories) {
               Concept concept = (Concept) part;
               // The cast holds because parts() lists Concept rows whenever categories is false.
               // Booleans go in as 1 or 0, for example "enabled=1, priority=10, case_sensitive=0".
               options = ", enabled=" + (concept.isEnabled() ? 1 : 0) + ", priority=" + concept.getPriority()
                       + ", case_sensitive=" + (concept.isCaseSensitive() ? 1 : 0);
            }
            lines.add(macro + "(name=" + quote(part.getName()) + options + ", rule=" + quote(rule) + ");");
         }
      }
      // Predefined concepts are passed only by the concepts task, and only when the project's
      // include property is true; otherwise the parameter is left out.
      String predefined = !categories && project.getBooleanProperty(Property.INCLUDE_PREDEFINED_CONCEPTS)
              ? ", predefined=" + quote(project.getProperty(Property.PREDEFINED_CONCEPTS)) : "";
      // docs is the same table that the terms task writes as out_docs, so this input exists only
      // after that task has run.
      lines.add((categories ? "%tm_categories" : "%tm_concepts") + "(docs=" + table(project, Property.OUT_DOCS_DATA_SET_NAME)
              + ", language=&language" + predefined + ", binary=" + quote(StringUtils.generateFilePath(project.getServerPath(),
              categories ? ServiceConstants.CATEGORY_BINARY : ServiceConstants.CONCEPT_BINARY, ServiceConstants.PATH_SEPARATOR))
              + ", out=" + table(project, resultsProperty()) + ");");
      return lines;
   }

   @Override
   protected void readBack(Project project, WorkspaceSession session) throws Exception {
      // When the results table was not made, count() returns null and every part keeps its
      // previous count.
      if (count(project, session, resultsProperty()) == null) {
         return;
      }
      Map<String, Integer> matched = new HashMap<String, Integer>();
      // One row per concept or category name, with the number of distinct documents matched; a
      // document that matches the same name several times counts once.
      for (List<String> row : session.query("SELECT " + (categories ? "_category_" : "_concept_") + ", COUNT(DISTINCT _document_) FROM "
              + table(project, resultsProperty()) + " GROUP BY " + (categories ? "_category_" : "_concept_"))) {
         matched.put(row.get(0), Integer.valueOf(row.get(1)));
      }
      for (RuleOwner part : parts(project)) {
         // Lookup is by name, so two parts that share a name get the same count.
         Integer documents = matched.get(part.getName());
         part.setNumDocuments(documents == null ? 0 : documents);
      }
   }

   private String resultsProperty() {
      return categories ? Property.CATEGORY_RESULTS_DATA_SET_NAME : Property.CONCEPT_RESULTS_DATA_SET_NAME;
   }

   /**
    * Called by both code() and readBack(), so each step lists the parts afresh from the DAO.
    */
   private List<? extends RuleOwner> parts(Project project) {
      if (categories) {
         return projectDAO.listParts(Category.class, project.getId(), false);
      }
      return projectDAO.listParts(Concept.class, project.getId(), false);
   }

   /**
    * True for the categories task, false for the concepts task.
    */
   public void setCategories(boolean categories) {
      this.categories = categories;
   }
}
