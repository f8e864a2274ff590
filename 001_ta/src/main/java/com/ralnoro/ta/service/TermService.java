/*
 * Declares term reads, term counts, keep-status changes and term-map building for one project;
 * every method can fail with ObjectNotFoundException or ServiceException.
 */
package com.ralnoro.ta.service;

import com.ralnoro.ta.dto.GraphDTO;
import com.ralnoro.ta.dto.TermDTO;
import com.ralnoro.ta.dto.TermsDTO;

import java.util.List;

/**
 * The service reads and changes the terms of a project.
 */
public interface TermService {

    public TermsDTO list(String projectId, Integer offset, Integer limit) throws ObjectNotFoundException, ServiceException;

    /**
     * Overload of list that adds a topic identifier ahead of the paging arguments.
     */
    public TermsDTO list(String projectId, String topicId, Integer offset, Integer limit)
            throws ObjectNotFoundException, ServiceException;

    public List<TermDTO> listParentTerms(String projectId, Integer offset, Integer limit, String keep)
            throws ObjectNotFoundException, ServiceException;

    public int getNumTerms(String projectId, Integer docCutoff, String keep) throws ObjectNotFoundException, ServiceException;

    /**
     * Topic overload of getNumTerms: it takes a Double topic cutoff where the project overload
     * takes an Integer document cutoff and a keep value.
     */
    public int getNumTerms(String projectId, String topicId, Double topicCutoff)
            throws ObjectNotFoundException, ServiceException;

    public void changeKeepStatus(String projectId, List<TermDTO> terms, String keep)
            throws ObjectNotFoundException, ServiceException;

    public GraphDTO generateTermMap(String projectId, Integer termKey) throws ObjectNotFoundException, ServiceException;
}
