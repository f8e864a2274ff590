/*
 * Checks how JaxbHelper turns DTO trees of terms, concepts and categories into JAXB classes, and
 * how it cuts parent and child links so the converted graph stays shallow. The term and concept
 * helpers build DTOs; concept also adds the new node to its parent's children, so links are set
 * both ways.
 */
package com.ralnoro.ta.controller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralnoro.ta.controller.jaxb.Category;
import com.ralnoro.ta.controller.jaxb.Concept;
import com.ralnoro.ta.controller.jaxb.Term;
import com.ralnoro.ta.controller.jaxb.Terms;
import com.ralnoro.ta.dto.CategoryDTO;
import com.ralnoro.ta.dto.ConceptDTO;
import com.ralnoro.ta.dto.TermDTO;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class JaxbHelperTest {

    @Test
    public void termsNamingTheSameParentShareOneParent() {
        TermDTO parent = term(1, "run");
        TermDTO running = term(2, "running");
        running.setParent(parent);
        TermDTO ran = term(3, "ran");
        ran.setParent(parent);
        parent.setChildren(new LinkedList<TermDTO>(Arrays.asList(running, ran)));

        // Items come back in input order, so indexes 0 and 1 are the children and index 2 is the
        // parent.
        Terms terms = JaxbHelper.convertTerms(Arrays.asList(running, ran, parent));
        // Both children's converted parents must be the same object, not two equal copies.
        assertSame(terms.getItems().get(0).getParent(), terms.getItems().get(1).getParent());
        Term parentTerm = terms.getItems().get(2);
        assertEquals(2, parentTerm.getChildren().size());
        // A parent reached through a child is converted flat: it has no parent of its own and an
        // empty child list, which stops the recursion.
        assertNull(parentTerm.getChildren().get(0).getParent().getParent());
        assertEquals(0, parentTerm.getChildren().get(0).getParent().getChildren().size());
    }

    @Test
    public void conceptsConvertToTheirDepthWithoutTheTopParent() {
        // Builds the chain Top, a, b, c, where each node is the child of the one before.
        ConceptDTO top = concept("Top", null);
        ConceptDTO a = concept("a", top);
        ConceptDTO b = concept("b", a);
        concept("c", b);
        a.setValue("CLASSIFIER:x");

        // At depth 0, b has no children. Its parent a comes across as a name only, without a's
        // parent or a's value.
        Concept converted = JaxbHelper.convertConcept(b, null, 0, true);
        assertEquals(0, converted.getChildren().size());
        assertEquals("a", converted.getParent().getName());
        assertNull(converted.getParent().getParent());
        assertNull(converted.getParent().getValue());

        // At depth 1, a keeps its value and gets child b, and b's children are empty because the
        // depth is used up.
        Concept deep = JaxbHelper.convertConcept(a, null, 1, true);
        assertEquals("CLASSIFIER:x", deep.getValue());
        assertEquals("b", deep.getChildren().get(0).getName());
        assertEquals(0, deep.getChildren().get(0).getChildren().size());
    }

    @Test
    public void categoriesExposeOnlyTheParentIdAndName() {
        CategoryDTO parent = new CategoryDTO();
        parent.setId("p");
        parent.setName("sports");
        CategoryDTO child = new CategoryDTO();
        child.setName("golf");
        child.setParent(parent);
        parent.getChildren().add(child);

        // The child's parent appears only as an id and a name.
        Category category = JaxbHelper.convertCategory(child, null, 1);
        assertEquals("p", category.getParentId());
        assertEquals("sports", category.getParentName());
        // Depth 1 includes golf under sports; depth 0 includes no children.
        assertEquals(1, JaxbHelper.convertCategory(parent, null, 1).getChildren().size());
        assertEquals(0, JaxbHelper.convertCategory(parent, null, 0).getChildren().size());
    }

    private static TermDTO term(int key, String value) {
        TermDTO term = new TermDTO();
        term.setKey(key);
        term.setValue(value);
        return term;
    }

    private static ConceptDTO concept(String name, ConceptDTO parent) {
        ConceptDTO concept = new ConceptDTO();
        concept.setName(name);
        concept.setParent(parent);
        if (parent != null) {
            parent.getChildren().add(concept);
        }
        return concept;
    }
}
