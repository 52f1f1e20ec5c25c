/*
 * Keeps one on-device SQLite database of menu data (categories, products, extra groups and
 * extras), delivery cities, areas, blocks and locations, outlets and FAQ entries, and maps each
 * table to and from its model objects. getInstance hands out one shared helper, and
 * prepareDatabase copies a database bundled in the app's assets to the database path when no
 * openable file is there yet. After that, the insert, update, clear and query methods read and
 * write rows by their integer id column. Writes build ContentValues from model fields, and reads
 * build SQL text, walk a Cursor and copy columns into new model objects. The static databasePath,
 * set by the constructor, is shared by databaseExists, copyDatabase and prepareDatabase.
 */
package com.lantalio.android.pizzahut.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantalio.android.pizzahut.database.model.BlockModel;
import com.lantalio.android.pizzahut.database.model.Category;
import com.lantalio.android.pizzahut.database.model.CityModel;
import com.lantalio.android.pizzahut.database.model.DeliveryLocation;
import com.lantalio.android.pizzahut.database.model.Extra;
import com.lantalio.android.pizzahut.database.model.ExtraGroup;
import com.lantalio.android.pizzahut.database.model.Faq;
import com.lantalio.android.pizzahut.database.model.ModelDeliveryArea;
import com.lantalio.android.pizzahut.database.model.Outlet;
import com.lantalio.android.pizzahut.database.model.Product;
import com.lantalio.android.pizzahut.utility.AppUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Extending SQLiteOpenHelper means the framework calls onCreate the first time it opens a file
 * whose stored version is 0, and calls onUpgrade when DATABASE_VERSION is above the file's stored
 * version; both happen inside the first getReadableDatabase or getWritableDatabase call.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION  = 1;
	// Database Name
	private static final String DATABASE_NAME = "database_PizzaHut_Grap";
	/**
	 * Folder of the database file, ending in a slash. It is static, so every constructor call
	 * overwrites it for all instances, and prepareDatabase sets it again. Until a helper has been
	 * constructed it is empty, and paths built from it would be bare file names.
	 */
	private static String databasePath = "";
	/**
	 * The shared helper returned by getInstance. It is created on the first call and then kept in
	 * this static field.
	 */
	private static DatabaseHelper instance = null;

	// Constructor
	public DatabaseHelper(Context context) {
		// The framework compares DATABASE_VERSION with the version stored in the file to choose
		// between onCreate and onUpgrade. A null factory selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Takes the databases folder from the context's path for DATABASE_NAME; copyDatabase and
		// databaseExists both rely on it.
		databasePath =
			context.getApplicationContext().getDatabasePath(DATABASE_NAME)
				.getParent() + "/";
	}

	/**
	 * The method is synchronized so that two threads calling at the same moment cannot both see
	 * null and build two helpers. Once instance exists, the context passed on later calls is not
	 * used.
	 */
	public synchronized static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * Streams the asset named DATABASE_NAME plus ".sqlite" byte for byte over the file at
	 * databasePath + DATABASE_NAME, replacing what SQLite created there. The folder must already
	 * exist, or the FileOutputStream constructor throws FileNotFoundException, an IOException that
	 * prepareDatabase catches. A missing asset also surfaces as an IOException from open.
	 */
	private void copyDatabase(Context context) throws IOException {
		// Open your local db as the input stream
		InputStream myInput =
			context.getAssets().open(DATABASE_NAME + ".sqlite");

		AppUtils.log("myInput " + myInput.toString());

		// Path to the just created empty db
		String outFileName = databasePath + DATABASE_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		AppUtils.log("myOutput " + myInput.toString());

		AppUtils.log("copying database  " + myInput.toString() + " to "
			+ myOutput.toString());

		// transfer bytes from the inputfile to the
		// outputfile
		byte[] buffer = new byte[1024];
		// read fills up to 1024 bytes and returns how many it filled, or -1 at the end of the
		// stream. The loop stops on any value that is not above zero.
		int length;
		// Only the first length bytes of each read are written, so the last short chunk is not
		// padded. For example, a 2348-byte asset takes two full reads of 1024 bytes and then one
		// of 300 bytes.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		// Flushing before closing makes sure any buffered bytes reach the file. If read or write
		// throws, the exception goes straight to the caller.
		myOutput.close();
		myInput.close();
	}

	/**
	 * Tests for an openable database by opening the file read-only. A missing file, or one SQLite
	 * cannot open, raises SQLiteException, which is caught here and leaves checkDB null. Any
	 * handle that does open is closed at once, so the check leaves no connection behind.
	 */
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		try {
			checkDB =
				SQLiteDatabase.openDatabase(databasePath + DATABASE_NAME,
					null, SQLiteDatabase.OPEN_READONLY);
		}
		catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (checkDB != null) checkDB.close();
		// Reading checkDB after close only tells whether the open succeeded: true when it did,
		// false when it threw.
		return checkDB == null ? false : true;
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only when the framework finds stored version 0, which is the case for a file it has
		// just created. Because each id is an INTEGER PRIMARY KEY, SQLite uses it as the rowid, so
		// a second insert with the same id fails instead of adding a duplicate. Flags such as
		// active and showInDeals are stored as 0/1 integers, and lastChanged is stored as text.
		String TABLE_DELIVERY_CITY =
			"CREATE TABLE DeliveryCity(id INTEGER PRIMARY KEY,lastChanged TEXT,active INTEGER,deliveryCityName TEXT, deliveryCityPercentage INTEGER)";
		String TABLE_DELIVERY_AREA =
			"CREATE TABLE DeliveryArea(id INTEGER PRIMARY KEY,lastChanged TEXT,active INTEGER,deliveryAreaName TEXT,fkDeliveryCityId INTEGER)";
		String TABLE_DELIVERY_BLOCK =
			"CREATE TABLE DeliveryBlock(id INTEGER PRIMARY KEY,lastChanged TEXT,active INTEGER,deliveryBlockName TEXT,fkDeliveryAreaId INTEGER)";
		String TABLE_DELIVERY_LOCATION =
			"CREATE TABLE DeliveryLocation(id INTEGER PRIMARY KEY,lastChanged TEXT,active INTEGER,locationName TEXT, locationLat FLOAT, locationLong FLOAT, locationRadius INTEGER)";
		// A categoryParentId of 0 marks a root category, which is what getRootCategories selects.
		// Any other value points to the id of the parent category.
		String TABLE_CATEGORY =
			"CREATE TABLE Category(id INTEGER PRIMARY KEY,categoryName TEXT,categoryParentId INTEGER, categoryImage TEXT,categoryOrder INTEGER, showInDeals INTEGER, lastChanged TEXT,active INTEGER)";
		// Prices are INTEGER columns and are read back with getLong. productIsFavorite is local
		// state: insertProduct sets it to 0, and only updateProduct and clearFavorites change it.
		String TABLE_PRODUCT =
			"CREATE TABLE Product(id INTEGER PRIMARY KEY,lastChanged TEXT,active INTEGER,productOrder INTEGER,productName TEXT, productAvailableForOrder INTEGER, productDescription TEXT,productImageLarge TEXT,productImageOriginal TEXT,productImageSmall TEXT,fkCategoryId INTEGER, productIsFavorite INTEGER,showInDeals INTEGER, productStartTime INTEGER,productEndTime INTEGER,productNonPizzaPriceSmall INTEGER,productNonPizzaPriceLarge INTEGER,productNonPizzaPrefixSmall TEXT,productNonPizzaPrefixLarge TEXT,productExtraCheckBoxText TEXT, productPricePanPersonal INTEGER,productPricePanRegular INTEGER,productPricePanLarge INTEGER,productPriceThinLarge INTEGER,productPriceThinRegular INTEGER,productPriceStuffedLarge INTEGER,productPriceSeekhLarge INTEGER)";
		String TABLE_EXTRA_GROUP =
			"CREATE TABLE ExtraGroup(id INTEGER PRIMARY KEY,lastChanged TEXT,active INTEGER,extraGroupName TEXT,extraGroupOrder INTEGER)";
		String TABLE_EXTRA =
			"CREATE TABLE Extra(id INTEGER PRIMARY KEY,lastChanged TEXT,active INTEGER,extraName TEXT,extraOrder INTEGER,fkExtraGroupId INTEGER,extraPriceRegular INTEGER,extraPriceLarge INTEGER)";
		String TABLE_OUTLETS =
			"CREATE TABLE Outlet(id INTEGER PRIMARY KEY,lastChanged TEXT,active INTEGER,outletAddress TEXT,outletPhone TEXT,outletCity TEXT,outletLatitude FLOAT,outletLongitude FLOAT,outletName TEXT )";
		String TABLE_FAQ =
			"CREATE TABLE FAQ(id INTEGER PRIMARY KEY,lastChanged TEXT,active INTEGER,faqQuestion TEXT,faqAnswer TEXT,faqOrder INTEGER)";

		// Creating tables
		db.execSQL(TABLE_DELIVERY_CITY);
		// No table declares a FOREIGN KEY, so the fk columns are plain integers and the order of
		// these statements creates no dependency between tables.
		db.execSQL(TABLE_DELIVERY_AREA);
		db.execSQL(TABLE_DELIVERY_BLOCK);
		db.execSQL(TABLE_DELIVERY_LOCATION);
		db.execSQL(TABLE_CATEGORY);
		db.execSQL(TABLE_PRODUCT);
		db.execSQL(TABLE_EXTRA_GROUP);
		db.execSQL(TABLE_EXTRA);
		db.execSQL(TABLE_OUTLETS);
		db.execSQL(TABLE_FAQ);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS DeliveryCity");
		// Every table is dropped and then rebuilt empty by onCreate. A version bump therefore
		// discards all stored rows, favorite flags included, and the content has to be inserted
		// again. A copied database stamped with a lower nonzero version would also pass through
		// here and lose its tables.
		db.execSQL("DROP TABLE IF EXISTS DeliveryArea");
		db.execSQL("DROP TABLE IF EXISTS DeliveryBlock");
		db.execSQL("DROP TABLE IF EXISTS DeliveryLocation");
		db.execSQL("DROP TABLE IF EXISTS Category");
		db.execSQL("DROP TABLE IF EXISTS Product");
		db.execSQL("DROP TABLE IF EXISTS ExtraGroup");
		db.execSQL("DROP TABLE IF EXISTS Extra");
		db.execSQL("DROP TABLE IF EXISTS Outlet");
		db.execSQL("DROP TABLE IF EXISTS FAQ");

		// Create tables again
		onCreate(db);
	}

	// method to insert Delivery City
	public long insertDeliveryCity(CityModel deliveryCity) {
		// Writes one row using the caller's id rather than a generated one. SQLiteDatabase.insert
		// returns the new rowid, which here equals the id, or -1 when the insert fails. A clash
		// with an existing id is one such failure; the framework logs it and does not throw.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", deliveryCity.id);
		// lastChanged is stored through toString(), so a null lastChanged throws
		// NullPointerException before anything is written. The same holds for every insert and
		// update below.
		values.put("lastChanged", deliveryCity.lastChanged.toString());
		values.put("active", deliveryCity.active);
		values.put("deliveryCityName", deliveryCity.name);
		values.put("deliveryCityPercentage", deliveryCity.percentage);

		long insert = db.insert("DeliveryCity", null, values);

		return insert;
	}

	// method to insert Delivery Area
	public long insertDeliveryArea(ModelDeliveryArea deliveryArea) {
		// Follows the same pattern as insertDeliveryCity: the return value is the rowid, or -1 on
		// failure or a duplicate id.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", deliveryArea.id);
		values.put("lastChanged", deliveryArea.lastChanged.toString());
		values.put("active", deliveryArea.active);
		values.put("deliveryAreaName", deliveryArea.name);
		// cityId is stored in fkDeliveryCityId, the column that getDeliveryAreas and
		// findDeliveryArea filter on.
		values.put("fkDeliveryCityId", deliveryArea.cityId);

		long insert = db.insert("DeliveryArea", null, values);

		return insert;
	}

	// method to insert Delivery Block
	public long insertDeliveryBlock(BlockModel modelDeliveryBlock) {
		// No query method in this class selects from DeliveryBlock. Only hasRecord and clearTable
		// can reach it, by passing the table name.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", modelDeliveryBlock.id);
		values.put("lastChanged", modelDeliveryBlock.lastChanged.toString());
		values.put("active", modelDeliveryBlock.active);
		values.put("deliveryBlockName", modelDeliveryBlock.name);
		// areaId ties the block to a DeliveryArea id. Nothing checks that such an area exists.
		values.put("fkDeliveryAreaId", modelDeliveryBlock.areaId);

		long insert = db.insert("DeliveryBlock", null, values);

		return insert;
	}

	// method to insert Delivery Location
	public long insertDeliveryLocation(DeliveryLocation modelDeliveryLocation) {
		// The return value is the rowid, or -1 when a row with this id already exists or the
		// insert fails for another reason.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", modelDeliveryLocation.id);
		values.put("lastChanged", modelDeliveryLocation.lastChanged.toString());
		values.put("active", modelDeliveryLocation.active);
		// Latitude and longitude go into FLOAT columns, which SQLite stores as 8-byte reals;
		// getDeliveryLocations reads them back with getDouble.
		values.put("locationLat", modelDeliveryLocation.latitude);
		values.put("locationLong", modelDeliveryLocation.longitude);
		values.put("locationRadius", modelDeliveryLocation.radius);
		values.put("locationName", modelDeliveryLocation.name);

		long insert = db.insert("DeliveryLocation", null, values);

		return insert;
	}

	// method to insert Category
	public long insertCategory(Category modelCategory) {
		// The return value is the rowid, or -1 when a Category row with this id already exists.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", modelCategory.id);
		values.put("lastChanged", modelCategory.lastChanged.toString());
		values.put("active", modelCategory.active);
		values.put("categoryName", modelCategory.name);
		// A parentId of 0 makes the row a root category. Any other value makes it a child of the
		// category with that id, which is how getChildCategories, getDealCategories and
		// countCategories find it.
		values.put("categoryParentId", modelCategory.parentId);
		values.put("categoryImage", modelCategory.image);
		values.put("categoryOrder", modelCategory.order);
		values.put("showInDeals", modelCategory.showInDeals);

		long insert = db.insert("Category", null, values);

		return insert;
	}

	// method to insert Product
	public long insertProduct(Product modelProduct) {
		// Writes every Product column from the model. The return value is the rowid, or -1 when
		// the id is already taken.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", modelProduct.id);
		values.put("lastChanged", modelProduct.lastChanged.toString());
		values.put("active", modelProduct.active);
		values.put("productOrder", modelProduct.order);
		values.put("productName", modelProduct.name);
		values.put("productExtraCheckBoxText", modelProduct.extraCheckBoxText);
		values.put("productDescription", modelProduct.description);
		values.put("productImageLarge", modelProduct.imageLarge);
		values.put("productImageOriginal", modelProduct.imageOriginal);
		values.put("productImageSmall", modelProduct.imageSmall);
		values.put("fkCategoryId", modelProduct.categoryId);
		values.put("productStartTime", modelProduct.startTime);
		values.put("productEndTime", modelProduct.endTime);
		values.put("productAvailableForOrder", modelProduct.availableForOrder);
		values.put("productNonPizzaPrefixSmall", modelProduct.nonPizzaPrefixSmall);
		values.put("productNonPizzaPrefixLarge", modelProduct.nonPizzaPrefixLarge);
		values.put("productNonPizzaPriceSmall", modelProduct.nonPizzaPriceSmall);
		values.put("productNonPizzaPriceLarge", modelProduct.nonPizzaPriceLarge);
		values.put("productPricePanPersonal", modelProduct.pricePanPersonal);
		values.put("productPricePanRegular", modelProduct.pricePanRegular);
		values.put("productPricePanLarge", modelProduct.pricePanLarge);
		values.put("productPriceThinLarge", modelProduct.priceThinLarge);
		values.put("productPriceThinRegular", modelProduct.priceThinRegular);
		values.put("productPriceStuffedLarge", modelProduct.priceStuffedLarge);
		values.put("productPriceSeekhLarge", modelProduct.priceSeekhLarge);
		// New rows always start as non-favorite, whatever modelProduct.isFavorite holds.
		// updateProduct is the method that writes the model's flag.
		values.put("productIsFavorite", 0);
		values.put("showInDeals", modelProduct.showInDeals);

		long insert = db.insert("Product", null, values);

		return insert;
	}

	// method to insert Extra Group
	public long insertExtraGroup(ExtraGroup modelExtraGroup) {
		// The return value is the rowid, or -1 on a duplicate id.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", modelExtraGroup.id);
		values.put("lastChanged", modelExtraGroup.lastChanged.toString());
		values.put("active", modelExtraGroup.active);
		values.put("extraGroupName", modelExtraGroup.name);
		values.put("extraGroupOrder", modelExtraGroup.order);

		long insert = db.insert("ExtraGroup", null, values);

		return insert;
	}

	// method to insert Extra
	public long insertExtra(Extra modelExtra) {
		// The return value is the rowid, or -1 on a duplicate id.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", modelExtra.id);
		values.put("lastChanged", modelExtra.lastChanged.toString());
		values.put("active", modelExtra.active);
		values.put("extraName", modelExtra.name);
		values.put("extraOrder", modelExtra.order);
		values.put("extraPriceRegular", modelExtra.priceRegular);
		values.put("extraPriceLarge", modelExtra.priceLarge);
		// groupId links the extra to an ExtraGroup id; getExtrasByGroup selects on this column.
		values.put("fkExtraGroupId", modelExtra.groupId);

		long insert = db.insert("Extra", null, values);

		return insert;
	}

	// method to insert Outlet
		public long insertOutlet(Outlet modelOutlet) {
			// Covers the same columns that getOutlets reads back. The return value is the rowid,
			// or -1 on a duplicate id.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", modelOutlet.id);
			values.put("lastChanged", modelOutlet.lastChanged.toString());
			values.put("active", modelOutlet.active);
			values.put("outletName", modelOutlet.name);
			values.put("outletAddress", modelOutlet.address);
			values.put("outletCity", modelOutlet.city);
			values.put("outletPhone", modelOutlet.phone);
			values.put("outletLatitude", modelOutlet.latitude);
			values.put("outletLongitude", modelOutlet.longitude);

			long insert = db.insert("Outlet", null, values);

			return insert;
		}

		// method to insert FAQ
		public long insertFaq(Faq modelFaq) {
			// The return value is the rowid, or -1 on a duplicate id.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", modelFaq.id);
			values.put("lastChanged", modelFaq.lastChanged.toString());
			values.put("active", modelFaq.active);
			values.put("faqQuestion", modelFaq.question);
			values.put("faqAnswer", modelFaq.answer);
			values.put("faqOrder", modelFaq.order);

			long insert = db.insert("FAQ", null, values);

			return insert;
		}

	// method for updating category
	public int updateCategory(Category category) {

		SQLiteDatabase db = getWritableDatabase();

		// updating row
		ContentValues values = new ContentValues();
		// id is not among the values. It only selects the row, so the primary key never changes
		// here. The same holds for every update method below.
		values.put("lastChanged", category.lastChanged.toString());
		values.put("active", category.active);
		values.put("categoryName", category.name);
		values.put("categoryImage", category.image);
		values.put("categoryParentId", category.parentId);
		values.put("categoryOrder", category.order);
		values.put("showInDeals", category.showInDeals);

		// Returns the number of rows changed; 0 means no Category row has this id.
		int updateRow =
			db.update("Category", values, "id = ?",
				new String[] { String.valueOf(category.id) });

		return updateRow;
	}

	// method for updating product
	public int updateProduct(Product product) {

		SQLiteDatabase db = getWritableDatabase();
		// The model keeps isFavorite as a boolean while the column is an integer, so the flag is
		// mapped to 1 or 0 here. Unlike insertProduct, this method writes the model's current
		// flag.
		int favorite = 0;
		if (product.isFavorite) {
			favorite = 1;
		}

		// updating row
		ContentValues values = new ContentValues();
		// Every column except id is overwritten, so the Product passed in must carry all its
		// fields. The product queries in this class fill every column; a partly filled model would
		// write its own field values over the stored ones.
		values.put("lastChanged", product.lastChanged.toString());
		values.put("active", product.active);
		values.put("productOrder", product.order);
		values.put("productName", product.name);
		values.put("productExtraCheckBoxText", product.extraCheckBoxText);
		values.put("productDescription", product.description);
		values.put("productAvailableForOrder", product.availableForOrder);
		values.put("productImageLarge", product.imageLarge);
		values.put("productImageOriginal", product.imageOriginal);
		values.put("productImageSmall", product.imageSmall);
		values.put("fkCategoryId", product.categoryId);
		values.put("productStartTime", product.startTime);
		values.put("productEndTime", product.endTime);
		values.put("productNonPizzaPrefixSmall", product.nonPizzaPrefixSmall);
		values.put("productNonPizzaPrefixLarge", product.nonPizzaPrefixLarge);
		values.put("productNonPizzaPriceSmall", product.nonPizzaPriceSmall);
		values.put("productNonPizzaPriceLarge", product.nonPizzaPriceLarge);
		values.put("productPricePanPersonal", product.pricePanPersonal);
		values.put("productPricePanRegular", product.pricePanRegular);
		values.put("productPricePanLarge", product.pricePanLarge);
		values.put("productPriceThinLarge", product.priceThinLarge);
		values.put("productPriceThinRegular", product.priceThinRegular);
		values.put("productPriceStuffedLarge", product.priceStuffedLarge);
		values.put("productPriceSeekhLarge", product.priceSeekhLarge);
		values.put("productIsFavorite", favorite);
		values.put("showInDeals", product.showInDeals);

		// The id is written into the where clause as text instead of being bound. For an int this
		// selects the same single row. The return value is the number of rows changed, which is 0
		// when no product has this id; nothing is inserted in that case.
		int updateRow =
			db.update("Product", values, "id = " + product.id, null);

		return updateRow;
	}

	// method for updating extra
	public int updateExtra(Extra modelExtra) {

		SQLiteDatabase db = getWritableDatabase();

		// updating row
		ContentValues values = new ContentValues();
		// Rewrites every Extra column except id from the model.
		values.put("lastChanged", modelExtra.lastChanged.toString());
		values.put("active", modelExtra.active);
		values.put("extraName", modelExtra.name);
		values.put("extraOrder", modelExtra.order);
		values.put("extraPriceRegular", modelExtra.priceRegular);
		values.put("extraPriceLarge", modelExtra.priceLarge);
		values.put("fkExtraGroupId", modelExtra.groupId);

		// Returns the number of rows changed, 0 when no Extra row has this id. No row is created
		// in that case.
		int updateRow =
			db.update("Extra", values, "id = ?",
				new String[] { String.valueOf(modelExtra.id) });

		return updateRow;
	}

	// method for updating extra group
	public int updateExtraGroup(ExtraGroup modelExtraGroup) {

		SQLiteDatabase db = getWritableDatabase();

		// updating row
		ContentValues values = new ContentValues();
		// Rewrites every ExtraGroup column except id. Returns 0 when the id has no row.
		values.put("lastChanged", modelExtraGroup.lastChanged.toString());
		values.put("active", modelExtraGroup.active);
		values.put("extraGroupName", modelExtraGroup.name);
		values.put("extraGroupOrder", modelExtraGroup.order);

		int updateRow =
			db.update("ExtraGroup", values, "id = ?",
				new String[] { String.valueOf(modelExtraGroup.id) });

		return updateRow;
	}

	// method for updating Outlet
	public int updateOutlet(Outlet modelOutlet) {

		SQLiteDatabase db = getWritableDatabase();

		// updating row
		ContentValues values = new ContentValues();
		// Uses the same columns as insertOutlet except id. The return value is the number of rows
		// matched by id.
		values.put("outletName", modelOutlet.name);
		values.put("outletAddress", modelOutlet.address);
		values.put("outletCity", modelOutlet.city);
		values.put("outletPhone", modelOutlet.phone);
		values.put("outletLatitude", modelOutlet.latitude);
		values.put("outletLongitude", modelOutlet.longitude);
		values.put("lastChanged", modelOutlet.lastChanged.toString());
		values.put("active", modelOutlet.active);

		int updateRow =
			db.update("Outlet", values, "id = ?",
				new String[] { String.valueOf(modelOutlet.id) });

		return updateRow;
	}

	// method for updating FAQ
	public int updateFaq(Faq modelFaq) {

		SQLiteDatabase db = getWritableDatabase();

		// updating row
		ContentValues values = new ContentValues();
		// Rewrites every FAQ column except id. Returns 0 when the id has no row.
		values.put("lastChanged", modelFaq.lastChanged.toString());
		values.put("active", modelFaq.active);
		values.put("faqQuestion", modelFaq.question);
		values.put("faqAnswer", modelFaq.answer);
		values.put("faqOrder", modelFaq.order);

		int updateRow =
			db.update("FAQ", values, "id = ?",
				new String[] { String.valueOf(modelFaq.id) });

		return updateRow;
	}

	// method for updating delivery location
	public int updateDeliveryLocation(
		DeliveryLocation modelDeliveryLocation) {

		SQLiteDatabase db = getWritableDatabase();

		// updating row
		ContentValues values = new ContentValues();
		// Uses the same columns as insertDeliveryLocation except id. Returns 0 when no row has
		// this id.
		values.put("lastChanged", modelDeliveryLocation.lastChanged.toString());
		values.put("active", modelDeliveryLocation.active);
		values.put("locationLat", modelDeliveryLocation.latitude);
		values.put("locationLong", modelDeliveryLocation.longitude);
		values.put("locationRadius", modelDeliveryLocation.radius);
		values.put("locationName", modelDeliveryLocation.name);

		int updateRow =
			db.update("DeliveryLocation", values, "id = ?",
				new String[] { String.valueOf(modelDeliveryLocation.id) });

		return updateRow;
	}

	// method to check if record with given ID exists in given table
	public boolean hasRecord(int id, String tablename) {

		// tablename is placed into the SQL as is, so it must be one of the table names created in
		// onCreate, spelled exactly (for example FAQ, not Faq). An unknown name makes rawQuery
		// throw SQLiteException.
		String query = "SELECT id FROM " + tablename + " WHERE id == " + id;
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);
		// The result only says whether at least one row matched.
		int count = cursor.getCount();
		cursor.close();
		return (count > 0) ? true : false;

	}

	/**
	 * Returns the stored productIsFavorite value, or 0 when no product has this id. There is no
	 * active filter, so inactive products report their flag too.
	 */
	public int getProductFavorite(int product_id) {
		String query =
			"SELECT productIsFavorite FROM Product WHERE id == "
				+ product_id;
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);
		int isFavorite = 0;

		// id is the primary key, so at most one row comes back and the loop body runs at most
		// once.
		if (cursor.moveToFirst()) {
			do {
				isFavorite =
					cursor.getInt(cursor.getColumnIndex("productIsFavorite"));
			}
			while (cursor.moveToNext());
		}

		cursor.close();
		return isFavorite;

	}

	/**
	 * Deletes every row but keeps the table and its schema. tablename goes into the SQL as is, so
	 * it must match a table name from onCreate exactly, as with hasRecord.
	 */
	public void clearTable(String tablename) {

		String query = "DELETE FROM " + tablename;
		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL(query);

	}

	/**
	 * Sets each favorite to false and writes the whole product back through updateProduct, one
	 * update per product. getFavoriteProducts skips inactive favorites, so their flag is cleared
	 * after the loop.
	 */
	public void clearFavorites() {
		ArrayList<Product> favoriteProducts = getFavoriteProducts();

		for (Product p : favoriteProducts) {
			p.isFavorite = false;
			// Each call rewrites all columns from the model that getFavoriteProducts just read in
			// full, so only the favorite flag changes for these rows.
			updateProduct(p);
		}
		getWritableDatabase().execSQL(
			"UPDATE Product SET productIsFavorite = 0 WHERE productIsFavorite == 1");
	}

	// return array of root categories
	public ArrayList getRootCategories() {
		// A raw ArrayList whose elements are Category objects; callers cast each element.
		ArrayList rootCategories = new ArrayList();

		// Selects only active rows with categoryParentId 0, in ascending categoryOrder. Rows with
		// equal order come back in whatever order SQLite returns them.
		String query =
			"SELECT * FROM Category WHERE active == 1 AND categoryParentId == 0  ORDER BY categoryOrder ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				// Only id, name, image, order, parentId and active are read from the row.
				// lastChanged and showInDeals are not copied into the model.
				Category modelCategory = new Category();
				modelCategory.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				modelCategory.name =
					cursor.getString(cursor.getColumnIndex("categoryName"));
				modelCategory.image =
					cursor.getString(cursor
						.getColumnIndex("categoryImage"));
				modelCategory.order =
					cursor.getInt(cursor.getColumnIndex("categoryOrder"));
				modelCategory.parentId =
					cursor.getInt(cursor
						.getColumnIndex("categoryParentId"));
				modelCategory.active =
					cursor.getInt(cursor.getColumnIndex("active"));

				rootCategories.add(modelCategory);

			}
			while (cursor.moveToNext());
		}

		// The list holds its own model objects, so it stays usable after the cursor is closed.
		cursor.close();
		return rootCategories;
	}

	// return array of child categories
	public ArrayList getChildCategories(int parent_id) {
		ArrayList childCategories = new ArrayList();

		// Uses the same filter and mapping as getRootCategories but for any parent id. Passing 0
		// returns the root categories.
		String query =
			"SELECT * FROM Category WHERE active == 1 AND categoryParentId == "
				+ parent_id + " ORDER BY categoryOrder ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				// Copies the same six fields as getRootCategories; lastChanged and showInDeals are
				// not read.
				Category modelCategory = new Category();
				modelCategory.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				modelCategory.name =
					cursor.getString(cursor.getColumnIndex("categoryName"));
				modelCategory.image =
					cursor.getString(cursor
						.getColumnIndex("categoryImage"));
				modelCategory.order =
					cursor.getInt(cursor.getColumnIndex("categoryOrder"));
				modelCategory.parentId =
					cursor.getInt(cursor
						.getColumnIndex("categoryParentId"));
				modelCategory.active =
					cursor.getInt(cursor.getColumnIndex("active"));

				childCategories.add(modelCategory);

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		return childCategories;
	}

	// return array of deal categories
	public ArrayList getDealCategories(int parent_id) {
		ArrayList dealCategories = new ArrayList();

		// Adds two conditions to the child-category filter: showInDeals must be 1, and the
		// category with id 999 is left out.
		String query =
			"SELECT * FROM Category WHERE active == 1 AND categoryParentId == "
				+ parent_id
				+ " AND id != 999 AND showInDeals == 1 ORDER BY categoryOrder ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				// showInDeals is required by the where clause but, as in the other category
				// queries, is not copied into the model.
				Category modelCategory = new Category();
				modelCategory.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				modelCategory.name =
					cursor.getString(cursor.getColumnIndex("categoryName"));
				modelCategory.image =
					cursor.getString(cursor
						.getColumnIndex("categoryImage"));
				modelCategory.order =
					cursor.getInt(cursor.getColumnIndex("categoryOrder"));
				modelCategory.parentId =
					cursor.getInt(cursor
						.getColumnIndex("categoryParentId"));
				modelCategory.active =
					cursor.getInt(cursor.getColumnIndex("active"));

				dealCategories.add(modelCategory);

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		return dealCategories;
	}

	// method to count number of categories acc 2 given parent
	public int countCategories(int parent_id) {
		// Uses the same active and parent filter as getChildCategories, so the count equals the
		// size of that list for the same parent_id. COUNT always returns exactly one row, with 0
		// when nothing matches. The ORDER BY has no effect on that single aggregate row.
		String query =
			"SELECT COUNT(id) AS COUNT FROM Category WHERE active == 1 AND categoryParentId == "
				+ parent_id + " ORDER BY categoryOrder ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);
		int count = 0;

		if (cursor.moveToFirst()) {
			do {

				// The alias COUNT in the SELECT is the column name looked up here. The loop reads
				// that single value once.
				count = cursor.getInt(cursor.getColumnIndex("COUNT"));

			}
			while (cursor.moveToNext());
		}

		return count;
	}

	// return array of products having given parent category id
	public ArrayList getProductsByCategory(int category_id) {
		ArrayList productsByCategory = new ArrayList();

		// Returns the active products of one category, with orderable ones
		// (productAvailableForOrder 1) before those that cannot be ordered. Within each of those
		// two groups the query fixes no order.
		String query =
			"SELECT * FROM Product WHERE fkCategoryId == " + category_id
				+ " AND active == 1 ORDER BY productAvailableForOrder DESC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				// Every column of the row is copied, so these objects can be passed back to
				// updateProduct without overwriting stored values with missing ones.
				Product modelProduct = new Product();
				modelProduct.id = cursor.getInt(cursor.getColumnIndex("id"));
				modelProduct.lastChanged = cursor.getString(cursor.getColumnIndex("lastChanged"));
				modelProduct.active = cursor.getInt(cursor.getColumnIndex("active"));
				modelProduct.order = cursor.getInt(cursor.getColumnIndex("productOrder"));
				modelProduct.name = cursor.getString(cursor.getColumnIndex("productName"));
				modelProduct.extraCheckBoxText = cursor.getString(cursor.getColumnIndex("productExtraCheckBoxText"));
				modelProduct.description = cursor.getString(cursor.getColumnIndex("productDescription"));
				modelProduct.availableForOrder = cursor.getInt(cursor.getColumnIndex("productAvailableForOrder"));
				modelProduct.imageLarge = cursor.getString(cursor.getColumnIndex("productImageLarge"));
				modelProduct.imageOriginal = cursor.getString(cursor.getColumnIndex("productImageOriginal"));
				modelProduct.imageSmall = cursor.getString(cursor.getColumnIndex("productImageSmall"));
				modelProduct.categoryId = cursor.getInt(cursor.getColumnIndex("fkCategoryId"));
				modelProduct.startTime = cursor.getInt(cursor.getColumnIndex("productStartTime"));
				modelProduct.endTime = cursor.getInt(cursor.getColumnIndex("productEndTime"));
				modelProduct.nonPizzaPrefixSmall = cursor.getString(cursor.getColumnIndex("productNonPizzaPrefixSmall"));
				modelProduct.nonPizzaPrefixLarge = cursor.getString(cursor.getColumnIndex("productNonPizzaPrefixLarge"));
				modelProduct.nonPizzaPriceSmall = cursor.getLong(cursor.getColumnIndex("productNonPizzaPriceSmall"));
				modelProduct.nonPizzaPriceLarge = cursor.getLong(cursor.getColumnIndex("productNonPizzaPriceLarge"));
				modelProduct.pricePanPersonal = cursor.getLong(cursor.getColumnIndex("productPricePanPersonal"));
				modelProduct.pricePanRegular = cursor.getLong(cursor.getColumnIndex("productPricePanRegular"));
				modelProduct.pricePanLarge = cursor.getLong(cursor.getColumnIndex("productPricePanLarge"));
				modelProduct.priceThinLarge = cursor.getLong(cursor.getColumnIndex("productPriceThinLarge"));
				modelProduct.priceThinRegular = cursor.getLong(cursor.getColumnIndex("productPriceThinRegular"));
				modelProduct.priceStuffedLarge = cursor.getLong(cursor.getColumnIndex("productPriceStuffedLarge"));
				modelProduct.priceSeekhLarge = cursor.getLong(cursor.getColumnIndex("productPriceSeekhLarge"));
				// The flag becomes true only when the column holds exactly 1.
				modelProduct.isFavorite = cursor.getInt(cursor.getColumnIndex("productIsFavorite")) == 1 ? true : false;
				modelProduct.showInDeals = cursor.getInt(cursor.getColumnIndex("showInDeals"));

				productsByCategory.add(modelProduct);

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		return productsByCategory;
	}

	// return array of deal products having given parent category id
	public ArrayList getDealProducts(int category_id) {
		ArrayList products = new ArrayList();

		// Narrower than getProductsByCategory: a product must also be orderable and have
		// showInDeals 1. Results follow productOrder instead of availability.
		String query =
			"SELECT * FROM Product WHERE fkCategoryId == " + category_id
				+ " AND active == 1 AND productAvailableForOrder == 1"
				+ " AND showInDeals == 1 ORDER BY productOrder ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				// Uses the same full-column mapping as getProductsByCategory, so each object
				// carries every stored field.
				Product modelProduct = new Product();
				modelProduct.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				modelProduct.lastChanged =
					cursor.getString(cursor.getColumnIndex("lastChanged"));
				modelProduct.active =
					cursor.getInt(cursor.getColumnIndex("active"));
				modelProduct.order =
					cursor.getInt(cursor.getColumnIndex("productOrder"));
				modelProduct.name =
					cursor.getString(cursor.getColumnIndex("productName"));
				modelProduct.extraCheckBoxText =
					cursor.getString(cursor
						.getColumnIndex("productExtraCheckBoxText"));
				modelProduct.description =
					cursor.getString(cursor
						.getColumnIndex("productDescription"));
				modelProduct.availableForOrder =
					cursor.getInt(cursor
						.getColumnIndex("productAvailableForOrder"));
				modelProduct.imageLarge =
					cursor.getString(cursor
						.getColumnIndex("productImageLarge"));
				modelProduct.imageOriginal =
					cursor.getString(cursor
						.getColumnIndex("productImageOriginal"));
				modelProduct.imageSmall =
					cursor.getString(cursor
						.getColumnIndex("productImageSmall"));
				modelProduct.categoryId =
					cursor.getInt(cursor.getColumnIndex("fkCategoryId"));
				modelProduct.startTime =
					cursor.getInt(cursor.getColumnIndex("productStartTime"));
				modelProduct.endTime =
					cursor.getInt(cursor.getColumnIndex("productEndTime"));
				modelProduct.nonPizzaPrefixSmall =
					cursor.getString(cursor
						.getColumnIndex("productNonPizzaPrefixSmall"));
				modelProduct.nonPizzaPrefixLarge =
					cursor.getString(cursor
						.getColumnIndex("productNonPizzaPrefixLarge"));
				modelProduct.nonPizzaPriceSmall =
					cursor.getLong(cursor
						.getColumnIndex("productNonPizzaPriceSmall"));
				modelProduct.nonPizzaPriceLarge =
					cursor.getLong(cursor
						.getColumnIndex("productNonPizzaPriceLarge"));
				modelProduct.pricePanPersonal =
					cursor.getLong(cursor
						.getColumnIndex("productPricePanPersonal"));
				modelProduct.pricePanRegular =
					cursor.getLong(cursor
						.getColumnIndex("productPricePanRegular"));
				modelProduct.pricePanLarge =
					cursor.getLong(cursor
						.getColumnIndex("productPricePanLarge"));
				modelProduct.priceThinLarge =
					cursor.getLong(cursor
						.getColumnIndex("productPriceThinLarge"));
				modelProduct.priceThinRegular =
					cursor.getLong(cursor
						.getColumnIndex("productPriceThinRegular"));
				modelProduct.priceStuffedLarge =
					cursor.getLong(cursor
						.getColumnIndex("productPriceStuffedLarge"));
				modelProduct.priceSeekhLarge =
					cursor.getLong(cursor
						.getColumnIndex("productPriceSeekhLarge"));
				modelProduct.isFavorite =
					cursor.getInt(cursor
						.getColumnIndex("productIsFavorite")) == 1;
				modelProduct.showInDeals =
					cursor.getInt(cursor.getColumnIndex("showInDeals"));

				products.add(modelProduct);

			}
			while (cursor.moveToNext());
		}

		return products;
	}

	// return array of extra groups
	public ArrayList getExtraGroups() {
		ArrayList extraGroups = new ArrayList();

		// Returns every group, active or not, sorted by extraGroupOrder. Unlike the other list
		// queries, there is no active filter here.
		String query = "SELECT * FROM ExtraGroup ORDER BY extraGroupOrder ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				// Copies all five ExtraGroup columns into the model.
				ExtraGroup modelExtraGroup = new ExtraGroup();
				modelExtraGroup.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				modelExtraGroup.lastChanged =
					cursor.getString(cursor.getColumnIndex("lastChanged"));
				modelExtraGroup.active =
					cursor.getInt(cursor.getColumnIndex("active"));
				modelExtraGroup.name =
					cursor.getString(cursor
						.getColumnIndex("extraGroupName"));
				modelExtraGroup.order =
					cursor.getInt(cursor.getColumnIndex("extraGroupOrder"));

				extraGroups.add(modelExtraGroup);

			}
			while (cursor.moveToNext());
		}

		return extraGroups;
	}

	// return array of extras in given group
	public ArrayList getExtrasByGroup(int group_id) {
		ArrayList extras = new ArrayList();

		// Returns the active extras of one group in extraOrder. An unknown group, or one with no
		// active extras, gives an empty list.
		String query =
			"SELECT * FROM Extra WHERE fkExtraGroupId == " + group_id
				+ " AND active == 1  ORDER BY extraOrder ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				Extra modelExtra = new Extra();
				modelExtra.id = cursor.getInt(cursor.getColumnIndex("id"));
				modelExtra.lastChanged =
					cursor.getString(cursor.getColumnIndex("lastChanged"));
				modelExtra.active = cursor.getInt(cursor.getColumnIndex("active"));
				modelExtra.name =
					cursor.getString(cursor.getColumnIndex("extraName"));
				modelExtra.order =
					cursor.getInt(cursor.getColumnIndex("extraOrder"));
				// Prices are read as long, matching the INTEGER column and the long results of
				// getExtraLargePrice and getExtraRegularPrice.
				modelExtra.priceRegular =
					cursor.getLong(cursor
						.getColumnIndex("extraPriceRegular"));
				modelExtra.priceLarge =
					cursor.getLong(cursor
						.getColumnIndex("extraPriceLarge"));
				modelExtra.groupId =
					cursor.getInt(cursor
						.getColumnIndex("fkExtraGroupId"));

				extras.add(modelExtra);

			}
			while (cursor.moveToNext());
		}

		return extras;
	}

	// return name of given extra
	public String getExtraName(int extra_id) {
		// name keeps this initial value when no active Extra row has the id. Otherwise it takes
		// the row's extraName.
		String name = "";

		String query =
			"SELECT extraName FROM Extra WHERE id == " + extra_id
				+ " AND active == 1 ";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				name =
					cursor.getString(cursor.getColumnIndex("extraName"));

			}
			while (cursor.moveToNext());
		}

		return name;
	}

	// return array of cities
	public ArrayList getDeliveryCities() {
		ArrayList cities = new ArrayList();

		// Returns active cities sorted by name. Only id, name and percentage are copied;
		// lastChanged and active are not set on these models.
		String query =
			"SELECT * FROM DeliveryCity WHERE active == 1 ORDER BY deliveryCityName";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				CityModel modelDeliveryCity = new CityModel();
				modelDeliveryCity.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				modelDeliveryCity.name =
					cursor.getString(cursor
						.getColumnIndex("deliveryCityName"));
				modelDeliveryCity.percentage =
					cursor.getInt(cursor
						.getColumnIndex("deliveryCityPercentage"));

				cities.add(modelDeliveryCity);

			}
			while (cursor.moveToNext());
		}

		return cities;
	}

	// return single city
	public CityModel getDeliveryCity(int city_id) {
		// A new CityModel is returned even when no active city has this id, with its fields left
		// as the model starts them. The result is never null, so callers have to look at its
		// fields to tell that nothing matched.
		CityModel city = new CityModel();

		// The id is the primary key, so at most one row matches and the ORDER BY changes nothing.
		String query =
			"SELECT * FROM DeliveryCity WHERE active == 1 AND id == "
				+ city_id + " ORDER BY deliveryCityName";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				city.id = cursor.getInt(cursor.getColumnIndex("id"));
				city.name =
					cursor.getString(cursor
						.getColumnIndex("deliveryCityName"));
				city.percentage =
					cursor.getInt(cursor
						.getColumnIndex("deliveryCityPercentage"));

			}
			while (cursor.moveToNext());
		}

		return city;
	}

	// return array of areas
	public ArrayList getDeliveryAreas(int city_id) {
		ArrayList areas = new ArrayList();

		// Returns the active areas of one city, sorted by name. Only id and name are copied; the
		// city id is not set on the models.
		String query =
			"SELECT * FROM DeliveryArea WHERE active == 1 AND fkDeliveryCityId == "
				+ city_id + " ORDER BY deliveryAreaName";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				ModelDeliveryArea modelDeliveryArea = new ModelDeliveryArea();
				modelDeliveryArea.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				modelDeliveryArea.name =
					cursor.getString(cursor
						.getColumnIndex("deliveryAreaName"));

				areas.add(modelDeliveryArea);

			}
			while (cursor.moveToNext());
		}

		return areas;
	}

	// return single Delivery Area
	public ModelDeliveryArea findDeliveryArea(int area_id, int city_id) {
		// The area must be active and must belong to city_id. If either condition fails, the
		// result is this unfilled ModelDeliveryArea rather than null.
		ModelDeliveryArea deliveryArea = new ModelDeliveryArea();

		String query =
			"SELECT * FROM DeliveryArea WHERE (active == 1 AND id == "
				+ area_id + " AND fkDeliveryCityId == " + city_id
				+ ") ORDER BY deliveryAreaName";
		// The id is the primary key, so the loop below assigns at most once.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				deliveryArea.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				deliveryArea.name =
					cursor.getString(cursor
						.getColumnIndex("deliveryAreaName"));

			}
			while (cursor.moveToNext());
		}

		return deliveryArea;
	}

	// return array of delivery locations
	public ArrayList getDeliveryLocations() {
		ArrayList locations = new ArrayList();

		// Returns active locations sorted by locationName, with every column copied.
		String query =
			"SELECT * FROM DeliveryLocation WHERE active == 1 ORDER BY locationName";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				DeliveryLocation modelDeliveryLocation =
					new DeliveryLocation();
				modelDeliveryLocation.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				modelDeliveryLocation.lastChanged =
					cursor.getString(cursor.getColumnIndex("lastChanged"));
				modelDeliveryLocation.active =
					cursor.getInt(cursor.getColumnIndex("active"));
				// FLOAT columns read with getDouble return the full 8-byte value that
				// insertDeliveryLocation wrote.
				modelDeliveryLocation.latitude =
					cursor.getDouble(cursor.getColumnIndex("locationLat"));
				modelDeliveryLocation.longitude =
					cursor.getDouble(cursor.getColumnIndex("locationLong"));
				modelDeliveryLocation.radius =
					cursor.getInt(cursor
						.getColumnIndex("locationRadius"));
				modelDeliveryLocation.name =
					cursor.getString(cursor
						.getColumnIndex("locationName"));

				locations.add(modelDeliveryLocation);

			}
			while (cursor.moveToNext());
		}

		return locations;
	}

	// return array of outlets
		public ArrayList getOutlets() {
			ArrayList outlets = new ArrayList();

			// Returns active outlets with the highest id first.
			String query =
				"SELECT * FROM Outlet WHERE active == 1 ORDER BY id DESC";
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {

					Outlet obj =
						new Outlet();
					obj.id =
						cursor.getInt(cursor.getColumnIndex("id"));
					obj.lastChanged =
						cursor.getString(cursor.getColumnIndex("lastChanged"));
					obj.active =
						cursor.getInt(cursor.getColumnIndex("active"));
					obj.name =
						cursor.getString(cursor
							.getColumnIndex("outletName"));
					obj.address =
						cursor.getString(cursor
							.getColumnIndex("outletAddress"));
					obj.city =
						cursor.getString(cursor
							.getColumnIndex("outletCity"));
					obj.phone =
						cursor.getString(cursor
							.getColumnIndex("outletPhone"));
					// Coordinates are read with getFloat, so they come back at float precision.
					obj.latitude =
						cursor.getFloat(cursor
							.getColumnIndex("outletLatitude"));
					obj.longitude =
						cursor.getFloat(cursor
							.getColumnIndex("outletLongitude"));

					outlets.add(obj);

				}
				while (cursor.moveToNext());
			}

			return outlets;
		}

		// return array of Faq
		public ArrayList getFaqs() {
			ArrayList faqs = new ArrayList();

			// Returns active FAQs sorted alphabetically by question text, not by faqOrder.
			String query =
				"SELECT * FROM FAQ WHERE active == 1 ORDER BY faqQuestion ASC";
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {

					// Copies all six FAQ columns into the model.
					Faq obj =
						new Faq();
					obj.id =
						cursor.getInt(cursor.getColumnIndex("id"));
					obj.lastChanged =
						cursor.getString(cursor.getColumnIndex("lastChanged"));
					obj.active =
						cursor.getInt(cursor.getColumnIndex("active"));
					obj.question =
						cursor.getString(cursor
							.getColumnIndex("faqQuestion"));
					obj.answer =
						cursor.getString(cursor
							.getColumnIndex("faqAnswer"));
					obj.order =
						cursor.getString(cursor
							.getColumnIndex("faqOrder"));

					faqs.add(obj);

				}
				while (cursor.moveToNext());
			}

			return faqs;
		}

	// return products whose small non-pizza price fits the given budget plus 20 percent;
	// falls back to a budget of 100 when nothing fits
	public ArrayList getAffordableProducts(int price) {
		ArrayList products = new ArrayList();
		// margin is the budget plus 20 percent, rounded to a whole number. Price 150 gives 150 +
		// 30 = 180, and price 47 gives 47 + 9.4 = 56.4, which rounds to 56. Because margin is a
		// double, the SQL text carries a value such as 180.0, which SQLite compares numerically
		// with the integer prices.
		double margin = (double) Math.round(price + price * 0.2);

		// Products whose small price is 0 are left out. Results run cheapest first by small price,
		// then by large price, and stop at 20 rows. ASC is written only after the second key, but
		// ascending is also SQLite's default for the first.
		String query = "SELECT * FROM Product WHERE (active == 1 AND productNonPizzaPriceSmall > 0 AND productNonPizzaPriceSmall <= " + margin + " AND productAvailableForOrder == 1) " +
										"ORDER BY productNonPizzaPriceSmall, productNonPizzaPriceLarge ASC LIMIT 20";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				// Copies every column of the row, as getProductsByCategory does.
				Product modelProduct = new Product();
				modelProduct.id = cursor.getInt(cursor.getColumnIndex("id"));
				modelProduct.lastChanged = cursor.getString(cursor.getColumnIndex("lastChanged"));
				modelProduct.active = cursor.getInt(cursor.getColumnIndex("active"));
				modelProduct.order = cursor.getInt(cursor.getColumnIndex("productOrder"));
				modelProduct.name = cursor.getString(cursor.getColumnIndex("productName"));
				modelProduct.extraCheckBoxText = cursor.getString(cursor.getColumnIndex("productExtraCheckBoxText"));
				modelProduct.availableForOrder = cursor.getInt(cursor.getColumnIndex("productAvailableForOrder"));
				modelProduct.description = cursor.getString(cursor.getColumnIndex("productDescription"));
				modelProduct.imageLarge = cursor.getString(cursor.getColumnIndex("productImageLarge"));
				modelProduct.imageOriginal = cursor.getString(cursor.getColumnIndex("productImageOriginal"));
				modelProduct.imageSmall = cursor.getString(cursor.getColumnIndex("productImageSmall"));
				modelProduct.categoryId = cursor.getInt(cursor.getColumnIndex("fkCategoryId"));
				modelProduct.startTime = cursor.getInt(cursor.getColumnIndex("productStartTime"));
				modelProduct.endTime = cursor.getInt(cursor.getColumnIndex("productEndTime"));
				modelProduct.nonPizzaPrefixSmall = cursor.getString(cursor.getColumnIndex("productNonPizzaPrefixSmall"));
				modelProduct.nonPizzaPrefixLarge = cursor.getString(cursor.getColumnIndex("productNonPizzaPrefixLarge"));
				modelProduct.nonPizzaPriceSmall = cursor.getLong(cursor.getColumnIndex("productNonPizzaPriceSmall"));
				modelProduct.nonPizzaPriceLarge = cursor.getLong(cursor.getColumnIndex("productNonPizzaPriceLarge"));
				modelProduct.pricePanPersonal = cursor.getLong(cursor.getColumnIndex("productPricePanPersonal"));
				modelProduct.pricePanRegular = cursor.getLong(cursor.getColumnIndex("productPricePanRegular"));
				modelProduct.pricePanLarge = cursor.getLong(cursor.getColumnIndex("productPricePanLarge"));
				modelProduct.priceThinLarge = cursor.getLong(cursor.getColumnIndex("productPriceThinLarge"));
				modelProduct.priceThinRegular = cursor.getLong(cursor.getColumnIndex("productPriceThinRegular"));
				modelProduct.priceStuffedLarge = cursor.getLong(cursor.getColumnIndex("productPriceStuffedLarge"));
				modelProduct.priceSeekhLarge = cursor.getLong(cursor.getColumnIndex("productPriceSeekhLarge"));
				modelProduct.isFavorite = cursor.getInt(cursor.getColumnIndex("productIsFavorite")) == 1;
				modelProduct.showInDeals = cursor.getInt(cursor.getColumnIndex("showInDeals"));

				products.add(modelProduct);

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		// The retry happens at most once. When nothing fits and the budget was not already 100,
		// the method calls itself with 100 (margin 120); that call has price 100, so an empty
		// result is returned as it is. A caller that asks with 100 in the first place gets no
		// retry.
		return products.size() == 0 && price != 100 ? getAffordableProducts(100) : products;
	}

	
	// return array of Favorite Products
	public ArrayList getFavoriteProducts() {
		ArrayList products = new ArrayList();

		// Returns only active favorites, ordered by productOrder. Inactive products with the flag
		// set are not included.
		String query =
			"SELECT * FROM Product WHERE productIsFavorite == 1 AND active == 1 ORDER BY productOrder ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {

				// Copies every column of the row, so clearFavorites can pass these objects to
				// updateProduct unchanged apart from the flag.
				Product modelProduct = new Product();
				modelProduct.id =
					cursor.getInt(cursor.getColumnIndex("id"));
				modelProduct.lastChanged =
					cursor.getString(cursor.getColumnIndex("lastChanged"));
				modelProduct.active =
					cursor.getInt(cursor.getColumnIndex("active"));
				modelProduct.order =
					cursor.getInt(cursor.getColumnIndex("productOrder"));
				modelProduct.name =
					cursor.getString(cursor.getColumnIndex("productName"));
				modelProduct.extraCheckBoxText =
					cursor.getString(cursor
						.getColumnIndex("productExtraCheckBoxText"));
				modelProduct.availableForOrder =
					cursor.getInt(cursor
						.getColumnIndex("productAvailableForOrder"));
				modelProduct.description =
					cursor.getString(cursor
						.getColumnIndex("productDescription"));
				modelProduct.imageLarge =
					cursor.getString(cursor
						.getColumnIndex("productImageLarge"));
				modelProduct.imageOriginal =
					cursor.getString(cursor
						.getColumnIndex("productImageOriginal"));
				modelProduct.imageSmall =
					cursor.getString(cursor
						.getColumnIndex("productImageSmall"));
				modelProduct.categoryId =
					cursor.getInt(cursor.getColumnIndex("fkCategoryId"));
				modelProduct.startTime =
					cursor.getInt(cursor.getColumnIndex("productStartTime"));
				modelProduct.endTime =
					cursor.getInt(cursor.getColumnIndex("productEndTime"));
				modelProduct.nonPizzaPrefixSmall =
					cursor.getString(cursor
						.getColumnIndex("productNonPizzaPrefixSmall"));
				modelProduct.nonPizzaPrefixLarge =
					cursor.getString(cursor
						.getColumnIndex("productNonPizzaPrefixLarge"));
				modelProduct.nonPizzaPriceSmall =
					cursor.getLong(cursor
						.getColumnIndex("productNonPizzaPriceSmall"));
				modelProduct.nonPizzaPriceLarge =
					cursor.getLong(cursor
						.getColumnIndex("productNonPizzaPriceLarge"));
				modelProduct.pricePanPersonal =
					cursor.getLong(cursor
						.getColumnIndex("productPricePanPersonal"));
				modelProduct.pricePanRegular =
					cursor.getLong(cursor
						.getColumnIndex("productPricePanRegular"));
				modelProduct.pricePanLarge =
					cursor.getLong(cursor
						.getColumnIndex("productPricePanLarge"));
				modelProduct.priceThinLarge =
					cursor.getLong(cursor
						.getColumnIndex("productPriceThinLarge"));
				modelProduct.priceThinRegular =
					cursor.getLong(cursor
						.getColumnIndex("productPriceThinRegular"));
				modelProduct.priceStuffedLarge =
					cursor.getLong(cursor
						.getColumnIndex("productPriceStuffedLarge"));
				modelProduct.priceSeekhLarge =
					cursor.getLong(cursor
						.getColumnIndex("productPriceSeekhLarge"));
				modelProduct.isFavorite =
							cursor.getInt(cursor
									.getColumnIndex("productIsFavorite")) == 1;
				modelProduct.showInDeals =
					cursor.getInt(cursor.getColumnIndex("showInDeals"));

				products.add(modelProduct);

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		return products;
	}

	// return large price of given extra
	public long getExtraLargePrice(int extra_id) {
		// Returns 0 when the extra is missing or inactive, which is the same result as a stored
		// price of 0.
		String query =
			"SELECT extraPriceLarge FROM Extra WHERE id == " + extra_id
				+ " AND active == 1 ";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		long price = 0;

		// id is the primary key, so the loop body runs at most once.
		if (cursor.moveToFirst()) {
			do {

				price =
					cursor.getLong(cursor
						.getColumnIndex("extraPriceLarge"));

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		return price;
	}

	// return regular price of given extra
	public long getExtraRegularPrice(int extra_id) {
		// Performs the same lookup as getExtraLargePrice but for the regular price. The ORDER BY
		// cannot change a result of at most one row.
		String query =
			"SELECT extraPriceRegular FROM Extra WHERE id == " + extra_id
				+ " AND active == 1  ORDER BY extraOrder ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, null);

		long price = 0;

		if (cursor.moveToFirst()) {
			do {

				price =
					cursor.getLong(cursor
						.getColumnIndex("extraPriceRegular"));

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		return price;
	}

	/**
	 * Prepare the database: copies the bundled database from assets
	 * if it does not exist yet.
	 * */
	public boolean prepareDatabase(Context context) {
		// Stays true unless the copy throws. It is also true when the file already existed and
		// nothing was copied.
		boolean databaseReady = true;
		// This check has to run before anything else opens the helper. An earlier open would let
		// SQLiteOpenHelper create the file and run onCreate, after which the file opens, this
		// check reports true and no copy is made.
		boolean dbExists = databaseExists();

		AppUtils.log("db exists " + dbExists);

		if (!dbExists) {

			// Opening the helper first makes SQLite create the databases folder and an empty file,
			// so that the FileOutputStream in copyDatabase has a folder to write into; it is closed
			// again so that no open connection holds the file while the copy replaces its bytes.
			this.getReadableDatabase();
			this.close();

			AppUtils.log("in else code - copyDatabase");
			try {
				// Recomputes the folder from the application context just before the copy, so
				// copyDatabase writes beside the file the helper has just created.
				databasePath =
					context.getApplicationContext()
						.getDatabasePath(DATABASE_NAME).getParent() + "/";
				copyDatabase(context);
			}
			catch (IOException e) {
				AppUtils.log("Error copying database " + e.toString());
				// If the asset cannot be opened, the database that the open above created with
				// empty tables stays in place. A later call then finds a database that opens and
				// does not try the copy again.
				databaseReady = false;
			}
		}

		return databaseReady;
	}

}
