/*
 * Declares the SQLite schema for point-of-sale data (VAT rates, categories, products, settings,
 * shifts, receipts, cash movements, open orders, document series, foreign currencies) and connects
 * it to Room. Room calls the hooks that createOpenDelegate returns to create the twelve tables in
 * a new file, to switch on foreign-key enforcement each time a connection opens, and to compare
 * every live table with its expected columns, foreign keys and indices. The version and identity
 * hash given to the delegate go with the hash that createAllTables stores in room_master_table.
 * DAO implementations are built lazily on first request, and each receives this database object.
 */
package com.example.mojepokladna.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field uses Kotlin's default lazy mode, which is synchronized, so the constructor runs
   * once, on first access, even when threads race. Later calls get the same instance. The other
   * nine fields follow the same pattern, and each receives this database object so its queries run
   * through it.
   */
  private val _vatRateDao: Lazy<VatRateDao> = lazy {
    VatRateDao_Impl(this)
  }

  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  private val _productDao: Lazy<ProductDao> = lazy {
    ProductDao_Impl(this)
  }

  private val _appSettingsDao: Lazy<AppSettingsDao> = lazy {
    AppSettingsDao_Impl(this)
  }

  private val _shiftDao: Lazy<ShiftDao> = lazy {
    ShiftDao_Impl(this)
  }

  private val _receiptDao: Lazy<ReceiptDao> = lazy {
    ReceiptDao_Impl(this)
  }

  private val _cashMovementDao: Lazy<CashMovementDao> = lazy {
    CashMovementDao_Impl(this)
  }

  private val _openOrderDao: Lazy<OpenOrderDao> = lazy {
    OpenOrderDao_Impl(this)
  }

  private val _documentSeriesDao: Lazy<DocumentSeriesDao> = lazy {
    DocumentSeriesDao_Impl(this)
  }

  private val _foreignCurrencyDao: Lazy<ForeignCurrencyDao> = lazy {
    ForeignCurrencyDao_Impl(this)
  }

  /**
   * Room keeps the returned delegate and calls its hooks at fixed points: createAllTables and
   * onCreate for a new file, onPreMigrate, the migrations, onValidateSchema and onPostMigrate on
   * an upgrade, and onOpen on every open. The database is not usable until these hooks return
   * without error.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(12,
        "d8b2371ee231d6b86726c621048688cd", "2ec7f92024e8f6cb13f6426f8bd1bdd8") {
      // IF NOT EXISTS turns each statement into a no-op for a table or index that is already
      // there, so a repeated call does not fail. Every money column is an INTEGER count of cents,
      // so sums stay exact; only VAT percentages and paidExchangeRate use REAL. Each CREATE here
      // has a matching expected TableInfo in onValidateSchema, and the two must describe the same
      // columns, keys, indices and defaults.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vat_rates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `ratePercent` REAL NOT NULL, `isActive` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `colorHex` INTEGER, `isActive` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `priceInCents` INTEGER NOT NULL, `vatRateId` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, FOREIGN KEY(`vatRateId`) REFERENCES `vat_rates`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`categoryId`) REFERENCES `categories`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // The two products indices cover the foreign-key columns. Without them, SQLite would scan
        // all of products to check the RESTRICT rule each time a VAT rate or category row is
        // deleted.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_products_vatRateId` ON `products` (`vatRateId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_products_categoryId` ON `products` (`categoryId`)")
        // app_settings has an INTEGER primary key without AUTOINCREMENT, so the insert chooses the
        // id. Most columns carry a DEFAULT, so a row inserted without them still satisfies NOT
        // NULL, for example networkPrinterPort becomes 9100 and feedLines becomes 4. The first
        // four columns have no default and must always be supplied. Every DEFAULT literal here
        // must equal, quotes included, the default string passed to the matching TableInfo.Column
        // in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_settings` (`id` INTEGER NOT NULL, `isVatPayer` INTEGER NOT NULL, `sumupEnabled` INTEGER NOT NULL, `sumupAffiliateKey` TEXT NOT NULL, `businessName` TEXT NOT NULL DEFAULT '', `businessAddress` TEXT NOT NULL DEFAULT '', `companyStreet` TEXT NOT NULL DEFAULT '', `companyCityZip` TEXT NOT NULL DEFAULT '', `businessIco` TEXT NOT NULL DEFAULT '', `businessDic` TEXT NOT NULL DEFAULT '', `hasDifferentEstablishment` INTEGER NOT NULL DEFAULT 0, `establishmentName` TEXT NOT NULL DEFAULT '', `establishmentAddress` TEXT NOT NULL DEFAULT '', `registrationOrContact` TEXT NOT NULL DEFAULT '', `receiptFooter` TEXT NOT NULL DEFAULT 'Děkujeme za návštěvu', `printerType` TEXT NOT NULL DEFAULT 'NONE', `bluetoothPrinterName` TEXT NOT NULL DEFAULT '', `bluetoothPrinterAddress` TEXT NOT NULL DEFAULT '', `networkPrinterHost` TEXT NOT NULL DEFAULT '', `networkPrinterPort` INTEGER NOT NULL DEFAULT 9100, `paperWidth` TEXT NOT NULL DEFAULT 'MM_58', `escPosMode` TEXT NOT NULL DEFAULT 'GRAPHIC_BITMAP', `escPosCharset` TEXT NOT NULL DEFAULT 'CP852', `feedLines` INTEGER NOT NULL DEFAULT 4, `autoCutPaper` INTEGER NOT NULL DEFAULT 0, `autoPrintReceipt` INTEGER NOT NULL DEFAULT 0, `printWidthOverridePx` INTEGER NOT NULL DEFAULT 0, `printHorizontalOffsetPx` INTEGER NOT NULL DEFAULT 0, `textCharsPerLineOverride` INTEGER NOT NULL DEFAULT 0, `colorProfile` TEXT NOT NULL DEFAULT 'GREEN', `themeMode` TEXT NOT NULL DEFAULT 'SYSTEM', `registerCode` TEXT NOT NULL DEFAULT 'P1', `defaultForeignChangeMode` TEXT NOT NULL DEFAULT 'CZK', `allowCardRefund` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // closedAt and countedCashInCents are nullable. The other columns of a shift row are NOT
        // NULL and must be set when it is inserted. The index on isOpen, created next, lets
        // queries filter shifts by that flag without a full scan.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `shifts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openedAt` INTEGER NOT NULL, `closedAt` INTEGER, `openingCashInCents` INTEGER NOT NULL, `countedCashInCents` INTEGER, `isOpen` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_shifts_isOpen` ON `shifts` (`isOpen`)")
        // Each receipt must belong to an existing shift. stornoOfReceiptId refers back to receipts
        // itself, so a receipt that a storno row points to cannot be deleted under RESTRICT.
        // paidCurrencyCode and refundType default to 'CZK' and 'NONE', while the foreign-payment
        // and change columns stay NULL when the insert leaves them out.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `receipts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `receiptNumber` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `paymentMethod` TEXT NOT NULL, `totalInCents` INTEGER NOT NULL, `isVatPayerSnapshot` INTEGER NOT NULL, `isStorno` INTEGER NOT NULL, `stornoOfReceiptId` INTEGER, `shiftId` INTEGER NOT NULL, `externalTransactionCode` TEXT, `paidCurrencyCode` TEXT NOT NULL DEFAULT 'CZK', `paidExchangeRate` REAL, `paidForeignAmountInCents` INTEGER, `changeCurrencyCode` TEXT, `changeAmountInCents` INTEGER, `refundType` TEXT NOT NULL DEFAULT 'NONE', `refundReason` TEXT, FOREIGN KEY(`shiftId`) REFERENCES `shifts`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`stornoOfReceiptId`) REFERENCES `receipts`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // This index is UNIQUE, so inserting a second receipt with an existing receiptNumber fails
        // with a constraint error instead of creating a duplicate. The other three receipts
        // indices are non-unique and serve lookups by shift, by storno target and by time.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_receipts_receiptNumber` ON `receipts` (`receiptNumber`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_receipts_shiftId` ON `receipts` (`shiftId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_receipts_stornoOfReceiptId` ON `receipts` (`stornoOfReceiptId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_receipts_timestamp` ON `receipts` (`timestamp`)")
        // Each item stores its own copy of product name, unit price, VAT percent and VAT name, and
        // there is no column or foreign key pointing at products. Editing or removing a product
        // therefore leaves stored receipt lines unchanged. originalReceiptItemId is indexed but
        // has no foreign key, so SQLite does not check that it names an existing item.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `receipt_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `receiptId` INTEGER NOT NULL, `productName` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `unitPriceInCents` INTEGER NOT NULL, `vatRatePercent` REAL NOT NULL, `vatRateName` TEXT NOT NULL, `originalReceiptItemId` INTEGER, FOREIGN KEY(`receiptId`) REFERENCES `receipts`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_receipt_items_receiptId` ON `receipt_items` (`receiptId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_receipt_items_originalReceiptItemId` ON `receipt_items` (`originalReceiptItemId`)")
        // Each cash movement must name an existing shift. receiptId may be NULL, and when set it
        // must name an existing receipt. Under RESTRICT, a receipt or shift that still has
        // movements cannot be deleted. currencyCode defaults to 'CZK' and has its own index, as
        // does timestamp.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cash_movements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shiftId` INTEGER NOT NULL, `type` TEXT NOT NULL, `amountInCents` INTEGER NOT NULL, `note` TEXT NOT NULL, `receiptId` INTEGER, `timestamp` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL DEFAULT 'CZK', FOREIGN KEY(`shiftId`) REFERENCES `shifts`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`receiptId`) REFERENCES `receipts`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_movements_shiftId` ON `cash_movements` (`shiftId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_movements_receiptId` ON `cash_movements` (`receiptId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_movements_currencyCode` ON `cash_movements` (`currencyCode`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_movements_timestamp` ON `cash_movements` (`timestamp`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `open_orders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        // ON DELETE CASCADE means deleting an open_orders row also deletes its items, so removing
        // an order needs no separate item delete. productId is indexed but has no foreign key, and
        // the item keeps its own name, price and VAT copy, so it does not depend on the product
        // row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `open_order_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `openOrderId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `productName` TEXT NOT NULL, `unitPriceInCents` INTEGER NOT NULL, `vatRatePercent` REAL NOT NULL, `vatRateName` TEXT NOT NULL, `quantity` INTEGER NOT NULL, FOREIGN KEY(`openOrderId`) REFERENCES `open_orders`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_open_order_items_openOrderId` ON `open_order_items` (`openOrderId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_open_order_items_productId` ON `open_order_items` (`productId`)")
        // The UNIQUE index on documentType, created next, allows at most one series row per
        // document type. lastSequenceNumber starts at 0, lastPeriodKey at an empty string and
        // isEnabled at 0 when an insert omits them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `document_series` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentType` TEXT NOT NULL, `name` TEXT NOT NULL, `pattern` TEXT NOT NULL, `resetPeriod` TEXT NOT NULL, `lastSequenceNumber` INTEGER NOT NULL DEFAULT 0, `lastPeriodKey` TEXT NOT NULL DEFAULT '', `isEnabled` INTEGER NOT NULL DEFAULT 0)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_document_series_documentType` ON `document_series` (`documentType`)")
        // The primary key is the TEXT column code, so there is no numeric id. Inserting the same
        // code twice conflicts on the key. The rate is kept as an INTEGER, like the other cent
        // columns, and isEnabled defaults to 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `foreign_currencies` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `exchangeRateToCzkInCents` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`code`))")
        // room_master_table holds a single row. INSERT OR REPLACE overwrites that row if it
        // already exists, so calling this again still leaves exactly one stored hash. The stored
        // hash is the value compared with the delegate's hashes on later opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd8b2371ee231d6b86726c621048688cd')")
      }

      // The list covers the same twelve entity tables that createAllTables creates. Their indices
      // are removed along with their tables. room_master_table is not among the tables dropped
      // here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `vat_rates`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `products`")
        connection.execSQL("DROP TABLE IF EXISTS `app_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `shifts`")
        connection.execSQL("DROP TABLE IF EXISTS `receipts`")
        connection.execSQL("DROP TABLE IF EXISTS `receipt_items`")
        connection.execSQL("DROP TABLE IF EXISTS `cash_movements`")
        connection.execSQL("DROP TABLE IF EXISTS `open_orders`")
        connection.execSQL("DROP TABLE IF EXISTS `open_order_items`")
        connection.execSQL("DROP TABLE IF EXISTS `document_series`")
        connection.execSQL("DROP TABLE IF EXISTS `foreign_currencies`")
      }

      // Nothing is inserted when the file is first created, so every table, including app_settings
      // and document_series, starts empty. Any default rows have to be inserted through the DAOs.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step and drops Room's FTS sync triggers. No table in this schema
      // is an FTS table, and the shadow-table map in createInvalidationTracker is empty.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing has to run after migrations, because onValidateSchema already checks the result
      // table by table.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each of the twelve tables, in creation order, this builds the expected TableInfo,
      // reads the live one and compares them. It returns at the first mismatch with a message
      // naming the table and entity class and showing both descriptions, so later tables go
      // unchecked. Room does not open a database whose validation result is false. The method
      // returns true only when all twelve tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsVatRates: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are column name, declared type, NOT NULL flag, primary-key position,
        // default value as SQL text, and origin. Position 1 marks the first (here the only) key
        // column, and 0 means the column is not part of the key. So id is INTEGER, NOT NULL, key
        // column 1, with no default.
        _columnsVatRates.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVatRates.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVatRates.put("ratePercent", TableInfo.Column("ratePercent", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVatRates.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVatRates: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVatRates: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVatRates: TableInfo = TableInfo("vat_rates", _columnsVatRates, _foreignKeysVatRates,
            _indicesVatRates)
        // read takes the live description from the open connection, covering columns, foreign keys
        // and indices. equals then compares it with the expected one. Suppose a migration created
        // ratePercent as INTEGER: the types would differ, and the method would return false here
        // with both descriptions in the message.
        val _existingVatRates: TableInfo = read(connection, "vat_rates")
        // trimMargin removes everything up to and including the leading bar on each line. The
        // message therefore reads "vat_rates(...VatRateEntity).", then " Expected:" followed by
        // the expected description, a blank line, then " Found:" followed by the live description.
        if (!_infoVatRates.equals(_existingVatRates)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |vat_rates(com.example.mojepokladna.data.local.VatRateEntity).
              | Expected:
              |""".trimMargin() + _infoVatRates + """
              |
              | Found:
              |""".trimMargin() + _existingVatRates)
        }
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // NOT NULL is false here because the CREATE statement gives colorHex no NOT NULL. If a
        // migration adds that constraint, or leaves it off a column that declares it, the
        // comparison fails.
        _columnsCategories.put("colorHex", TableInfo.Column("colorHex", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories,
            _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |categories(com.example.mojepokladna.data.local.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        val _columnsProducts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProducts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("categoryId", TableInfo.Column("categoryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("priceInCents", TableInfo.Column("priceInCents", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("vatRateId", TableInfo.Column("vatRateId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProducts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. So "RESTRICT" then "NO ACTION" matches the clause ON
        // UPDATE NO ACTION ON DELETE RESTRICT in the CREATE statement, even though that clause
        // lists the two actions in the other order.
        _foreignKeysProducts.add(TableInfo.ForeignKey("vat_rates", "RESTRICT", "NO ACTION",
            listOf("vatRateId"), listOf("id")))
        _foreignKeysProducts.add(TableInfo.ForeignKey("categories", "RESTRICT", "NO ACTION",
            listOf("categoryId"), listOf("id")))
        val _indicesProducts: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, columns and sort orders, with one order per
        // column. The name must match the CREATE INDEX name exactly; a differently named index on
        // the same column would still fail the comparison.
        _indicesProducts.add(TableInfo.Index("index_products_vatRateId", false,
            listOf("vatRateId"), listOf("ASC")))
        _indicesProducts.add(TableInfo.Index("index_products_categoryId", false,
            listOf("categoryId"), listOf("ASC")))
        val _infoProducts: TableInfo = TableInfo("products", _columnsProducts,
            _foreignKeysProducts, _indicesProducts)
        val _existingProducts: TableInfo = read(connection, "products")
        if (!_infoProducts.equals(_existingProducts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |products(com.example.mojepokladna.data.local.ProductEntity).
              | Expected:
              |""".trimMargin() + _infoProducts + """
              |
              | Found:
              |""".trimMargin() + _existingProducts)
        }
        val _columnsAppSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("isVatPayer", TableInfo.Column("isVatPayer", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("sumupEnabled", TableInfo.Column("sumupEnabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("sumupAffiliateKey", TableInfo.Column("sumupAffiliateKey", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Defaults are given as the SQL text of the DEFAULT clause. Text defaults keep their
        // quotes, as in "''" for an empty string, while numbers have none, as in "9100" or "0". A
        // migration that adds this column with ADD COLUMN has to write DEFAULT '' for the live
        // schema to match.
        _columnsAppSettings.put("businessName", TableInfo.Column("businessName", "TEXT", true, 0,
            "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("businessAddress", TableInfo.Column("businessAddress", "TEXT", true,
            0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("companyStreet", TableInfo.Column("companyStreet", "TEXT", true, 0,
            "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("companyCityZip", TableInfo.Column("companyCityZip", "TEXT", true, 0,
            "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("businessIco", TableInfo.Column("businessIco", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("businessDic", TableInfo.Column("businessDic", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("hasDifferentEstablishment", TableInfo.Column("hasDifferentEstablishment", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("establishmentName", TableInfo.Column("establishmentName", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("establishmentAddress", TableInfo.Column("establishmentAddress", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("registrationOrContact", TableInfo.Column("registrationOrContact", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        // This default has to match the CREATE statement character for character, including the
        // accented letters. Any change to the footer text means changing both this string and the
        // DEFAULT clause, and adding a migration for existing files.
        _columnsAppSettings.put("receiptFooter", TableInfo.Column("receiptFooter", "TEXT", true, 0,
            "'Děkujeme za návštěvu'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("printerType", TableInfo.Column("printerType", "TEXT", true, 0,
            "'NONE'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("bluetoothPrinterName", TableInfo.Column("bluetoothPrinterName",
            "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("bluetoothPrinterAddress", TableInfo.Column("bluetoothPrinterAddress",
            "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("networkPrinterHost", TableInfo.Column("networkPrinterHost", "TEXT",
            true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("networkPrinterPort", TableInfo.Column("networkPrinterPort",
            "INTEGER", true, 0, "9100", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("paperWidth", TableInfo.Column("paperWidth", "TEXT", true, 0,
            "'MM_58'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("escPosMode", TableInfo.Column("escPosMode", "TEXT", true, 0,
            "'GRAPHIC_BITMAP'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("escPosCharset", TableInfo.Column("escPosCharset", "TEXT", true, 0,
            "'CP852'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("feedLines", TableInfo.Column("feedLines", "INTEGER", true, 0, "4",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("autoCutPaper", TableInfo.Column("autoCutPaper", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("autoPrintReceipt", TableInfo.Column("autoPrintReceipt", "INTEGER",
            true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("printWidthOverridePx", TableInfo.Column("printWidthOverridePx",
            "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("printHorizontalOffsetPx",
            TableInfo.Column("printHorizontalOffsetPx", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("textCharsPerLineOverride",
            TableInfo.Column("textCharsPerLineOverride", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("colorProfile", TableInfo.Column("colorProfile", "TEXT", true, 0,
            "'GREEN'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("themeMode", TableInfo.Column("themeMode", "TEXT", true, 0,
            "'SYSTEM'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("registerCode", TableInfo.Column("registerCode", "TEXT", true, 0,
            "'P1'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("defaultForeignChangeMode", TableInfo.Column("defaultForeignChangeMode",
            "TEXT", true, 0, "'CZK'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("allowCardRefund", TableInfo.Column("allowCardRefund", "INTEGER",
            true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppSettings: TableInfo = TableInfo("app_settings", _columnsAppSettings,
            _foreignKeysAppSettings, _indicesAppSettings)
        val _existingAppSettings: TableInfo = read(connection, "app_settings")
        if (!_infoAppSettings.equals(_existingAppSettings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |app_settings(com.example.mojepokladna.data.local.AppSettingsEntity).
              | Expected:
              |""".trimMargin() + _infoAppSettings + """
              |
              | Found:
              |""".trimMargin() + _existingAppSettings)
        }
        val _columnsShifts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsShifts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("openedAt", TableInfo.Column("openedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("closedAt", TableInfo.Column("closedAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("openingCashInCents", TableInfo.Column("openingCashInCents", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("countedCashInCents", TableInfo.Column("countedCashInCents", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("isOpen", TableInfo.Column("isOpen", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysShifts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesShifts: MutableSet<TableInfo.Index> = mutableSetOf()
        // Only index_shifts_isOpen is expected for shifts, and it is non-unique. If the live table
        // has an extra or missing index, validation fails just as it would for a wrong column.
        _indicesShifts.add(TableInfo.Index("index_shifts_isOpen", false, listOf("isOpen"),
            listOf("ASC")))
        val _infoShifts: TableInfo = TableInfo("shifts", _columnsShifts, _foreignKeysShifts,
            _indicesShifts)
        val _existingShifts: TableInfo = read(connection, "shifts")
        if (!_infoShifts.equals(_existingShifts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |shifts(com.example.mojepokladna.data.local.ShiftEntity).
              | Expected:
              |""".trimMargin() + _infoShifts + """
              |
              | Found:
              |""".trimMargin() + _existingShifts)
        }
        val _columnsReceipts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReceipts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("receiptNumber", TableInfo.Column("receiptNumber", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("totalInCents", TableInfo.Column("totalInCents", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("isVatPayerSnapshot", TableInfo.Column("isVatPayerSnapshot", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("isStorno", TableInfo.Column("isStorno", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("stornoOfReceiptId", TableInfo.Column("stornoOfReceiptId", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("shiftId", TableInfo.Column("shiftId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("externalTransactionCode",
            TableInfo.Column("externalTransactionCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("paidCurrencyCode", TableInfo.Column("paidCurrencyCode", "TEXT", true,
            0, "'CZK'", TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("paidExchangeRate", TableInfo.Column("paidExchangeRate", "REAL", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("paidForeignAmountInCents",
            TableInfo.Column("paidForeignAmountInCents", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("changeCurrencyCode", TableInfo.Column("changeCurrencyCode", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("changeAmountInCents", TableInfo.Column("changeAmountInCents",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("refundType", TableInfo.Column("refundType", "TEXT", true, 0, "'NONE'",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipts.put("refundReason", TableInfo.Column("refundReason", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReceipts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysReceipts.add(TableInfo.ForeignKey("shifts", "RESTRICT", "NO ACTION",
            listOf("shiftId"), listOf("id")))
        // This key points from receipts back to receipts. It is checked like any other foreign
        // key, so the live table must declare stornoOfReceiptId referencing receipts(id) with the
        // same actions.
        _foreignKeysReceipts.add(TableInfo.ForeignKey("receipts", "RESTRICT", "NO ACTION",
            listOf("stornoOfReceiptId"), listOf("id")))
        val _indicesReceipts: MutableSet<TableInfo.Index> = mutableSetOf()
        // true marks the index as unique. A live index with the same name and column but without
        // UNIQUE would not be equal, and validation would fail for receipts.
        _indicesReceipts.add(TableInfo.Index("index_receipts_receiptNumber", true,
            listOf("receiptNumber"), listOf("ASC")))
        _indicesReceipts.add(TableInfo.Index("index_receipts_shiftId", false, listOf("shiftId"),
            listOf("ASC")))
        _indicesReceipts.add(TableInfo.Index("index_receipts_stornoOfReceiptId", false,
            listOf("stornoOfReceiptId"), listOf("ASC")))
        _indicesReceipts.add(TableInfo.Index("index_receipts_timestamp", false, listOf("timestamp"),
            listOf("ASC")))
        val _infoReceipts: TableInfo = TableInfo("receipts", _columnsReceipts,
            _foreignKeysReceipts, _indicesReceipts)
        val _existingReceipts: TableInfo = read(connection, "receipts")
        if (!_infoReceipts.equals(_existingReceipts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |receipts(com.example.mojepokladna.data.local.ReceiptEntity).
              | Expected:
              |""".trimMargin() + _infoReceipts + """
              |
              | Found:
              |""".trimMargin() + _existingReceipts)
        }
        val _columnsReceiptItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReceiptItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptItems.put("receiptId", TableInfo.Column("receiptId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptItems.put("productName", TableInfo.Column("productName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptItems.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptItems.put("unitPriceInCents", TableInfo.Column("unitPriceInCents", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptItems.put("vatRatePercent", TableInfo.Column("vatRatePercent", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceiptItems.put("vatRateName", TableInfo.Column("vatRateName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // This column is nullable, and unlike receiptId it is not added to the foreign-key set
        // below, in line with the CREATE statement, which declares no reference for it.
        _columnsReceiptItems.put("originalReceiptItemId",
            TableInfo.Column("originalReceiptItemId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReceiptItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysReceiptItems.add(TableInfo.ForeignKey("receipts", "RESTRICT", "NO ACTION",
            listOf("receiptId"), listOf("id")))
        val _indicesReceiptItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesReceiptItems.add(TableInfo.Index("index_receipt_items_receiptId", false,
            listOf("receiptId"), listOf("ASC")))
        _indicesReceiptItems.add(TableInfo.Index("index_receipt_items_originalReceiptItemId", false,
            listOf("originalReceiptItemId"), listOf("ASC")))
        val _infoReceiptItems: TableInfo = TableInfo("receipt_items", _columnsReceiptItems,
            _foreignKeysReceiptItems, _indicesReceiptItems)
        val _existingReceiptItems: TableInfo = read(connection, "receipt_items")
        if (!_infoReceiptItems.equals(_existingReceiptItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |receipt_items(com.example.mojepokladna.data.local.ReceiptItemEntity).
              | Expected:
              |""".trimMargin() + _infoReceiptItems + """
              |
              | Found:
              |""".trimMargin() + _existingReceiptItems)
        }
        val _columnsCashMovements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCashMovements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCashMovements.put("shiftId", TableInfo.Column("shiftId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCashMovements.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCashMovements.put("amountInCents", TableInfo.Column("amountInCents", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashMovements.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCashMovements.put("receiptId", TableInfo.Column("receiptId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashMovements.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCashMovements.put("currencyCode", TableInfo.Column("currencyCode", "TEXT", true, 0,
            "'CZK'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCashMovements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysCashMovements.add(TableInfo.ForeignKey("shifts", "RESTRICT", "NO ACTION",
            listOf("shiftId"), listOf("id")))
        _foreignKeysCashMovements.add(TableInfo.ForeignKey("receipts", "RESTRICT", "NO ACTION",
            listOf("receiptId"), listOf("id")))
        val _indicesCashMovements: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCashMovements.add(TableInfo.Index("index_cash_movements_shiftId", false,
            listOf("shiftId"), listOf("ASC")))
        _indicesCashMovements.add(TableInfo.Index("index_cash_movements_receiptId", false,
            listOf("receiptId"), listOf("ASC")))
        _indicesCashMovements.add(TableInfo.Index("index_cash_movements_currencyCode", false,
            listOf("currencyCode"), listOf("ASC")))
        _indicesCashMovements.add(TableInfo.Index("index_cash_movements_timestamp", false,
            listOf("timestamp"), listOf("ASC")))
        val _infoCashMovements: TableInfo = TableInfo("cash_movements", _columnsCashMovements,
            _foreignKeysCashMovements, _indicesCashMovements)
        val _existingCashMovements: TableInfo = read(connection, "cash_movements")
        if (!_infoCashMovements.equals(_existingCashMovements)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |cash_movements(com.example.mojepokladna.data.local.CashMovementEntity).
              | Expected:
              |""".trimMargin() + _infoCashMovements + """
              |
              | Found:
              |""".trimMargin() + _existingCashMovements)
        }
        val _columnsOpenOrders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOpenOrders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrders.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrders.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrders.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOpenOrders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOpenOrders: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOpenOrders: TableInfo = TableInfo("open_orders", _columnsOpenOrders,
            _foreignKeysOpenOrders, _indicesOpenOrders)
        val _existingOpenOrders: TableInfo = read(connection, "open_orders")
        if (!_infoOpenOrders.equals(_existingOpenOrders)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |open_orders(com.example.mojepokladna.data.local.OpenOrderEntity).
              | Expected:
              |""".trimMargin() + _infoOpenOrders + """
              |
              | Found:
              |""".trimMargin() + _existingOpenOrders)
        }
        val _columnsOpenOrderItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOpenOrderItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrderItems.put("openOrderId", TableInfo.Column("openOrderId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrderItems.put("productId", TableInfo.Column("productId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrderItems.put("productName", TableInfo.Column("productName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrderItems.put("unitPriceInCents", TableInfo.Column("unitPriceInCents",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrderItems.put("vatRatePercent", TableInfo.Column("vatRatePercent", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrderItems.put("vatRateName", TableInfo.Column("vatRateName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOpenOrderItems.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOpenOrderItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // CASCADE as the delete action is the only one that differs from RESTRICT in this schema.
        // The live open_order_items table must declare ON DELETE CASCADE, or validation reports a
        // mismatch.
        _foreignKeysOpenOrderItems.add(TableInfo.ForeignKey("open_orders", "CASCADE", "NO ACTION",
            listOf("openOrderId"), listOf("id")))
        val _indicesOpenOrderItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOpenOrderItems.add(TableInfo.Index("index_open_order_items_openOrderId", false,
            listOf("openOrderId"), listOf("ASC")))
        _indicesOpenOrderItems.add(TableInfo.Index("index_open_order_items_productId", false,
            listOf("productId"), listOf("ASC")))
        val _infoOpenOrderItems: TableInfo = TableInfo("open_order_items", _columnsOpenOrderItems,
            _foreignKeysOpenOrderItems, _indicesOpenOrderItems)
        val _existingOpenOrderItems: TableInfo = read(connection, "open_order_items")
        if (!_infoOpenOrderItems.equals(_existingOpenOrderItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |open_order_items(com.example.mojepokladna.data.local.OpenOrderItemEntity).
              | Expected:
              |""".trimMargin() + _infoOpenOrderItems + """
              |
              | Found:
              |""".trimMargin() + _existingOpenOrderItems)
        }
        val _columnsDocumentSeries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDocumentSeries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentSeries.put("documentType", TableInfo.Column("documentType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentSeries.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentSeries.put("pattern", TableInfo.Column("pattern", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentSeries.put("resetPeriod", TableInfo.Column("resetPeriod", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentSeries.put("lastSequenceNumber",
            TableInfo.Column("lastSequenceNumber", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentSeries.put("lastPeriodKey", TableInfo.Column("lastPeriodKey", "TEXT", true, 0,
            "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentSeries.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDocumentSeries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDocumentSeries: MutableSet<TableInfo.Index> = mutableSetOf()
        // The unique flag has to match the CREATE UNIQUE INDEX on documentType. Validation
        // therefore also confirms that at most one series per document type can be stored.
        _indicesDocumentSeries.add(TableInfo.Index("index_document_series_documentType", true,
            listOf("documentType"), listOf("ASC")))
        val _infoDocumentSeries: TableInfo = TableInfo("document_series", _columnsDocumentSeries,
            _foreignKeysDocumentSeries, _indicesDocumentSeries)
        val _existingDocumentSeries: TableInfo = read(connection, "document_series")
        if (!_infoDocumentSeries.equals(_existingDocumentSeries)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |document_series(com.example.mojepokladna.data.local.DocumentSeriesEntity).
              | Expected:
              |""".trimMargin() + _infoDocumentSeries + """
              |
              | Found:
              |""".trimMargin() + _existingDocumentSeries)
        }
        val _columnsForeignCurrencies: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The key is TEXT at position 1, so foreign_currencies is the only table here whose key
        // column is not INTEGER id.
        _columnsForeignCurrencies.put("code", TableInfo.Column("code", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsForeignCurrencies.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsForeignCurrencies.put("symbol", TableInfo.Column("symbol", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsForeignCurrencies.put("exchangeRateToCzkInCents",
            TableInfo.Column("exchangeRateToCzkInCents", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsForeignCurrencies.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysForeignCurrencies: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesForeignCurrencies: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoForeignCurrencies: TableInfo = TableInfo("foreign_currencies",
            _columnsForeignCurrencies, _foreignKeysForeignCurrencies, _indicesForeignCurrencies)
        val _existingForeignCurrencies: TableInfo = read(connection, "foreign_currencies")
        if (!_infoForeignCurrencies.equals(_existingForeignCurrencies)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |foreign_currencies(com.example.mojepokladna.data.local.ForeignCurrencyEntity).
              | Expected:
              |""".trimMargin() + _infoForeignCurrencies + """
              |
              | Found:
              |""".trimMargin() + _existingForeignCurrencies)
        }
        // This is reached only after all twelve comparisons match, and the null message signals
        // success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * All twelve tables are registered, so writes through any DAO mark the matching tables as
   * changed and observing queries are told to run again. The shadow-table and view maps are empty
   * because the schema has no FTS tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "vat_rates", "categories",
        "products", "app_settings", "shifts", "receipts", "receipt_items", "cash_movements",
        "open_orders", "open_order_items", "document_series", "foreign_currencies")
  }

  /**
   * Deletes every row of the listed tables. true says the schema has foreign keys, so the
   * foreign-key checks are deferred until the clear commits. RESTRICT is still checked at once,
   * so the listed order deletes receipt_items and cash_movements before receipts, and products
   * before vat_rates and categories.
   */
  public override fun clearAllTables() {
    super.performClear(true, "products", "vat_rates", "categories", "app_settings",
        "cash_movements", "receipt_items", "receipts", "shifts", "open_orders", "open_order_items",
        "document_series", "foreign_currencies")
  }

  /**
   * Each DAO interface is mapped to the converter classes its implementation reports. Room uses
   * this map to check that the converters the DAOs need are available.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(VatRateDao::class, VatRateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProductDao::class, ProductDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AppSettingsDao::class, AppSettingsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ShiftDao::class, ShiftDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReceiptDao::class, ReceiptDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CashMovementDao::class, CashMovementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OpenOrderDao::class, OpenOrderDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DocumentSeriesDao::class, DocumentSeriesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ForeignCurrencyDao::class,
        ForeignCurrencyDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty, so no auto-migration specs are required.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The list is empty, so this class supplies no automatic migrations. An existing file at an
   * older version reaches version 12 only through migrations supplied some other way.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the value of its lazy field, so the first call creates the DAO and every
   * later call returns that same instance.
   */
  public override fun vatRateDao(): VatRateDao = _vatRateDao.value

  public override fun categoryDao(): CategoryDao = _categoryDao.value

  public override fun productDao(): ProductDao = _productDao.value

  public override fun appSettingsDao(): AppSettingsDao = _appSettingsDao.value

  public override fun shiftDao(): ShiftDao = _shiftDao.value

  public override fun receiptDao(): ReceiptDao = _receiptDao.value

  public override fun cashMovementDao(): CashMovementDao = _cashMovementDao.value

  public override fun openOrderDao(): OpenOrderDao = _openOrderDao.value

  public override fun documentSeriesDao(): DocumentSeriesDao = _documentSeriesDao.value

  public override fun foreignCurrencyDao(): ForeignCurrencyDao = _foreignCurrencyDao.value
}
