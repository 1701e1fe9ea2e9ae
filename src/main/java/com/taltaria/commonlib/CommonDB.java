package com.taltaria.commonlib;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonDB extends SQLiteOpenHelper {

	public SQLiteDatabase mydatabase;
	private String DATABASE_PATH = "/data/data/%s/databases/";
	private static String DATABASE_NAME = "app.db";
	public static int SCHEMA_VER = 1;
	private final Context mycontext;
	private boolean ISFILE = false;
	private int CHUNKCOUNT = 0;

	public CommonDB(Context context) {
		/**
		 * Constructor for database name
		 */
		super(context, DATABASE_NAME, null, SCHEMA_VER);
		// DATABASE_PATH holds a %s placeholder that is filled with the package name once here.
		DATABASE_PATH = String.format(DATABASE_PATH, context.getPackageName());
		this.mycontext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void setChunkCount(int _count) {
		CHUNKCOUNT = _count;
	}

	public void setIsFile(boolean _val) {
		ISFILE = _val;
	}

	public void CreateDatabase() {
		/**
		 * This method will create database. If enabled, the database file is
		 * copied from the assets directory.
		 */
		createDB();
	}

	private void createDB() {
		/**
		 * Create the database if it does not exist
		 */
		try {
			// When the file exists with the current SCHEMA_VER, nothing is copied and the existing
			// data is kept.
			if (!DBExist()) {
				// If the database file is in the assets directory copy it
				// to the mobile database, then set the database version
				if (ISFILE)
					this.copyDBFromResource();

				// The version is written after the copy so that the next DBExist call sees
				// SCHEMA_VER and skips the copy.
				this.SetVersion();
			}
			// Opening through the helper after the version is set means onCreate and onUpgrade,
			// both empty, do not run on the copied file.
			this.getReadableDatabase();

		} catch (SQLException ex) {
			Log.e("CommonDB", "database could not be created or opened", ex);
			throw ex;
		}
	}

	public void SetVersion() {
		mydatabase = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + DATABASE_NAME, null);
		if (mydatabase != null) {
			mydatabase.setVersion(SCHEMA_VER);
			mydatabase.close();
		}

	}

	public boolean DBExist() {
		boolean ret = false;
		try {
			// A failed open is only logged; mydatabase then keeps any earlier handle, so the null
			// check below may see a stale object.
			mydatabase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLException ex) {
			Log.e("CommonDB", "database not found", ex);
		}
		if (mydatabase != null) {
			// A version mismatch counts as absent, so createDB copies the asset over the file
			// again and resets the version.
			if (mydatabase.getVersion() != SCHEMA_VER) {
				mydatabase.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
				mydatabase.close();
			} else {
				mydatabase.close();
				ret = true;
			}
		}
		return ret;
	}

	private void copyDBFromResource() {
		// input stream to read the database asset
		InputStream myInput = null;
		OutputStream myOutput = null;
		String outFileName = DATABASE_PATH + DATABASE_NAME;

		try {
			byte[] buffer = new byte[1024];
			int length;

			File df = new File(DATABASE_PATH);
			if (!df.exists())
				df.mkdirs();

			// With CHUNKCOUNT 0 the single asset app.db is copied; with 3 the assets 1app.db,
			// 2app.db and 3app.db are concatenated.
			if (CHUNKCOUNT == 0) {

				myInput = mycontext.getAssets().open(DATABASE_NAME);

				myOutput = new FileOutputStream(outFileName);

				// read returns -1 at end of stream, which ends the loop.
				while ((length = myInput.read(buffer)) > 0) {

					myOutput.write(buffer, 0, length);

				}
			} else {
				// chunks are named 1app.db, 2app.db, ... and appended in order
				myOutput = new FileOutputStream(outFileName);
				for (int j = 1; j <= CHUNKCOUNT; j++) {
					myInput = mycontext.getAssets().open(j + DATABASE_NAME);
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}
					myInput.close();
				}
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			// In the chunk branch each chunk's stream is closed already.
			myInput.close();

		} catch (IOException e) {
			// Copy failures become an Error, which the SQLException handler in createDB does not
			// catch.
			throw new Error(e.getMessage() + e.getStackTrace());
		} finally {
			// also closes the streams after a failure; closing them again after a copy does no harm
			try {
				if (myInput != null)
					myInput.close();
				if (myOutput != null)
					myOutput.close();
			} catch (IOException e) {
			}
		}
	}

	public void openDatabase() throws SQLException {

		// Open the database
		mydatabase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		// Closes the handle opened by openDatabase before the helper closes its own.
		if (mydatabase != null)
			mydatabase.close();

		super.close();

	}

}
