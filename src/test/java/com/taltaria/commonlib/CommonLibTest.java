package com.taltaria.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CommonLibTest {
	Context app = RuntimeEnvironment.getApplication();
	File db = new File("/data/data/tr.taltaria.tvschedule/databases/app.db");
	File made = firstMissing(db.getParentFile());
	HttpServer server;

	private static File firstMissing(File dir) {
		return dir.getParentFile().exists() ? (dir.exists() ? null : dir) : firstMissing(dir.getParentFile());
	}

	@After
	public void tearDown() {
		db.delete();
		delete(made);
		if (server != null)
			server.stop(0);
	}

	private static void delete(File f) {
		if (f == null)
			return;
		if (f.isDirectory())
			for (File child : f.listFiles())
				delete(child);
		f.delete();
	}

	/** The channel names in the database file, and its version. */
	private String read() {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = d.rawQuery("SELECT ad FROM kanal ORDER BY id", null);
		StringBuilder names = new StringBuilder();
		while (c.moveToNext())
			names.append(c.getString(0)).append(',');
		c.close();
		names.append(" v").append(d.getVersion());
		d.close();
		return names.toString();
	}

	private void setVersion(int version, String extraChannel) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		d.execSQL("INSERT INTO kanal VALUES (9, ?)", new Object[] { extraChannel });
		d.setVersion(version);
		d.close();
	}

	@Test
	public void createDatabaseCopiesTheAssetAndSetsTheVersion() {
		CommonDB helper = new CommonDB(app);
		helper.setIsFile(true);
		helper.CreateDatabase();
		helper.close();
		assertEquals("TRT 1, v" + CommonDB.SCHEMA_VER, read());
	}

	@Test
	public void aCurrentCopyIsKeptAndAnotherVersionIsCopiedAgain() {
		CommonDB helper = new CommonDB(app);
		helper.setIsFile(true);
		helper.CreateDatabase();
		setVersion(CommonDB.SCHEMA_VER, "Yerel");
		helper.CreateDatabase();
		assertEquals("TRT 1,Yerel, v" + CommonDB.SCHEMA_VER, read());
		setVersion(CommonDB.SCHEMA_VER + 1, "Eski");
		helper.CreateDatabase();
		helper.close();
		assertEquals("TRT 1, v" + CommonDB.SCHEMA_VER, read());
	}

	@Test
	public void chunksAreJoinedInOrder() {
		CommonDB helper = new CommonDB(app);
		helper.setIsFile(true);
		helper.setChunkCount(2);
		helper.CreateDatabase();
		helper.close();
		assertEquals("ATV, v" + CommonDB.SCHEMA_VER, read());
	}

	@Test
	public void listPreferencesKeepEachValueOnce() {
		CommonPref.addPreference(app, "favorites", "3");
		CommonPref.addPreference(app, "favorites", "1");
		CommonPref.addPreference(app, "favorites", "3");
		assertEquals("3,1", CommonPref.getPreferenceCommaSperated(app, "favorites"));
		CommonPref.removePreference(app, "favorites", "3");
		CommonPref.removePreference(app, "favorites", "8");
		assertEquals("[1]", CommonPref.getPreference(app, "favorites").toString());
		CommonPref.cleanPreference(app, "favorites");
		assertEquals(0, CommonPref.getPreference(app, "favorites").size());
		assertEquals("", CommonPref.getPreferenceCommaSperated(app, "favorites"));
	}

	/** A web service whose SOAP body is the given text. */
	private CommonWebService service(final String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
					+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body.contains("Fault") ? 500 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return new CommonWebService("http://127.0.0.1:" + server.getAddress().getPort() + "/", "Svc.asmx");
	}

	@Test
	public void soapRowsGiveOneStringEach() throws Exception {
		CommonWebService ws = service("<GetResponse xmlns=\"x\"><GetResult><Row><ID>1</ID><Name>A</Name></Row>"
				+ "<Row><ID>2</ID><Name>B</Name></Row></GetResult></GetResponse>");
		ws.addParameter("Lang", "TR");
		String[] rows = ws.GetResult("Get", app);
		assertEquals(2, rows.length);
		assertEquals("anyType{ ID=2; Name=B; }", rows[1]);
	}

	@Test
	public void aSingleColumnAnswerGivesOneString() throws Exception {
		String[] rows = service("<GetResponse xmlns=\"x\"><GetResult><string>A</string><string>B</string></GetResult></GetResponse>")
				.GetResult("Get", app);
		assertEquals(1, rows.length);
		assertEquals("anyType{ string=A; string=B; }", rows[0]);
	}

	@Test
	public void withoutNetworkOrOnErrorTheResultIsNull() throws Exception {
		CommonWebService ws = service("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>Boom</faultstring></soap:Fault>");
		assertNull(ws.GetResult("Get", app));
		assertTrue(ws.getException().getMessage().contains("Boom"));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(service("<GetResponse><GetResult><string>A</string></GetResult></GetResponse>").GetResult("Get", app));
	}
}
