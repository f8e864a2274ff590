/*
 * Lists and deletes the messages stored on a project. Both methods load the project through find,
 * which throws ObjectNotFoundException for an unknown id. Listing copies each message into a
 * MessageDTO inside a read-only transaction. Deleting empties the project's message collection
 * inside a read-write transaction.
 */
package com.ralnoro.ta.service.impl;

import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.dto.MessageDTO;
import com.ralnoro.ta.model.Message;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.service.MessageService;
import com.ralnoro.ta.service.ObjectNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * The service lists and deletes the messages the tasks left for a project.
 */
public class MessageServiceImpl implements MessageService, InitializingBean {

    private ProjectDAO projectDAO;

    @Override
    @Transactional(readOnly = true)
    public List<MessageDTO> list(String projectId) throws ObjectNotFoundException {
        List<MessageDTO> dtos = new ArrayList<MessageDTO>();
        // Because find throws for an unknown project, an empty result means the project exists but
        // has no messages.
        for (Message message : find(projectId).getMessages()) {
            MessageDTO dto = new MessageDTO();
            dto.setId(message.getId());
            // The enum constant's name is sent as the message type.
            dto.setType(message.getType().name());
            dto.setCategory(message.getCategory());
            dto.setMessage(message.getText());
            dto.setDateCreated(message.getDateCreated());
            dtos.add(dto);
        }
        return dtos;
    }

    @Override
    @Transactional
    public void deleteAll(String projectId) throws ObjectNotFoundException {
        // The project is managed within this transaction, so clearing its collection is how the
        // messages are removed; nothing is saved explicitly.
        find(projectId).getMessages().clear();
    }

    private Project find(String projectId) throws ObjectNotFoundException {
        Project project = projectDAO.getById(projectId);
        if (project == null) {
            throw new ObjectNotFoundException("Project " + projectId + " does not exist.");
        }
        return project;
    }

    public void setProjectDAO(ProjectDAO projectDAO) {
        this.projectDAO = projectDAO;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(projectDAO);
    }
}
