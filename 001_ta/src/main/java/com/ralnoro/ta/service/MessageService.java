package com.ralnoro.ta.service;

import com.ralnoro.ta.dto.MessageDTO;

import java.util.List;

/**
 * The service lists and deletes the messages of a project.
 */
public interface MessageService {

    public List<MessageDTO> list(String projectId) throws ServiceException, ObjectNotFoundException;

    public void deleteAll(String projectId) throws ServiceException, ObjectNotFoundException;
}
