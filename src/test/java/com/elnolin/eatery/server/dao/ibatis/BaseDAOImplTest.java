/*
 * Runs the generic DAO against a live PostgreSQL database whose connection comes from the jdbc.*
 * settings. startContext builds a small Spring context once for the class, in a fixed order: data
 * source, schema loader, DAO, then a transaction manager on the same data source. Both tests share
 * the static DAO and context, and they write every row under one random entity id. cleanUp deletes
 * the rows under that id from the two tables the tests touch, so the tests leave nothing behind
 * whatever order they run in. Assertions rely on rows being ordered by name, which byEntity sets.
 */
package com.elnolin.eatery.server.dao.ibatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.elnolin.bo.Base;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.impl.EaterySettings;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The generic DAO against the PostgreSQL of {@code scripts/db start} (settings jdbc.*): a small
 * Spring context with the DataSource, the schema loader, the DAO and a transaction manager. Rows
 * are written under an entity id of their own and removed afterwards.
 */
public class BaseDAOImplTest {

	/**
	 * Drawn once per test-class run, so rows from concurrent or earlier runs never match the
	 * ENTITYID filters, and cleanUp can delete exactly this run's rows.
	 */
	private static final String ENTITY_ID = UUID.randomUUID().toString();

	private static GenericApplicationContext context;

	private static IBaseDAO dao;

	@BeforeClass
	public static void startContext() {
		context = new GenericApplicationContext();
		// Registers the processors that handle annotations such as @Autowired on the beans.
		// Without them, bean definitions registered by class alone would get no injected
		// collaborators.
		AnnotationConfigUtils.registerAnnotationConfigProcessors(context);
		RootBeanDefinition dataSource = new RootBeanDefinition(SimpleDriverDataSource.class);
		// If url or username is unset, a null reaches the data source and connecting fails at the
		// first query. The password falls back to an empty string.
		dataSource.getPropertyValues().add("driverClass", org.postgresql.Driver.class)
				.add("url", EaterySettings.get("jdbc.url", null))
				.add("username", EaterySettings.get("jdbc.username", null))
				.add("password", EaterySettings.get("jdbc.password", ""));
		context.registerBeanDefinition("dataSource", dataSource);
		context.registerBeanDefinition("schemaLoader", new RootBeanDefinition(SchemaLoader.class));
		context.registerBeanDefinition("baseDAO", new RootBeanDefinition(BaseDAOImpl.class));
		RootBeanDefinition transactionManager = new RootBeanDefinition(DataSourceTransactionManager.class);
		// A reference by bean name, so the transaction manager gets the same DataSource instance
		// the DAO uses; the rollback test depends on that.
		transactionManager.getPropertyValues().add("dataSource", new RuntimeBeanReference("dataSource"));
		context.registerBeanDefinition("transactionManager", transactionManager);
		// Instantiates and wires every registered bean; from here on the schema loader has run its
		// part of startup.
		context.refresh();
		// Lookup by type needs exactly one IBaseDAO bean in the context, which is the baseDAO
		// registered above.
		dao = context.getBean(IBaseDAO.class);
	}

	@AfterClass
	public static void cleanUp() {
		// context stays null if startContext failed before assigning it; then there is nothing to
		// clean or close.
		if (context != null) {
			JdbcTemplate jdbcTemplate = new JdbcTemplate(context.getBean(DataSource.class));
			// The table name is quoted because user is a reserved word in PostgreSQL.
			jdbcTemplate.update("delete from \"user\" where ENTITYID = ?", ENTITY_ID);
			jdbcTemplate.update("delete from CONFIG where ENTITYID = ?", ENTITY_ID);
			context.close();
		}
	}

