/*
 * Stores projects and their parts through Hibernate Criteria queries on the session bound to the
 * current Spring transaction. Every method reaches the database through session(), so each call
 * must run inside an active transaction or it fails with IllegalStateException. Parts of any
 * RuleOwner subtype share the project's saveOrUpdate and delete path.
 */
package com.ralnoro.ta.dao.impl;

import com.ralnoro.ta.dao.ProjectDAO;
import com.ralnoro.ta.model.Project;
import com.ralnoro.ta.model.RuleOwner;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.orm.hibernate4.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.Assert;

/**
 * Reads and stores the projects through Hibernate, in the current transaction.
 */
public class ProjectDAOImpl implements ProjectDAO, InitializingBean {

    /**
     * Key under which the transaction's SessionHolder is looked up; it stays null until injected.
     */
    private SessionFactory sessionFactory;

    @Override
    public Project getById(String projectId) {
        // A null id returns null without a query, because Session.get does not accept a null
        // identifier.
        return projectId == null ? null : (Project) session().get(Project.class, projectId);
    }

    @Override
    public Project getByName(String name) {
        // uniqueResult gives null when no project has the name, and throws if several projects
        // share it.
        return (Project) session().createCriteria(Project.class).add(Restrictions.eq("name", name)).uniqueResult();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Project> list(String userId, int offset, int limit) {
        // Ordering by name before paging keeps the pages stable: offset 20 with limit 10 returns
        // the 21st to 30th projects by name.
        Criteria criteria = session().createCriteria(Project.class).addOrder(Order.asc("name"));
        // A null userId adds no owner filter, so the projects of all owners are paged together.
        if (userId != null) {
            criteria.add(Restrictions.eq("userId", userId));
        }
        return criteria.setFirstResult(offset).setMaxResults(limit).list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Project> listLockedBy(String sessionId) {
        return session().createCriteria(Project.class).add(Restrictions.eq("lockedBy", sessionId)).list();
    }

    @Override
    public void save(Project project) {
        // saveOrUpdate inserts a new entity or reattaches an existing one; the SQL runs when the
        // transaction flushes.
        session().saveOrUpdate(project);
    }

    @Override
    public void delete(Project project) {
        session().delete(project);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends RuleOwner> T getPart(Class<T> type, String id) {
        // The class argument picks the mapped entity, which may be any RuleOwner subtype; the cast
        // is unchecked because Session.get returns Object.
        return id == null ? null : (T) session().get(type, id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends RuleOwner> List<T> listParts(Class<T> type, String projectId, boolean topLevel) {
        Criteria criteria = session().createCriteria(type).add(Restrictions.eq("projectId", projectId)).addOrder(Order.asc("name"));
        // Top-level parts are those whose parent is null; without topLevel, children come back in
        // the same flat list as their parents.
        if (topLevel) {
            criteria.add(Restrictions.isNull("parent"));
        }
        return criteria.list();
    }

    @Override
    public int countParts(Class<? extends RuleOwner> type, String projectId) {
        // The row-count projection comes back as a Number, so it is narrowed to int here.
        return ((Number) session().createCriteria(type).add(Restrictions.eq("projectId", projectId))
                .setProjection(Projections.rowCount()).uniqueResult()).intValue();
    }

    @Override
    public void savePart(RuleOwner part) {
        session().saveOrUpdate(part);
    }

    @Override
    public void deletePart(RuleOwner part) {
        session().delete(part);
    }

    /**
     * The session of the current transaction. Spring 3.2's SpringSessionContext does not load with
     * Hibernate 4.3, so the session is taken from where HibernateTransactionManager binds it.
     */
    protected Session session() {
        // This is null when no transaction has bound a holder for this factory on the current
        // thread.
        SessionHolder holder = (SessionHolder) TransactionSynchronizationManager.getResource(sessionFactory);
        if (holder == null) {
            throw new IllegalStateException("No transaction is active.");
        }
        return holder.getSession();
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Stops startup when the factory was never set, instead of failing on the first query.
        Assert.notNull(sessionFactory);
    }
}
