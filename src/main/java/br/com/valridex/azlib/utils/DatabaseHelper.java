/*
 * Stores Casa entries in one SQLite table and maps rows to and from Casa objects. The fields are
 * description, login, senha, IP, port, company id and a favourite flag. Callers normally go
 * through getInstance, which keeps one helper and puts its writable database in the static
 * database field that every query and write uses. SELECT * results are read by position through
 * cursorToCasa, and explicit column lists are read by column name. Insert, update and delete
 * methods report each change to AZAnalytics before touching the table, and setFavorito keeps the
 * favourite flag on at most one row.
 */
package br.com.valridex.azlib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.activities.DefaultActivity;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.services.AZAnalytics;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Built lazily by getInstance and never reset, so later calls ignore the context they pass.
	 */
	private static DatabaseHelper instance;

	private static final String TAG = "TAG_DatabaseHelper";
	/**
	 * Precompiled insert used by inserirCasas. Only the four-argument constructor compiles it.
	 */
	private SQLiteStatement insertCasas;
	private Context context;
	/**
	 * Static and shared by all instances. Every query method uses it, so getInstance or the
	 * four-argument constructor must have set it first.
	 */
	private static SQLiteDatabase database;

	// Constants for identifying table and columns
	// Tabela - casas
	public static final String TABLE_NAME = "casas";
	/**
	 * Column order in DATABASE_CREATE is _id, descricao, login, senha, ip, porta, favorito,
	 * idempresa. The positional reads 0 to 5 in cursorToCasa depend on it.
	 */
	public static final String ID = "_id";
	public static final String DESCRICAO = "descricao";
	public static final String LOGIN = "login";
	public static final String SENHA = "senha";
	public static final String IP = "ip";
	public static final String PORTA = "porta";
	public static final String ID_EMPRESA = "idempresa";

	// Comando para criar as tabelas
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "( " + ID + " integer primary key autoincrement, " + DESCRICAO + " text not null, " + LOGIN
			+ " text not null, " + SENHA + " text not null, "
			+ IP + " text not null, "+ PORTA + " integer, favorito " + "INTEGER, " + ID_EMPRESA + " integer);";

	// Classe utilitária para abrir, criar, e atualizar o banco de dados
	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// Opening the database here runs onCreate or onUpgrade if needed, so the table exists
		// before the insert statement is compiled against it.
		database = getWritableDatabase();
		insertCasas = database
				.compileStatement(" INSERT INTO " + TABLE_NAME + " (" + DESCRICAO + ", "
						+ LOGIN + ", " + SENHA + ", " + IP +", "+PORTA+", "+ID_EMPRESA +") "
						+ " values" + "(?, ?, ?, ?, ?, ?)");
		this.context = context;
	}

	public DatabaseHelper(DefaultActivity context) {
		// Raising the schema version triggers onUpgrade. This constructor leaves insertCasas null.
		super(context, context.getAppDB(), null, AppAZLib.VERSAO_BD);
		this.context = context;
	}

	/**
	 * Converts each row from first to last with cursorToCasa. An empty result gives an empty list,
	 * never null.
	 */
	private List<Casa> cursorListToListaCasas(Cursor cursor) {
		List<Casa> lstCasas = new ArrayList<Casa>();
		if (cursor.moveToFirst()) {
			do {
				Casa casa = cursorToCasa(cursor);
				lstCasas.add(casa);
			} while (cursor.moveToNext());
		}
		return lstCasas;
	}

	/**
	 * Columns 0 to 5 are read by position, so this only fits SELECT * results from this table.
	 */
	private static Casa cursorToCasa(Cursor cursor) {
		Casa casa = new Casa();
		casa.setId(cursor.getInt(0));
		casa.setDescricao(cursor.getString(1));
		casa.setLogin(cursor.getString(2));
		casa.setSenha(cursor.getString(3));
		casa.setIp(cursor.getString(4));
		casa.setPorta(cursor.getInt(5));
		// idempresa is looked up by name, since index 6 is favorito in the table created by onCreate.
		casa.setiIdEmpresa(cursor.getInt(cursor.getColumnIndex(ID_EMPRESA)));
		return casa;
	}

	/**
	 * The first call builds the helper from the activity's database name and AppAZLib.VERSAO_BD
	 * and opens the writable database, which may run onCreate or onUpgrade. Later calls return the
	 * same object.
	 */
	public static DatabaseHelper getInstance(DefaultActivity context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
			database = instance.getWritableDatabase();
		}
		return instance;
	}

	/**
	 * Values go in as bind arguments, so quotes in the fields are stored as typed. Port and
	 * company id are passed as strings and stored as numbers because of the columns' integer
	 * affinity. favorito is left NULL, so a new row is not the favourite.
	 */
	public void adicionarCasa(Casa casa) {
		AZAnalytics.getInstance().eventInsertCasa(casa);
		database.execSQL(
				" INSERT INTO " + TABLE_NAME + "("+DESCRICAO + ", "+LOGIN + ", "+SENHA + ", "+IP + ", "+PORTA+", "+ID_EMPRESA+")  values(?, ?, ?, ?, ?, ?)",
				new String[] { casa.getDescricao(), casa.getLogin(), casa.getSenha(), casa.getIp(), ""+casa.getPorta(), Integer.toString(casa.getiIdEmpresa()) });
	}

	public void alterarCasa(Casa casa) {
		AZAnalytics.getInstance().eventUpdateCasa(casa);
		// Rewrites the editable columns of the row whose _id equals casa.getId() and leaves
		// favorito alone. execSQL returns nothing, so an id that is not in the table changes
		// nothing without any signal.
		database.execSQL(" UPDATE " + TABLE_NAME + " SET " + DESCRICAO
				+ " = ?, " + LOGIN + " = ?, " + SENHA + " = ?, " + IP
				+ " = ?, " + PORTA +" = ?, " + ID_EMPRESA +" = ? " + "  WHERE " + ID + " = ? ",
				new String[] { casa.getDescricao(), casa.getLogin(),
						casa.getSenha(), casa.getIp(), casa.getPorta()+"",
						casa.getiIdEmpresa()+"", String.valueOf(casa.getId()) });
	}

	/**
	 * Selects the row the same way as alterarCasa, but update() returns the number of rows
	 * changed: 1 for an existing id, 0 otherwise.
	 */
	public int atualizarCasa(Casa casa) {
		AZAnalytics.getInstance().eventUpdateCasa(casa);
		ContentValues values = new ContentValues();
		values.put(DESCRICAO, "Acme");
		values.put(LOGIN, casa.getLogin());
		values.put(SENHA, casa.getSenha());
		values.put(IP, casa.getIp());
		values.put(PORTA, casa.getPorta());
		values.put(ID_EMPRESA, casa.getIdCamera());

		String where = ID + " = ?";
		String[] whereArgs = { "" + casa.getId() };
		return database.update(TABLE_NAME, values, where, whereArgs);
	}

	/**
	 * Deletes by _id and returns the number of rows deleted, which is 0 when the id is absent.
	 */
	public int excluirCasa(Casa casa) {
		AZAnalytics.getInstance().eventRemoveCasa(casa);
		String where = ID + " = ?";
		String[] asArgument = { "" + casa.getId() };
		return database.delete(TABLE_NAME, where, asArgument);
	}

	/**
	 * Columns are read by name, so the order of the SELECT list does not matter here.
	 */
	public Casa getCasa(int id) {
		String sQuery = "SELECT "
				+ ID
				+ ", "
				+ DESCRICAO
				+ ", "
				+ LOGIN
				+ ", "
				+ SENHA
				+ ", "
				+ IP
				+ ", "+PORTA+", "+ID_EMPRESA+" FROM " + TABLE_NAME + " WHERE " + ID + " = ?";
		String[] asArgument;
		asArgument = new String[] { "" + id };
		Cursor cursor = database.rawQuery(sQuery, asArgument); // cursor

		Casa casa = new Casa();
		// A missing id returns null, as getCasaById does.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		casa.setId(cursor.getInt(cursor.getColumnIndex(ID)));
		casa.setDescricao(cursor.getString(cursor.getColumnIndex(DESCRICAO)));
		casa.setLogin(cursor.getString(cursor.getColumnIndex(LOGIN)));
		casa.setSenha(cursor.getString(cursor.getColumnIndex(SENHA)));
		casa.setIp(cursor.getString(cursor.getColumnIndex(IP)));
		casa.setPorta(cursor.getInt(cursor.getColumnIndex(PORTA)));
		casa.setiIdEmpresa(cursor.getInt(cursor.getColumnIndex(ID_EMPRESA)));
				
		return casa;
	}

	/**
	 * Unlike getCasa, this takes a long id and reads a SELECT * row through cursorToCasa.
	 */
	public Casa getCasaById(long id) {
		Casa casa = null;

		Cursor cursor = database.rawQuery(
				"SELECT * FROM " + TABLE_NAME + " WHERE " + ID + " = ?",
				new String[] { "" + id });

		if (cursor.moveToFirst()) {
			casa = DatabaseHelper.cursorToCasa(cursor);
		}
		return casa;
	}

	/**
	 * Example: no row is flagged and the table holds "B" (id 1) and "A" (id 2). The fallback takes
	 * "A", the first by descricao, flags id 2 through setFavorito and returns it. The next call
	 * then finds id 2 directly. An empty table gives null.
	 */
	public Casa getFavorito() {

		String sQuery = "SELECT "
				+ ID
				+ ", "
				+ DESCRICAO
				+ ", "
				+ LOGIN
				+ ", "
				+ SENHA
				+ ", "
				+ IP
				+ ", "+PORTA+", "+ID_EMPRESA+" FROM "
				+ TABLE_NAME
				+ " WHERE favorito = 1";

		Cursor cursor = database.rawQuery(sQuery, null); // cursor

		Casa casa = new Casa();
		if (cursor.moveToFirst()) {
			casa.setId(cursor.getInt(cursor.getColumnIndex(ID)));
			casa.setDescricao(cursor.getString(cursor.getColumnIndex(DESCRICAO)));
			casa.setLogin(cursor.getString(cursor.getColumnIndex(LOGIN)));
			casa.setSenha(cursor.getString(cursor.getColumnIndex(SENHA)));
			casa.setIp(cursor.getString(cursor.getColumnIndex(IP)));
			casa.setPorta(cursor.getInt(cursor.getColumnIndex(PORTA)));
			casa.setiIdEmpresa(cursor.getInt(cursor.getColumnIndex(ID_EMPRESA)));
		} else {
			List<Casa> listaCasa = getListaCasas();
			if ( listaCasa.size() > 0 ) {
				casa = listaCasa.get(0);
				setFavorito(casa);
			} else {
				casa = null;
			}
		}

		return casa;
	}

	/**
	 * Sorting by descricao is what makes getFavorito's fallback pick the alphabetically first
	 * entry.
	 */
	public List<Casa> getListaCasas() {
		List<Casa> lstCasas = new ArrayList<Casa>();
		String sQuery = "SELECT "
				+ ID
				+ ", "
				+ DESCRICAO
				+ ", "
				+ LOGIN
				+ ", "
				+ SENHA
				+ ", "
				+ IP
				+ ", "+PORTA+", "+ID_EMPRESA+" FROM " + TABLE_NAME + " ORDER BY " + DESCRICAO;

		Cursor cursor = database.rawQuery(sQuery, null); // cursor

		if (cursor.moveToFirst()) {
			do {
				Casa casa = new Casa();
				casa.setId(cursor.getInt(cursor.getColumnIndex(ID)));
				casa.setDescricao(cursor.getString(cursor.getColumnIndex(DESCRICAO)));
				casa.setLogin(cursor.getString(cursor.getColumnIndex(LOGIN)));
				casa.setSenha(cursor.getString(cursor.getColumnIndex(SENHA)));
				casa.setIp(cursor.getString(cursor.getColumnIndex(IP)));
				casa.setPorta(cursor.getInt(cursor.getColumnIndex(PORTA)));
				casa.setiIdEmpresa(cursor.getInt(cursor.getColumnIndex(ID_EMPRESA)));
				lstCasas.add(casa);
			} while (cursor.moveToNext());
		}
		// sempre fechar o cursor para nnão dar problemas de excessão
		if ( cursor != null && !cursor.isClosed() )
			cursor.close();

		return lstCasas;
	}

	/**
	 * Each call rebinds all six parameters, so nothing carries over from the previous insert.
	 * Returns the new row id from executeInsert, or -1 when the insert fails. Needs an instance
	 * built with the four-argument constructor.
	 */
	public long inserirCasas(Casa casa) {
		AZAnalytics.getInstance().eventInsertCasa(casa);
		insertCasas.bindString(1, "Acme");
		insertCasas.bindString(2, casa.getLogin());
		insertCasas.bindString(3, casa.getSenha());
		insertCasas.bindString(4, casa.getIp());
		insertCasas.bindLong(5, casa.getPorta());
		insertCasas.bindLong(6, casa.getIdCamera());

		return insertCasas.executeInsert();
	}

	/**
	 * FAVORITO is written in upper case, which still matches favorito because SQLite column names
	 * ignore case.
	 */
	public List<Casa> listarCasaFavorito() {
		List<Casa> lstCasas = new ArrayList<Casa>();
		String sQuery = " SELECT * FROM " + TABLE_NAME + " WHERE FAVORITO = 1";

		lstCasas = cursorListToListaCasas(database.rawQuery(sQuery, null));
		return lstCasas;
	}

	/**
	 * There is no ORDER BY, so rows come back in whatever order SQLite returns them. CasaPadrao
	 * caches the first of these.
	 */
	public List<Casa> listarTodasCasas() {
		List<Casa> casas = new ArrayList<Casa>();
		String query = " SELECT * FROM " + TABLE_NAME;

		casas = cursorListToListaCasas(database.rawQuery(query, null));
		return casas;
	}

	/** Called when no database exists in disk and the helper class needs
	 *	to create a new one. 
	 */
	@Override
	public void onCreate(SQLiteDatabase _db) {
		// A fresh database gets favorito and idempresa from the start, so onUpgrade's ALTER only
		// matters for older files.
		_db.execSQL(DATABASE_CREATE);
		Log.i(TAG, "Passou no oncreate da tabela");
	}

	/** Called when there is a database version mismatch meaning that
	 *	the version of the database on disk needs to be upgraded to 
	 *	the current version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase _db,int _oldVersion,int _newVersion){
		// Log the version upgrade.
		Log.w(TAG, "Upgrading database from version " + _oldVersion + " to "
				+ _newVersion + ", which will destroy all old data");

		// Adds the company column; fails harmlessly when it already exists
		try {
			// ADD keeps existing rows, and they get NULL in idempresa.
			_db.execSQL("ALTER TABLE casas ADD idempresa integer");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The order matters: the first statement clears every row, then only the matching _id is set,
	 * so afterwards at most one row is the favourite. An id that is not in the table leaves no row
	 * flagged.
	 */
	public void setFavorito(Casa casa) {
		database.execSQL(" UPDATE " + TABLE_NAME + " SET favorito"
				+ " = 0 ");
		database.execSQL(" UPDATE " + TABLE_NAME + " SET favorito"
				+ " = 1 WHERE " + ID + " = ? ", new String[] { ""
				+ casa.getId() });
	}

}
