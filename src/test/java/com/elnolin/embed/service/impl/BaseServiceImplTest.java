/*
 * Checks BaseServiceImpl's reads against a SQLite database created afresh for each test in a JUnit
 * temporary folder. open() builds the DBHelper, hands it to Platform and seeds five Seat rows.
 * Each test then reads them back through QueryBuilder conditions, paging with offsets, or raw SQL
 * with callbacks, and close() releases the helper after the test.
 */
package com.elnolin.embed.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.embed.regist.TableClassRegist;
import com.elnolin.embed.support.OneCallback;
import com.elnolin.embed.support.SqlQueryBuilder;
import com.elnolin.query.QueryBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The SQLite reads on a fresh database made from embed/schema.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DBHelper dbHelper;

	private BaseServiceImpl baseService;

	@Before
	public void open() {
		dbHelper = new DBHelper(new File(folder.getRoot(), "cash.db"));
		// Set before the seeding loop, whose saveProtocol calls are not given the helper directly.
		Platform.setDbHelper(dbHelper);
		baseService = new BaseServiceImpl(dbHelper, new TableClassRegist(Seat.class));
		// For i = 1..5, i <= 3 puts seats 1 to 3 in area "a" and seats 4 and 5 in "b"; sort codes
		// equal i and names are S1..S5, which the counts and orders below rely on.
		for (int i = 1; i <= 5; i++) {
			Seat seat = new Seat();
			seat.setAreaId(i <= 3 ? "a" : "b");
			seat.setSortCode(i);
			seat.setName("S" + i);
			seat.setIsValid(Base.TRUE);
			seat.saveProtocol();
		}
	}

	@After
	public void close() {
		dbHelper.close();
	}

	@Test
	public void queriesByConditionsAndOrder() {
		assertEquals(3, baseService.query(Seat.class, QueryBuilder.newInstance().eq("AREAID", "a")).size());
		List<Seat> seats = baseService.query(Seat.class,
				QueryBuilder.newInstance().in("AREAID", Arrays.asList("a", "b")).orderByDesc("SORTCODE"));
		assertEquals(5, seats.size());
		assertEquals(Integer.valueOf(5), seats.get(0).getSortCode());
		QueryBuilder<Seat> either = QueryBuilder.newInstance();
		// newCriteria opens a second group, so the two equality conditions are expected to match
		// either row (sort code 1 or 5), giving 2 rather than 0.
		either.eq("SORTCODE", 1).newCriteria().eq("SORTCODE", 5);
		assertEquals(2, baseService.query(Seat.class, either).size());
		// An equality with a null value is expected to add no restriction, so all 5 seeded rows
		// come back.
		assertEquals(5, baseService.query(Seat.class, QueryBuilder.newInstance().eq("AREAID", null)).size());
		// Only sort codes 4 and 5 are greater than 3.
		assertEquals(2, baseService.count(Seat.class, QueryBuilder.newInstance().gt("SORTCODE", 3)));
	}

	@Test
	public void getsByIdOrNull() {
		Seat first = baseService.query(Seat.class, QueryBuilder.newInstance().eq("SORTCODE", 1)).get(0);
		assertEquals("S1", baseService.get(Seat.class, first.getId()).getName());
		assertNull(baseService.get(Seat.class, "none"));
	}

	@Test
	public void pagesAndOffsets() {
		QueryBuilder<Seat> all = QueryBuilder.newInstance();
		all.orderByAsc("SORTCODE");
		// Over sort codes 1..5 ascending, page 2 of size 2 holds 3 and 4, and 5 records make
		// ceil(5 / 2) = 3 pages.
		Page<Seat> page = baseService.query(Seat.class, all, 2, 2);
		assertEquals(5, page.getRecordCount());
		assertEquals(3, page.getPageCount());
		assertEquals(Integer.valueOf(3), page.getRecords().get(0).getSortCode());
		// Here 4 rows are skipped and at most 2 taken, which leaves only the row with sort code 5.
		List<Seat> rest = baseService.queryForList(Seat.class, all, 4, 2);
		assertEquals(1, rest.size());
		assertEquals(Integer.valueOf(5), rest.get(0).getSortCode());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void selectsWithSqlAndCallbacks() {
		SqlQueryBuilder sqb = new SqlQueryBuilder("select count(*) from SEAT where");
		sqb.addSql("AREAID=?", new String[] { "b" });
		// Counts area "b", which holds seats 4 and 5; the integer callback turns the single cell
		// into 2.
		assertEquals(Integer.valueOf(2), baseService.selectOne(Integer.class, sqb, OneCallback.INT_EXECUTE_CALLBACK));
		List<Seat> seats = baseService.selectList(Seat.class,
				"select NAME, SORTCODE from SEAT where SORTCODE<=? order by SORTCODE", new String[] { "2" });
		// SORTCODE <= 2 in ascending order yields S1 then S2, so index 1 is S2.
		assertEquals("S2", seats.get(1).getName());
	}
}
