/*
 * Opens the bundled city database as a file in the app's database folder, copying the raw resource
 * there on first use. The constructor fills the shared DB_PATH, so build an instance before
 * calling openDateBase, and call closeDatabase when done.
 */
package com.obdenix.brokermarkclient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdenix.brokermarkclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 城市数据库：首次使用时把随应用发布的 china_city_name.db 复制到应用的数据库目录
 */
public class CityDBManager {
	public static final String DB_NAME = "china_city_name.db";
	/** 数据库所在目录，创建 CityDBManager 时取应用的数据库目录 */
	public static String DB_PATH;

	private final Context context;
	private SQLiteDatabase database;

	public CityDBManager(Context context) {
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	public void openDateBase() {
		File file = new File(DB_PATH, DB_NAME);
		try {
			// The copy happens only when the file is absent; later opens reuse the file already on
			// disk.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream in = context.getResources().openRawResource(R.raw.china_city_name);
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
