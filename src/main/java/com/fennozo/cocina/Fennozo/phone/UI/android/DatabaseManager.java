/*
 * Stores server settings and kind data in fennozo.db through a DatabaseHelper. The helper field
 * stays null until init runs, so init must be called first. Each save counts the rows with that
 * name, then updates them or inserts a new one, so a name gets a single row as long as rows are
 * written only here. The query and save methods each open the database and close it before
 * returning normally.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseManager
{
  static DatabaseManager instance = null;
  Context context = null;
  /**
   * Null until init is called.
   */
  DatabaseHelper helper = null;

  public DatabaseManager(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Creates the manager on the first call only. The Context passed then is kept, and later
   * arguments are ignored.
   */
  public static DatabaseManager getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new DatabaseManager(paramContext);
    return instance;
  }

  /**
   * Returns the ip, port, user and pass of the first row whose serverName matches, or null when no
   * row matches or the query throws.
   */
  public ServerConfig queryServer(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = this.helper.getReadableDatabase();
    ServerConfig localServerConfig = null;
    try
    {
      Cursor localCursor = localSQLiteDatabase.rawQuery("SELECT ip,port,user,pass FROM config where serverName=?", new String[] { String.valueOf(paramString) });
      if (localCursor.getCount() > 0)
      {
        localCursor.moveToFirst();
        localServerConfig = new ServerConfig(this, localCursor.getString(0), localCursor.getString(1), localCursor.getString(2), localCursor.getString(3));
      }
      else
      {
        localServerConfig = null;
      }
      Log.w("====count======", localCursor.getCount() + "===");
      localCursor.close();
      localSQLiteDatabase.close();
    }
    catch (Exception localException)
    {
      Log.w("DB====SErver", localException.toString() + "===");
    }
    return localServerConfig;
  }

  /**
   * Only builds the helper. SQLiteOpenHelper opens the database and runs onCreate on the first
   * get...Database call.
   */
  public void init()
  {
    this.helper = new DatabaseHelper(this.context);
  }

  /**
   * A count of 0 inserts a row; otherwise every row with this kind gets the new data.
   * String.valueOf turns a null argument into the text "null".
   */
  public void saveKind(String paramString1, String paramString2)
  {
    SQLiteDatabase localSQLiteDatabase = this.helper.getWritableDatabase();
    Cursor localCursor = localSQLiteDatabase.rawQuery("SELECT count(kind) FROM kind where kind=?", new String[] { String.valueOf(paramString1) });
    localCursor.moveToFirst();
    if (localCursor.getInt(0) == 0)
      localSQLiteDatabase.execSQL("INSERT INTO kind (kind,data) \tvalues(?,?) ", new Object[] { String.valueOf(paramString1), String.valueOf(paramString2) });
    else
      localSQLiteDatabase.execSQL("UPDATE kind set data=? where kind=?", new Object[] { String.valueOf(paramString2), String.valueOf(paramString1) });
    localCursor.close();
    localSQLiteDatabase.close();
  }

  /**
   * Uses the same insert-or-update pattern keyed by serverName. A failure is logged, and the
   * database is still closed.
   */
  public void saveServer(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    SQLiteDatabase localSQLiteDatabase = this.helper.getWritableDatabase();
    try
    {
      Cursor localCursor = localSQLiteDatabase.rawQuery("SELECT count(*) FROM config where serverName=?", new String[] { String.valueOf(paramString1) });
      localCursor.moveToFirst();
      if (localCursor.getInt(0) == 0)
        localSQLiteDatabase.execSQL("INSERT INTO config (serverName,ip,port,user,pass) \tvalues(?,?,?,?,?) ", new Object[] { String.valueOf(paramString1), String.valueOf(paramString2), String.valueOf(paramString3), String.valueOf(paramString4), String.valueOf(paramString5) });
      else
        localSQLiteDatabase.execSQL("UPDATE config set ip=?,port =?,user =?,pass =? where serverName=?", new Object[] { String.valueOf(paramString2), String.valueOf(paramString3), String.valueOf(paramString4), String.valueOf(paramString5), String.valueOf(paramString1) });
      localCursor.close();
    }
    catch (Exception localException)
    {
      Log.w("set Server", localException.toString());
    }
    localSQLiteDatabase.close();
  }

  /**
   * Returns the stored data, or "" when there is no row. The count query runs first, so
   * moveToFirst on the data cursor is used only when a row exists.
   */
  public String getKind(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = this.helper.getReadableDatabase();
    String str = "";
    Cursor localCursor1 = localSQLiteDatabase.rawQuery("SELECT count(*)  FROM kind where kind=?", new String[] { String.valueOf(paramString) });
    localCursor1.moveToFirst();
    if (localCursor1.getInt(0) > 0)
    {
      Cursor localCursor2 = localSQLiteDatabase.rawQuery("SELECT data FROM kind where kind=?", new String[] { String.valueOf(paramString) });
      if (localCursor2 != null)
      {
        localCursor2.moveToFirst();
        str = localCursor2.getString(0);
        localCursor2.close();
      }
    }
    localCursor1.close();
    localSQLiteDatabase.close();
    return str;
  }

  public void close()
  {
    if (this.helper != null)
      this.helper.close();
  }
}