	@Test
	public void savesQueriesUpdatesAndDeletes() {
		// save fills the generated fields on the returned object: id, version 0, the valid flag
		// and the create time.
		User anna = dao.save(user("anna", 1));
		assertNotNull(anna.getId());
		assertEquals(Integer.valueOf(0), anna.getLastVer());
		assertEquals(Base.TRUE, anna.getIsValid());
		assertNotNull(anna.getCreateTime());
		dao.save(user("bob", 0));
		dao.save(user("carl", 1));
		dao.save(user("dora", 0));

		User read = dao.get(User.class, anna.getId());
		assertEquals("anna", read.getName());
		assertEquals(Short.valueOf((short) 1), read.getIsSupper());
		assertEquals(anna.getCreateTime(), read.getCreateTime());
		// An unknown id yields null rather than an exception.
		assertNull(dao.get(User.class, "no such id"));

		// (supper and name like 'a%') or name in (bob, zed); the Integer 1 is compared as smallint
		QueryBuilder<User> qb = new QueryBuilder<User>();
		// The first criteria group is ANDed: supper 1 and a name starting with "a". Of the four
		// rows, only "anna" passes, because "carl" has supper 1 but does not start with "a".
		qb.eq("ENTITYID", ENTITY_ID).eq("ISSUPPER", 1).like("NAME", "a%");
		// newCriteria opens a second group that is ORed with the first. It repeats the ENTITYID
		// filter because that filter does not carry over between groups. "bob" matches the IN list
		// and "zed" matches nothing.
		qb.newCriteria().eq("ENTITYID", ENTITY_ID).in("NAME", Arrays.asList("bob", "zed"));
		qb.orderByDesc("NAME");
		// Descending by name, the two matches come back as bob, then anna.
		assertEquals(Arrays.asList("bob", "anna"), names(dao.query(User.class, qb)));

		assertEquals(4, dao.count(User.class, byEntity()));
		// Page 2 with page size 3 over the four rows sorted by name (anna, bob, carl, dora):
		// pageCount is ceil(4/3) = 2, and the second page holds only the fourth row, dora.
		Page<User> page = dao.query(User.class, byEntity(), 2, 3);
		assertEquals(4, page.getRecordCount());
		assertEquals(2, page.getPageCount());
		assertEquals(Arrays.asList("dora"), names(page.getRecords()));
		// As the expected list shows, the two numbers here skip one row and take two, giving bob
		// and carl rather than a page.
		assertEquals(Arrays.asList("bob", "carl"), names(dao.queryForList(User.class, byEntity(), 1, 2)));

		User example = new User();
		example.setEntityId(ENTITY_ID);
		example.setName("carl");
		// find matches on the example's non-null fields, here entity id and name.
		assertEquals(Arrays.asList("carl"), names(dao.find(User.class, example)));

		// optimistic update: the stale copy (version 0) fails after the first update
		User stale = dao.get(User.class, anna.getId());
		read.setName("anna2");
		// Succeeds because the row is still at version 0. One row changes, and the DAO raises the
		// object's version to 1.
		assertEquals(1, dao.update(read));
		assertEquals(Integer.valueOf(1), read.getLastVer());
		stale.setName("lost");
		// The row is now at version 1, so the stale copy's version check matches no row. The
		// result is 0, the copy's version stays 0 and the stored name is kept.
		assertEquals(0, dao.update(stale));
		assertEquals(Integer.valueOf(0), stale.getLastVer());
		assertEquals("anna2", dao.get(User.class, anna.getId()).getName());

		// Delete also checks the version: 0 no longer matches, so the row survives. Deleting with
		// the current version 1 removes it.
		dao.delete(User.class, anna.getId(), 0);
		assertNotNull(dao.get(User.class, anna.getId()));
		dao.delete(User.class, anna.getId(), 1);
		assertNull(dao.get(User.class, anna.getId()));
	}

	@Test
	public void columnConstantAndTransaction() {
		// Config.value is column VAL
		Config config = new Config();
		config.setEntityId(ENTITY_ID);
		config.setValue("v1");
		dao.save(config);
		QueryBuilder<Config> qb = new QueryBuilder<Config>();
		// Criteria take column names, not property names, so the value property is filtered under
		// its column VAL.
		qb.eq("ENTITYID", ENTITY_ID).eq("VAL", "v1");
		assertEquals(1, dao.count(Config.class, qb));

		// the DAO writes in the Spring transaction: rolled back, the row is gone
		final User user = user("eve", 0);
		// A TransactionTemplate over the context's manager binds a connection to the thread. The
		// DAO writes through that connection, so its save and get both happen inside the
		// transaction.
		new TransactionTemplate(context.getBean(DataSourceTransactionManager.class))
				.execute(new TransactionCallbackWithoutResult() {

					@Override
					protected void doInTransactionWithoutResult(TransactionStatus status) {
						dao.save(user);
						assertNotNull(dao.get(User.class, user.getId()));
						// Marks the transaction for rollback instead of throwing, so execute
						// returns normally and the insert is undone.
						status.setRollbackOnly();
					}
				});
		// The row seen inside the transaction is gone after the rollback, which proves the DAO did
		// not write on a separate auto-committed connection.
		assertNull(dao.get(User.class, user.getId()));
	}

	/**
	 * Every user row carries this run's entity id, so the cleanup covers it.
	 */
	private static User user(String name, int supper) {
		User user = new User();
		user.setEntityId(ENTITY_ID);
		user.setName(name);
		user.setIsSupper((short) supper);
		return user;
	}

	/**
	 * Sorted by name ascending; the paging and list assertions depend on this order.
	 */
	private static QueryBuilder<User> byEntity() {
		QueryBuilder<User> qb = new QueryBuilder<User>();
		qb.eq("ENTITYID", ENTITY_ID).orderByAsc("NAME");
		return qb;
	}

	private static List<String> names(List<User> users) {
		List<String> names = new ArrayList<String>();
		for (User user : users) {
			names.add(user.getName());
		}
		return names;
	}
}
