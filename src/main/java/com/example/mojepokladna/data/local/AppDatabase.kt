/*
 * Creates and opens the app's single Room database and upgrades existing files from schema 5 to
 * 12. getInstance builds the database once per process and registers the migrations and a seeding
 * callback. Migrations 7→8 and 9→10 create new tables and then fill them through the same seed
 * helpers the callback uses. This keeps numbering series and currencies the same whether the
 * database was upgraded or newly created. The callback also writes settings row id 1, VAT rates,
 * categories and sample products, linking each product to the generated ids.
 */
package com.example.mojepokladna.data.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.mojepokladna.data.SampleCatalog
import com.example.mojepokladna.model.DocumentNumberGenerator
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.ForeignCurrency
import java.time.LocalDate

/**
 * Room checks the opened schema against these entities, so every table, column and index written
 * by hand in the migrations below must match the entity definitions exactly, or opening the
 * database fails.
 */
@Database(
    entities = [
        ProductEntity::class,
        CategoryEntity::class,
        VatRateEntity::class,
        OpenOrderEntity::class,
        OpenOrderItemEntity::class,
        ShiftEntity::class,
        ReceiptEntity::class,
        ReceiptItemEntity::class,
        AppSettingsEntity::class,
        CashMovementEntity::class,
        DocumentSeriesEntity::class,
        ForeignCurrencyEntity::class,
    ],
    version = 12,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun productDao(): ProductDao

    abstract fun categoryDao(): CategoryDao

    abstract fun vatRateDao(): VatRateDao

    abstract fun openOrderDao(): OpenOrderDao

    abstract fun shiftDao(): ShiftDao

    abstract fun receiptDao(): ReceiptDao

    abstract fun appSettingsDao(): AppSettingsDao

    abstract fun cashMovementDao(): CashMovementDao

    abstract fun documentSeriesDao(): DocumentSeriesDao

    abstract fun foreignCurrencyDao(): ForeignCurrencyDao

    companion object {
        private const val DATABASE_NAME = "moje_pokladna.db"

        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking. The unlocked read returns an existing instance cheaply, and the
         * second read inside synchronized stops two threads that both saw null from building two
         * databases.
         */
        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                // The application context is passed so the process-wide singleton holds no
                // reference to an Activity. Any upgrade not covered by the listed migrations, such
                // as from a version below 5, drops all tables and recreates them.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .addMigrations(MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12)
                    .fallbackToDestructiveMigration(true)
                    .addCallback(SeedCallback)
                    .build()
                    .also { instance = it }
            }
        }

        // Migrace 5 → 6 přidává nové sloupce pro aplikační nastavení – název a adresa
        // provozovny na účtence, volby tiskárny a texty. Stávající data zůstávají nedotčena,
        // nové sloupce se naseedují výchozími hodnotami.
        private val MIGRATION_5_6 = object : Migration(startVersion = 5, endVersion = 6) {
            // SQLite only accepts ADD COLUMN with NOT NULL when a non-null DEFAULT is given. That
            // DEFAULT also fills every existing row. The values match the ones SeedCallback
            // writes, so upgraded and fresh installs start with the same settings.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `businessName` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `businessAddress` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `businessIco` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `businessDic` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `receiptFooter` TEXT NOT NULL DEFAULT 'Děkujeme za návštěvu'")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `printerType` TEXT NOT NULL DEFAULT 'NONE'")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `bluetoothPrinterName` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `bluetoothPrinterAddress` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `networkPrinterHost` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `networkPrinterPort` INTEGER NOT NULL DEFAULT 9100")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `paperWidth` TEXT NOT NULL DEFAULT 'MM_58'")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `escPosMode` TEXT NOT NULL DEFAULT 'GRAPHIC_BITMAP'")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `escPosCharset` TEXT NOT NULL DEFAULT 'CP852'")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `feedLines` INTEGER NOT NULL DEFAULT 4")
                // Boolean options are stored as INTEGER 0/1, which is how Room maps Kotlin Boolean
                // fields.
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `autoCutPaper` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `autoPrintReceipt` INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Migrace 6 → 7 přidává adresní/provozovatelská pole,
        // volbu zobrazení/tisku oddělené provozovny, barevný profil a volbu světlého/tmavého režimu.
        // Stávající hodnotu businessAddress bezpečně rozdělí na ulici a město+PSČ podle prvního
        // zalomení řádku; pokud zalomení neexistuje, vyplní se celý text do ulice.
        private val MIGRATION_6_7 = object : Migration(startVersion = 6, endVersion = 7) {
            // The new columns must be added before the UPDATE, because the UPDATE writes into
            // them.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `companyStreet` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `companyCityZip` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `hasDifferentEstablishment` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `establishmentName` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `establishmentAddress` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `registrationOrContact` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `colorProfile` TEXT NOT NULL DEFAULT 'GREEN'")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `themeMode` TEXT NOT NULL DEFAULT 'SYSTEM'")
                // Example: businessAddress "Main 1\n110 00 Town\nCZ" has its first newline at
                // position 7. companyStreet becomes trim(substr(…,1,6)) = "Main 1", and
                // companyCityZip takes the rest with later newlines replaced, giving "110 00 Town,
                // CZ". Rows with an empty address are skipped and keep the '' defaults.
                db.execSQL(
                    """
                    UPDATE `app_settings`
                    SET `companyStreet` = CASE
                            WHEN instr(`businessAddress`, char(10)) > 0
                                THEN trim(substr(`businessAddress`, 1, instr(`businessAddress`, char(10)) - 1))
                            ELSE trim(`businessAddress`)
                        END,
                        `companyCityZip` = CASE
                            WHEN instr(`businessAddress`, char(10)) > 0
                                THEN trim(replace(substr(`businessAddress`, instr(`businessAddress`, char(10)) + 1), char(10), ', '))
                            ELSE ''
                        END
                    WHERE `businessAddress` != ''
                    """.trimIndent()
                )
            }
        }

        // Migrace 7 → 8 přidává pořadové číslování dokladů. Výchozí kód registru je
        // P1. Pro každý typ dokladu se založí výchozí řada.
        private val MIGRATION_7_8 = object : Migration(startVersion = 7, endVersion = 8) {
            // The series table is created here with SQL that mirrors DocumentSeriesEntity. It is
            // then seeded in the same migration, so numbering has a series for each document type
            // at once.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `registerCode` TEXT NOT NULL DEFAULT 'P1'")
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `document_series` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `documentType` TEXT NOT NULL,
                        `name` TEXT NOT NULL,
                        `pattern` TEXT NOT NULL,
                        `resetPeriod` TEXT NOT NULL,
                        `lastSequenceNumber` INTEGER NOT NULL DEFAULT 0,
                        `lastPeriodKey` TEXT NOT NULL DEFAULT '',
                        `isEnabled` INTEGER NOT NULL DEFAULT 0
                    )
                    """.trimIndent()
                )
                // The unique index on documentType allows one series per type. It is also what
                // makes the CONFLICT_IGNORE inserts in seedDefaultDocumentSeries skip types that
                // already have a row.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_document_series_documentType` ON `document_series` (`documentType`)")
                seedDefaultDocumentSeries(db)
            }
        }

        // Migrace 8 → 9 přidává volitelné úpravy šířky tisku, vodorovného posunu
        // a počtu znaků na řádek.
        private val MIGRATION_8_9 = object : Migration(startVersion = 8, endVersion = 9) {
            // All three columns default to 0 for existing rows, the same value SeedCallback writes
            // for new databases.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `printWidthOverridePx` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `printHorizontalOffsetPx` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `textCharsPerLineOverride` INTEGER NOT NULL DEFAULT 0")
            }
        }

        // Migrace 9 → 10 přidává podporu cizích měn: výchozí režim vracení, měnu u pohybů
        // hotovosti a údaje o platbě a vrácení u účtenek. Založí tabulku měn s výchozími hodnotami.
        private val MIGRATION_9_10 = object : Migration(startVersion = 9, endVersion = 10) {
            // Existing cash movements and receipts get 'CZK' through the column defaults.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `defaultForeignChangeMode` TEXT NOT NULL DEFAULT 'CZK'")
                db.execSQL("ALTER TABLE `cash_movements` ADD COLUMN `currencyCode` TEXT NOT NULL DEFAULT 'CZK'")
                db.execSQL("ALTER TABLE `receipts` ADD COLUMN `paidCurrencyCode` TEXT NOT NULL DEFAULT 'CZK'")
                // These receipt columns are nullable and have no default, so every receipt written
                // before this migration gets NULL in them.
                db.execSQL("ALTER TABLE `receipts` ADD COLUMN `paidExchangeRate` REAL")
                db.execSQL("ALTER TABLE `receipts` ADD COLUMN `paidForeignAmountInCents` INTEGER")
                db.execSQL("ALTER TABLE `receipts` ADD COLUMN `changeCurrencyCode` TEXT")
                db.execSQL("ALTER TABLE `receipts` ADD COLUMN `changeAmountInCents` INTEGER")
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `foreign_currencies` (
                        `code` TEXT NOT NULL,
                        `name` TEXT NOT NULL,
                        `symbol` TEXT NOT NULL,
                        `exchangeRateToCzkInCents` INTEGER NOT NULL,
                        `isEnabled` INTEGER NOT NULL DEFAULT 0,
                        PRIMARY KEY(`code`)
                    )
                    """.trimIndent()
                )
                // The currency rows are inserted after the table exists. Currencies already
                // present by code are left alone.
                seedDefaultForeignCurrencies(db)
            }
        }

        // Migrace 10 → 11 přidává indexy pro filtrování účtenek a pohybů podle času,
        // pohybů podle měny a směn podle stavu otevření. Data v tabulkách zůstávají beze změny.
        private val MIGRATION_10_11 = object : Migration(startVersion = 10, endVersion = 11) {
            // Only indexes are added here, so no rows change. Their names follow Room's
            // index_<table>_<column> convention so that schema validation matches the entity
            // indices.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_receipts_timestamp` ON `receipts` (`timestamp`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_movements_currencyCode` ON `cash_movements` (`currencyCode`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_cash_movements_timestamp` ON `cash_movements` (`timestamp`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_shifts_isOpen` ON `shifts` (`isOpen`)")
            }
        }

        // Migrace 11 → 12 přidává typ a důvod vrácení u účtenek, vazbu položky na původní
        // položku a volbu vrácení na kartu. Existující storna se propíšou jako FULL_STORNO.
        private val MIGRATION_11_12 = object : Migration(startVersion = 11, endVersion = 12) {
            // The refundType column must exist before the UPDATE that backfills it. Receipts with
            // isStorno = 0 keep 'NONE'.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `app_settings` ADD COLUMN `allowCardRefund` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `receipts` ADD COLUMN `refundType` TEXT NOT NULL DEFAULT 'NONE'")
                db.execSQL("ALTER TABLE `receipts` ADD COLUMN `refundReason` TEXT")
                db.execSQL("UPDATE `receipts` SET `refundType` = 'FULL_STORNO' WHERE `isStorno` = 1")
                // Older receipt items get NULL in originalReceiptItemId because the column is
                // nullable and has no default.
                db.execSQL("ALTER TABLE `receipt_items` ADD COLUMN `originalReceiptItemId` INTEGER")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_receipt_items_originalReceiptItemId` ON `receipt_items` (`originalReceiptItemId`)")
            }
        }

        // Pro každý typ dokladu založí výchozí řadu; existující řady se nepřepíšou.
        private fun seedDefaultDocumentSeries(db: SupportSQLiteDatabase) {
            // The date is read once, so every series seeded in one call gets its period key from
            // the same day.
            val today = LocalDate.now()
            // One row is written for each DocumentType entry. Each row uses that type's default
            // name, pattern, reset period and enabled flag, with the counter starting at 0.
            DocumentType.entries.forEach { type ->
                val periodKey = DocumentNumberGenerator.computePeriodKey(type.defaultResetPeriod, today)
                // With CONFLICT_IGNORE, an insert that hits the unique documentType index is
                // skipped. Running this again, or after the user has edited a series, leaves
                // existing rows unchanged.
                db.insert(
                    "document_series",
                    SQLiteDatabase.CONFLICT_IGNORE,
                    ContentValues().apply {
                        put("documentType", type.name)
                        put("name", type.defaultName)
                        put("pattern", type.defaultPattern)
                        put("resetPeriod", type.defaultResetPeriod.name)
                        put("lastSequenceNumber", 0L)
                        put("lastPeriodKey", periodKey)
                        put("isEnabled", if (type.defaultEnabled) 1 else 0)
                    },
                )
            }
        }

        // Založí výchozí cizí měny; existující záznamy se nepřepíšou.
        private fun seedDefaultForeignCurrencies(db: SupportSQLiteDatabase) {
            // code is the primary key of foreign_currencies, so CONFLICT_IGNORE skips any currency
            // code that already exists and keeps its stored rate and enabled flag.
            ForeignCurrency.DEFAULT_CURRENCIES.forEach { currency ->
                db.insert(
                    "foreign_currencies",
                    SQLiteDatabase.CONFLICT_IGNORE,
                    ContentValues().apply {
                        put("code", currency.code)
                        put("name", currency.name)
                        put("symbol", currency.symbol)
                        // The rate to CZK is stored as an integer number of cents, like the other
                        // money columns, and not as a floating-point value.
                        put("exchangeRateToCzkInCents", currency.exchangeRateToCzkInCents)
                        put("isEnabled", if (currency.isEnabled) 1 else 0)
                    },
                )
            }
        }

        /**
         * Room calls onCreate only when the database file is created for the first time, not
         * during migrations. Upgraded databases therefore get no settings row, VAT rates,
         * categories or products from here, only the series and currencies their migrations seed.
         */
        private object SeedCallback : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                seedDefaults(db)
            }

            private fun seedDefaults(db: SupportSQLiteDatabase) {
                // Settings are kept as a single row with id 1, which is the row AppSettingsDao
                // reads. CONFLICT_REPLACE overwrites any row with that id, so a repeated seed
                // leaves exactly one row.
                db.insert(
                    "app_settings",
                    SQLiteDatabase.CONFLICT_REPLACE,
                    ContentValues().apply {
                        put("id", 1)
                        put("isVatPayer", 1)
                        put("sumupEnabled", 0)
                        put("sumupAffiliateKey", "")
                        put("businessName", "")
                        put("businessAddress", "")
                        put("companyStreet", "")
                        put("companyCityZip", "")
                        put("businessIco", "")
                        put("businessDic", "")
                        put("hasDifferentEstablishment", 0)
                        put("establishmentName", "")
                        put("establishmentAddress", "")
                        put("registrationOrContact", "")
                        put("receiptFooter", "Děkujeme za návštěvu")
                        put("printerType", "NONE")
                        put("bluetoothPrinterName", "")
                        put("bluetoothPrinterAddress", "")
                        put("networkPrinterHost", "")
                        put("networkPrinterPort", 9100)
                        put("paperWidth", "MM_58")
                        put("escPosMode", "GRAPHIC_BITMAP")
                        put("escPosCharset", "CP852")
                        put("feedLines", 4)
                        put("autoCutPaper", 0)
                        put("autoPrintReceipt", 0)
                        put("printWidthOverridePx", 0)
                        put("printHorizontalOffsetPx", 0)
                        put("textCharsPerLineOverride", 0)
                        put("colorProfile", "GREEN")
                        put("themeMode", "SYSTEM")
                        put("registerCode", "P1")
                        put("defaultForeignChangeMode", "CZK")
                        put("allowCardRefund", 0)
                    },
                )
                // Calling the same helpers as migrations 7→8 and 9→10 gives fresh installs the
                // same default series and currencies as upgraded ones.
                seedDefaultDocumentSeries(db)
                seedDefaultForeignCurrencies(db)

                // Each enum key is mapped to the row id returned by insert, so products can later
                // refer to the generated VAT rate ids without querying.
                val vatRates = mutableMapOf<SampleCatalog.DefaultVatKey, Long>()
                for (vat in SampleCatalog.DefaultVatKey.entries) {
                    val vatId = db.insert(
                        "vat_rates",
                        SQLiteDatabase.CONFLICT_ABORT,
                        ContentValues().apply {
                            put("name", vat.displayName)
                            put("ratePercent", vat.ratePercent)
                            put("isActive", 1)
                        },
                    )
                    vatRates[vat] = vatId
                }

                val categories = mutableMapOf<SampleCatalog.DefaultCategoryKey, Long>()
                for (category in SampleCatalog.DefaultCategoryKey.entries) {
                    val categoryId = db.insert(
                        "categories",
                        SQLiteDatabase.CONFLICT_ABORT,
                        ContentValues().apply {
                            put("name", category.displayName)
                            put("sortOrder", category.sortOrder)
                            // A category without a color stores SQL NULL in colorHex, not an empty
                            // string.
                            if (category.colorHex != null) {
                                put("colorHex", category.colorHex)
                            } else {
                                putNull("colorHex")
                            }
                            put("isActive", 1)
                        },
                    )
                    // The category ids are collected in the same way as the VAT ids, for the
                    // product inserts below.
                    categories[category] = categoryId
                }

                // Products are inserted last because each one needs the ids of its VAT rate and
                // category, which exist only after the two loops above.
                for (seed in SampleCatalog.defaultProducts) {
                    // getValue throws when a key is missing. Both maps were filled from every
                    // entry of their enums, so each enum key a seed uses is present.
                    val vatRateId = vatRates.getValue(seed.vatKey)
                    val categoryId = categories.getValue(seed.categoryKey)
                    db.insert(
                        "products",
                        SQLiteDatabase.CONFLICT_ABORT,
                        ContentValues().apply {
                            put("name", seed.name)
                            put("categoryId", categoryId)
                            put("priceInCents", seed.priceInCents)
                            put("vatRateId", vatRateId)
                            put("isActive", 1)
                        },
                    )
                }
            }
        }
    }
}
