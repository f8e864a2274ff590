/*
 * Wraps a list of terms that starts empty and is filled through getTerms.
 */
package com.ralnoro.ta.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of terms.
 */
public class TermsDTO {

    private List<TermDTO> terms = new ArrayList<TermDTO>();

    public List<TermDTO> getTerms() {
        return terms;
    }
}
