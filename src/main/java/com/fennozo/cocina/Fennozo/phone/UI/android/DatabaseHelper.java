/*
 * Creates the three tables of the app's SQLite database: server settings that DatabaseManager
 * looks up by serverName, kind/data pairs, and a version number.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Version 1 of fennozo.db. onUpgrade is empty, so raising the version leaves the existing tables
 * as they are.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
  public DatabaseHelper(Context paramContext)
  {
    super(paramContext, "fennozo.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    // IF NOT EXISTS lets onCreate run without error when a table is already present.
    paramSQLiteDatabase.execSQL("create table IF NOT EXISTS config (_ID INTEGER PRIMARY KEY,serverName TEXT,ip TEXT,port TEXT,user TEXT,pass TEXT);");
    paramSQLiteDatabase.execSQL("create table IF NOT EXISTS kind(_ID INTEGER PRIMARY KEY,kind TEXT,data TEXT);");
    paramSQLiteDatabase.execSQL("create table IF NOT EXISTS version(_ID INTEGER PRIMARY KEY,number TEXT);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
  }
}
