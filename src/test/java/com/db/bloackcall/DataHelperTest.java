/*
 * Checks DataHelper against the app's own tables. executeQuery reports success as a boolean,
 * getRecordSet returns each row as a JSONObject keyed by column name, and lastInsertedRowId reads
 * the largest id. Each test ends with CloseDb on the helper its instance opened.
 */
package com.db.bloackcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest
{
	/**
	 * JUnit builds a new instance for each test, so every test opens its own connection in the
	 * field initialiser and must close it itself.
	 */
	private final DataHelper helper = new DataHelper(RuntimeEnvironment.getApplication()).open();

	@Test
	public void rowsComeBackAsJsonObjectsWithJsonCellsNested() throws Exception
	{
		assertTrue(helper.executeQuery("insert into black_listno_tbl_new(id, phone_no, name) values(3, '12345', '{\"first\":\"Ann\"}')"));
		JSONArray rows = helper.getRecordSet("select id, phone_no, name from black_listno_tbl_new");
		helper.CloseDb();
		assertEquals(1, rows.length());
		JSONObject row = rows.getJSONObject(0);
		// The integer id 3 comes back as the string "3", so cells are read as text rather than
		// typed values.
		assertEquals("3", row.get("id"));
		assertEquals("12345", row.get("phone_no"));
		// The name cell held JSON text, so getRecordSet nests it as a JSONObject rather than
		// returning it as a plain string.
		assertEquals("Ann", row.getJSONObject("name").getString("first"));
	}

	@Test
	public void failingSqlGivesFalse()
	{
		assertFalse(helper.executeQuery("insert into no_such_table values(1)"));
		helper.CloseDb();
	}

	@Test
	public void lastInsertedRowIdIsTheLargestIdOrZero()
	{
		// An empty table gives 0 rather than failing.
		assertEquals(0, helper.lastInsertedRowId("patern_listno_tbl_new", "id"));
		helper.executeQuery("insert into patern_listno_tbl_new(id, patern_no) values(3, 'a')");
		helper.executeQuery("insert into patern_listno_tbl_new(id, patern_no) values(7, 'b')");
		helper.executeQuery("insert into patern_listno_tbl_new(id, patern_no) values(5, 'c')");
		// The ids are inserted as 3, 7, 5, yet the answer is 7, so the result is the largest id
		// and not the one inserted last.
		assertEquals(7, helper.lastInsertedRowId("patern_listno_tbl_new", "id"));
		helper.CloseDb();
	}
}
