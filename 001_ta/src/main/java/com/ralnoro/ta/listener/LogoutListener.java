/*
 * On each Spring Security session-destroyed event, asks the project service to reset locked
 * projects for that session. The service comes from the setter, and afterPropertiesSet checks it
 * at startup.
 */
package com.ralnoro.ta.listener;

import com.ralnoro.ta.service.ProjectService;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationListener;
import org.springframework.security.core.session.SessionDestroyedEvent;
import org.springframework.util.Assert;

public class LogoutListener implements ApplicationListener<SessionDestroyedEvent>, InitializingBean {

    private ProjectService projectService;

    private static final Logger logger = Logger.getLogger(LogoutListener.class);

	@Override
	public void onApplicationEvent(SessionDestroyedEvent event) {
	    logger.log(Level.INFO, "Inside LogoutListener");

	    // The event id is the id of the destroyed session.
	    projectService.resetLockedProjects(event.getId());
	}

	public void setProjectService(ProjectService projectService) {
		this.projectService = projectService;
	}

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(projectService);
    }
}
