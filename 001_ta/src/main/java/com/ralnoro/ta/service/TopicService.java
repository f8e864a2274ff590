/*
 * Declares topic reads, term-cutoff reads and updates, merging, splitting and topic-term map
 * building within one project, each able to fail with ObjectNotFoundException or ServiceException.
 */
package com.ralnoro.ta.service;

import com.ralnoro.ta.dto.GraphDTO;
import com.ralnoro.ta.dto.TopicDTO;

import java.util.List;

/**
 * The service reads and changes the topics of a project.
 */
public interface TopicService {

    public List<TopicDTO> list(String projectId) throws ObjectNotFoundException, ServiceException;

    public TopicDTO getById(String projectId, String topicId) throws ObjectNotFoundException, ServiceException;

    public Double getTermCutoff(String projectId, String topicId) throws ObjectNotFoundException, ServiceException;

    public TopicDTO updateTermCutoff(String projectId, String topicId, Double termCutoff)
            throws ObjectNotFoundException, ServiceException;

    /**
     * Merge takes a list and yields one TopicDTO, while split takes one and yields a list, so the
     * two mirror each other in shape.
     */
    public TopicDTO merge(String projectId, List<TopicDTO> topics) throws ObjectNotFoundException, ServiceException;

    public List<TopicDTO> split(String projectId, TopicDTO topic) throws ObjectNotFoundException, ServiceException;

    public GraphDTO generateTopicTermMap(String projectId, String topicId) throws ObjectNotFoundException, ServiceException;
}
