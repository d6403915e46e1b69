/*
 * Copies the whole result of an Android Cursor into memory: first one DataColumn per result
 * column, then one DataRow per cursor row. A null or empty cursor leaves both lists empty. Rows
 * are read with moveToNext from the cursor's current position. Closing the cursor is the caller's
 * job. Errors are logged and whatever was already read is kept.
 */
package com.obdenix.brokermarkclientv2.db;

import android.database.Cursor;
import android.util.Log;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

public class DataTable {
	private ArrayList<DataRow> rows = new ArrayList<>();
	private ArrayList<DataColumn> columns = new ArrayList<>();

	public ArrayList<DataColumn> getColumns() {
		return this.columns;
	}

	public ArrayList<DataRow> getRows() {
		return this.rows;
	}

	public DataTable(final Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			try {
				this.initStructure(cursor);
				this.initData(cursor);
			} catch (Exception e) {
				Log.e("Error", "获取数据失败...\r\n" + e.toString());
			}
		}
	}

	private void initStructure(final Cursor cursor) {
		if (cursor != null && cursor.getColumnCount() > 0) {
			try {
				final int _columnCount = cursor.getColumnCount();
				for (int c = 0; c < _columnCount; ++c) {
					final DataColumn _col = new DataColumn();
					_col.setIndex(c);
					_col.setName(cursor.getColumnName(c).toLowerCase());
					// Every column gets Types.VARCHAR whatever its SQLite type; initRow picks a
					// branch from this type.
					_col.setType(Types.VARCHAR);
					this.columns.add(_col);
				}
			} catch (Exception e) {
				Log.e("Error", "初始化表结构失败...\r\n" + e.toString());
			}
		}
	}

	private void initData(final Cursor cursor) {
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					final DataRow _row = new DataRow();
					for (final DataColumn column : this.columns) {
						this.initRow(cursor, _row, column);
					}
					this.rows.add(_row);
				}
			} catch (Exception e) {
				Log.e("Error", "初始化表数据失败...\r\n" + e.toString());
			}
		}
	}

	@SuppressWarnings({"rawtypes","unchecked"})
	private void initRow(final Cursor cursor, final DataRow row, final DataColumn column) {
		try {
			// The value is read by column name. If two result columns share a name, the later
			// value replaces the earlier one in the row's Hashtable.
			final int _colIndex = cursor.getColumnIndex(column.getName());
			if (column.isInteger()) {
				row.getData().put(column.getName(), cursor.getInt(_colIndex));
			} else if (column.isDouble()) {
				row.getData().put(column.getName(), cursor.getDouble(_colIndex));
			} else if (column.isString() && cursor.getType(_colIndex) == Cursor.FIELD_TYPE_BLOB) {
				row.getData().put(column.getName(), cursor.getBlob(_colIndex));
			} else if (column.isString()) {
				// A null value is stored as "" because a Hashtable cannot hold null values.
				row.getData().put(column.getName(), cursor.getString(_colIndex) != null ? cursor.getString(_colIndex) : "");
			} else if (column.isDate()) {
				final String _dt = cursor.getString(_colIndex) != null ? cursor.getString(_colIndex) : "";
				if (_dt != null) {
					row.getData().put(column.getName(), new Date(_dt));
				}
			} else if (column.isBlob()) {
				row.getData().put(column.getName(), cursor.getBlob(_colIndex));
			}
		} catch (Exception e) {
			Log.e("Error", "获取" + column + "列数据失败...\r\n" + e.toString());
		}
	}
}
