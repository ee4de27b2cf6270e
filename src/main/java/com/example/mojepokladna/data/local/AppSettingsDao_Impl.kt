/*
 * Stores and reads one app settings row in the app_settings table through Room's SQLite driver
 * API. upsert hands an AppSettingsEntity to the insert adapter, which binds every property to a
 * positional INSERT OR REPLACE statement. observeSettings and getSettings run the same SELECT for
 * row id 1 and rebuild the entity column by column. Booleans go to the database as 1 or 0, and
 * enum-typed settings go as text through one shared Converters instance, so the write path and
 * both read paths must change together. observeSettings re-runs its query whenever app_settings is
 * written, whereas getSettings reads once and returns.
 */
package com.example.mojepokladna.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.model.EscPosCharset
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PrinterType

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements AppSettingsDao on top of the supplied RoomDatabase, and every statement in it targets
 * only the app_settings table.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class AppSettingsDao_Impl(
  private val db: RoomDatabase,
) : AppSettingsDao {
  /**
   * Shared by bind and both read paths. Each enum written with a fromX call is read back with the
   * matching toX call, so a value only round-trips if the two converter functions agree.
   */
  private val converters: Converters = Converters()

  /**
   * Room's insert adapter prepares the SQL from createQuery on the given connection and fills the
   * placeholders by calling bind with the entity.
   */
  private val insertAdapterOfAppSettingsEntity: EntityInsertAdapter<AppSettingsEntity> = object :
      EntityInsertAdapter<AppSettingsEntity>() {
    // INSERT OR REPLACE makes a row with an existing id replace the old row instead of failing,
    // which is what lets upsert serve for both the first save and later edits. The column list and
    // the 34 placeholders must stay in the same order as the indexes used in bind.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `app_settings` (`id`,`isVatPayer`,`sumupEnabled`,`sumupAffiliateKey`,`businessName`,`businessAddress`,`companyStreet`,`companyCityZip`,`businessIco`,`businessDic`,`hasDifferentEstablishment`,`establishmentName`,`establishmentAddress`,`registrationOrContact`,`receiptFooter`,`printerType`,`bluetoothPrinterName`,`bluetoothPrinterAddress`,`networkPrinterHost`,`networkPrinterPort`,`paperWidth`,`escPosMode`,`escPosCharset`,`feedLines`,`autoCutPaper`,`autoPrintReceipt`,`printWidthOverridePx`,`printHorizontalOffsetPx`,`textCharsPerLineOverride`,`colorProfile`,`themeMode`,`registerCode`,`defaultForeignChangeMode`,`allowCardRefund`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholder indexes are 1-based and follow the column list in createQuery. For example,
    // index 16 is printerType and index 34 is allowCardRefund. Inserting a new column means
    // renumbering every index after it, or values land in the wrong columns.
    protected override fun bind(statement: SQLiteStatement, entity: AppSettingsEntity) {
      // The Int id is widened to Long, because SQLite integer binding takes 64-bit values. The
      // read path narrows it back with toInt.
      statement.bindLong(1, entity.id.toLong())
      // Booleans are stored as 1 for true and 0 for false. The read path treats any non-zero value
      // as true.
      statement.bindLong(2, if (entity.isVatPayer) 1L else 0L)
      statement.bindLong(3, if (entity.sumupEnabled) 1L else 0L)
      // bindText takes a non-null String, so every text setting bound this way must hold a value,
      // even if that value is empty.
      statement.bindText(4, entity.sumupAffiliateKey)
      statement.bindText(5, entity.businessName)
      statement.bindText(6, entity.businessAddress)
      statement.bindText(7, entity.companyStreet)
      statement.bindText(8, entity.companyCityZip)
      statement.bindText(9, entity.businessIco)
      statement.bindText(10, entity.businessDic)
      // Same 1/0 encoding as the other flags. The read side maps it back with the != 0 check.
      statement.bindLong(11, if (entity.hasDifferentEstablishment) 1L else 0L)
      statement.bindText(12, entity.establishmentName)
      statement.bindText(13, entity.establishmentAddress)
      statement.bindText(14, entity.registrationOrContact)
      statement.bindText(15, entity.receiptFooter)
      // The enum is stored as the text returned by fromPrinterType. The read path passes that text
      // to toPrinterType.
      statement.bindText(16, converters.fromPrinterType(entity.printerType))
      statement.bindText(17, entity.bluetoothPrinterName)
      statement.bindText(18, entity.bluetoothPrinterAddress)
      statement.bindText(19, entity.networkPrinterHost)
      // The port is stored as a plain integer with no range check here, so whatever the entity
      // holds is written unchanged.
      statement.bindLong(20, entity.networkPrinterPort.toLong())
      // paperWidth, escPosMode and escPosCharset are each turned into text by their own converter.
      // Each one has a matching reverse converter on the read side.
      statement.bindText(21, converters.fromPaperWidth(entity.paperWidth))
      statement.bindText(22, converters.fromEscPosPrintMode(entity.escPosMode))
      statement.bindText(23, converters.fromEscPosCharset(entity.escPosCharset))
      // feedLines is written as given. This method does not limit or validate the count.
      statement.bindLong(24, entity.feedLines.toLong())
      statement.bindLong(25, if (entity.autoCutPaper) 1L else 0L)
      statement.bindLong(26, if (entity.autoPrintReceipt) 1L else 0L)
      // These three override values are stored as plain integers with no check. Zero and negative
      // numbers reach the database exactly as the entity holds them.
      statement.bindLong(27, entity.printWidthOverridePx.toLong())
      statement.bindLong(28, entity.printHorizontalOffsetPx.toLong())
      statement.bindLong(29, entity.textCharsPerLineOverride.toLong())
      // Color profile and theme mode are stored as converter text, like the printer enums.
      statement.bindText(30, converters.fromAppColorProfile(entity.colorProfile))
      statement.bindText(31, converters.fromAppThemeMode(entity.themeMode))
      statement.bindText(32, entity.registerCode)
      // The foreign change mode uses its own converter pair, fromForeignChangeCurrencyMode here
      // and toForeignChangeCurrencyMode on read.
      statement.bindText(33, converters.fromForeignChangeCurrencyMode(entity.defaultForeignChangeMode))
      // Index 34 is the last placeholder. The statement needs all 34 bound values before it runs.
      statement.bindLong(34, if (entity.allowCardRefund) 1L else 0L)
    }
  }

  /**
   * performSuspending is called with a writable connection (isReadOnly false) inside a transaction
   * (inTransaction true). The replace is applied as one unit and suspends instead of blocking the
   * caller.
   */
  public override suspend fun upsert(settings: AppSettingsEntity): Unit = performSuspending(db,
      false, true) { _connection ->
    insertAdapterOfAppSettingsEntity.insert(_connection, settings)
  }

  /**
   * Returns a Flow built by createFlow outside a transaction and tied to the app_settings table.
   * Room re-runs the block and emits again after writes to that table, such as upsert. It emits
   * null while no row with id 1 exists.
   */
  public override fun observeSettings(): Flow<AppSettingsEntity?> {
    // Only the row with id 1 is read, so the settings behave as a single row. An entity upserted
    // with any other id is stored but never returned by this query or by getSettings.
    val _sql: String = "SELECT * FROM app_settings WHERE id = 1 LIMIT 1"
    return createFlow(db, false, arrayOf("app_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name, not position, so the mapping does not depend on the
        // table's column order. getColumnIndexOrThrow fails if a column is missing from the
        // result, for example when the table schema and the entity disagree.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsVatPayer: Int = getColumnIndexOrThrow(_stmt, "isVatPayer")
        val _columnIndexOfSumupEnabled: Int = getColumnIndexOrThrow(_stmt, "sumupEnabled")
        val _columnIndexOfSumupAffiliateKey: Int = getColumnIndexOrThrow(_stmt, "sumupAffiliateKey")
        val _columnIndexOfBusinessName: Int = getColumnIndexOrThrow(_stmt, "businessName")
        val _columnIndexOfBusinessAddress: Int = getColumnIndexOrThrow(_stmt, "businessAddress")
        val _columnIndexOfCompanyStreet: Int = getColumnIndexOrThrow(_stmt, "companyStreet")
        val _columnIndexOfCompanyCityZip: Int = getColumnIndexOrThrow(_stmt, "companyCityZip")
        val _columnIndexOfBusinessIco: Int = getColumnIndexOrThrow(_stmt, "businessIco")
        val _columnIndexOfBusinessDic: Int = getColumnIndexOrThrow(_stmt, "businessDic")
        val _columnIndexOfHasDifferentEstablishment: Int =
            getColumnIndexOrThrow(_stmt, "hasDifferentEstablishment")
        val _columnIndexOfEstablishmentName: Int = getColumnIndexOrThrow(_stmt, "establishmentName")
        val _columnIndexOfEstablishmentAddress: Int =
            getColumnIndexOrThrow(_stmt, "establishmentAddress")
        val _columnIndexOfRegistrationOrContact: Int =
            getColumnIndexOrThrow(_stmt, "registrationOrContact")
        val _columnIndexOfReceiptFooter: Int = getColumnIndexOrThrow(_stmt, "receiptFooter")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printerType")
        val _columnIndexOfBluetoothPrinterName: Int =
            getColumnIndexOrThrow(_stmt, "bluetoothPrinterName")
        val _columnIndexOfBluetoothPrinterAddress: Int =
            getColumnIndexOrThrow(_stmt, "bluetoothPrinterAddress")
        val _columnIndexOfNetworkPrinterHost: Int =
            getColumnIndexOrThrow(_stmt, "networkPrinterHost")
        val _columnIndexOfNetworkPrinterPort: Int =
            getColumnIndexOrThrow(_stmt, "networkPrinterPort")
        val _columnIndexOfPaperWidth: Int = getColumnIndexOrThrow(_stmt, "paperWidth")
        val _columnIndexOfEscPosMode: Int = getColumnIndexOrThrow(_stmt, "escPosMode")
        val _columnIndexOfEscPosCharset: Int = getColumnIndexOrThrow(_stmt, "escPosCharset")
        val _columnIndexOfFeedLines: Int = getColumnIndexOrThrow(_stmt, "feedLines")
        val _columnIndexOfAutoCutPaper: Int = getColumnIndexOrThrow(_stmt, "autoCutPaper")
        val _columnIndexOfAutoPrintReceipt: Int = getColumnIndexOrThrow(_stmt, "autoPrintReceipt")
        val _columnIndexOfPrintWidthOverridePx: Int =
            getColumnIndexOrThrow(_stmt, "printWidthOverridePx")
        val _columnIndexOfPrintHorizontalOffsetPx: Int =
            getColumnIndexOrThrow(_stmt, "printHorizontalOffsetPx")
        val _columnIndexOfTextCharsPerLineOverride: Int =
            getColumnIndexOrThrow(_stmt, "textCharsPerLineOverride")
        val _columnIndexOfColorProfile: Int = getColumnIndexOrThrow(_stmt, "colorProfile")
        val _columnIndexOfThemeMode: Int = getColumnIndexOrThrow(_stmt, "themeMode")
        val _columnIndexOfRegisterCode: Int = getColumnIndexOrThrow(_stmt, "registerCode")
        val _columnIndexOfDefaultForeignChangeMode: Int =
            getColumnIndexOrThrow(_stmt, "defaultForeignChangeMode")
        val _columnIndexOfAllowCardRefund: Int = getColumnIndexOrThrow(_stmt, "allowCardRefund")
        // step() returns true only when a row was found. With LIMIT 1 it is called once, and at
        // most one row is mapped.
        val _result: AppSettingsEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          // The stored Long is narrowed back to Int, which mirrors the widening in bind.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpIsVatPayer: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsVatPayer).toInt()
          // Any non-zero stored value becomes true, so a 1 written by bind reads back as true.
          _tmpIsVatPayer = _tmp != 0
          val _tmpSumupEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSumupEnabled).toInt()
          _tmpSumupEnabled = _tmp_1 != 0
          val _tmpSumupAffiliateKey: String
          // getText returns a String that is stored straight into the non-null entity property.
          _tmpSumupAffiliateKey = _stmt.getText(_columnIndexOfSumupAffiliateKey)
          val _tmpBusinessName: String
          _tmpBusinessName = _stmt.getText(_columnIndexOfBusinessName)
          val _tmpBusinessAddress: String
          _tmpBusinessAddress = _stmt.getText(_columnIndexOfBusinessAddress)
          val _tmpCompanyStreet: String
          _tmpCompanyStreet = _stmt.getText(_columnIndexOfCompanyStreet)
          val _tmpCompanyCityZip: String
          _tmpCompanyCityZip = _stmt.getText(_columnIndexOfCompanyCityZip)
          val _tmpBusinessIco: String
          _tmpBusinessIco = _stmt.getText(_columnIndexOfBusinessIco)
          val _tmpBusinessDic: String
          _tmpBusinessDic = _stmt.getText(_columnIndexOfBusinessDic)
          val _tmpHasDifferentEstablishment: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasDifferentEstablishment).toInt()
          _tmpHasDifferentEstablishment = _tmp_2 != 0
          val _tmpEstablishmentName: String
          _tmpEstablishmentName = _stmt.getText(_columnIndexOfEstablishmentName)
          val _tmpEstablishmentAddress: String
          _tmpEstablishmentAddress = _stmt.getText(_columnIndexOfEstablishmentAddress)
          val _tmpRegistrationOrContact: String
          _tmpRegistrationOrContact = _stmt.getText(_columnIndexOfRegistrationOrContact)
          val _tmpReceiptFooter: String
          _tmpReceiptFooter = _stmt.getText(_columnIndexOfReceiptFooter)
          val _tmpPrinterType: PrinterType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfPrinterType)
          // The stored text is turned back into a PrinterType by the converter that pairs with
          // fromPrinterType in bind. Whatever that converter does with text it does not recognise
          // applies here too.
          _tmpPrinterType = converters.toPrinterType(_tmp_3)
          val _tmpBluetoothPrinterName: String
          _tmpBluetoothPrinterName = _stmt.getText(_columnIndexOfBluetoothPrinterName)
          val _tmpBluetoothPrinterAddress: String
          _tmpBluetoothPrinterAddress = _stmt.getText(_columnIndexOfBluetoothPrinterAddress)
          val _tmpNetworkPrinterHost: String
          _tmpNetworkPrinterHost = _stmt.getText(_columnIndexOfNetworkPrinterHost)
          val _tmpNetworkPrinterPort: Int
          // The port is narrowed from Long to Int, the reverse of the widening in bind.
          _tmpNetworkPrinterPort = _stmt.getLong(_columnIndexOfNetworkPrinterPort).toInt()
          val _tmpPaperWidth: PaperWidth
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfPaperWidth)
          // paperWidth, escPosMode and escPosCharset each go through the reverse converter that
          // matches their write-side function.
          _tmpPaperWidth = converters.toPaperWidth(_tmp_4)
          val _tmpEscPosMode: EscPosPrintMode
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfEscPosMode)
          _tmpEscPosMode = converters.toEscPosPrintMode(_tmp_5)
          val _tmpEscPosCharset: EscPosCharset
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfEscPosCharset)
          _tmpEscPosCharset = converters.toEscPosCharset(_tmp_6)
          val _tmpFeedLines: Int
          _tmpFeedLines = _stmt.getLong(_columnIndexOfFeedLines).toInt()
          val _tmpAutoCutPaper: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfAutoCutPaper).toInt()
          _tmpAutoCutPaper = _tmp_7 != 0
          val _tmpAutoPrintReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfAutoPrintReceipt).toInt()
          _tmpAutoPrintReceipt = _tmp_8 != 0
          val _tmpPrintWidthOverridePx: Int
          // The three override integers come back exactly as stored, including zero or negative
          // values, because nothing here checks their range.
          _tmpPrintWidthOverridePx = _stmt.getLong(_columnIndexOfPrintWidthOverridePx).toInt()
          val _tmpPrintHorizontalOffsetPx: Int
          _tmpPrintHorizontalOffsetPx = _stmt.getLong(_columnIndexOfPrintHorizontalOffsetPx).toInt()
          val _tmpTextCharsPerLineOverride: Int
          _tmpTextCharsPerLineOverride = _stmt.getLong(_columnIndexOfTextCharsPerLineOverride).toInt()
          val _tmpColorProfile: AppColorProfile
          val _tmp_9: String
          _tmp_9 = _stmt.getText(_columnIndexOfColorProfile)
          // Color profile and theme mode are rebuilt through their matching to-converters.
          _tmpColorProfile = converters.toAppColorProfile(_tmp_9)
          val _tmpThemeMode: AppThemeMode
          val _tmp_10: String
          _tmp_10 = _stmt.getText(_columnIndexOfThemeMode)
          _tmpThemeMode = converters.toAppThemeMode(_tmp_10)
          val _tmpRegisterCode: String
          _tmpRegisterCode = _stmt.getText(_columnIndexOfRegisterCode)
          val _tmpDefaultForeignChangeMode: ForeignChangeCurrencyMode
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfDefaultForeignChangeMode)
          // The foreign change mode is rebuilt with the converter that pairs with
          // fromForeignChangeCurrencyMode.
          _tmpDefaultForeignChangeMode = converters.toForeignChangeCurrencyMode(_tmp_11)
          val _tmpAllowCardRefund: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfAllowCardRefund).toInt()
          _tmpAllowCardRefund = _tmp_12 != 0
          // Named arguments tie each value to its property, so the order of the constructor
          // parameters does not matter here.
          _result = AppSettingsEntity(id = _tmpId,
              isVatPayer = _tmpIsVatPayer,
              sumupEnabled = _tmpSumupEnabled,
              sumupAffiliateKey = _tmpSumupAffiliateKey,
              businessName = _tmpBusinessName,
              businessAddress = _tmpBusinessAddress,
              companyStreet = _tmpCompanyStreet,
              companyCityZip = _tmpCompanyCityZip,
              businessIco = _tmpBusinessIco,
              businessDic = _tmpBusinessDic,
              hasDifferentEstablishment = _tmpHasDifferentEstablishment,
              establishmentName = _tmpEstablishmentName,
              establishmentAddress = _tmpEstablishmentAddress,
              registrationOrContact = _tmpRegistrationOrContact,
              receiptFooter = _tmpReceiptFooter,
              printerType = _tmpPrinterType,
              bluetoothPrinterName = _tmpBluetoothPrinterName,
              bluetoothPrinterAddress = _tmpBluetoothPrinterAddress,
              networkPrinterHost = _tmpNetworkPrinterHost,
              networkPrinterPort = _tmpNetworkPrinterPort,
              paperWidth = _tmpPaperWidth,
              escPosMode = _tmpEscPosMode,
              escPosCharset = _tmpEscPosCharset,
              feedLines = _tmpFeedLines,
              autoCutPaper = _tmpAutoCutPaper,
              autoPrintReceipt = _tmpAutoPrintReceipt,
              printWidthOverridePx = _tmpPrintWidthOverridePx,
              printHorizontalOffsetPx = _tmpPrintHorizontalOffsetPx,
              textCharsPerLineOverride = _tmpTextCharsPerLineOverride,
              colorProfile = _tmpColorProfile,
              themeMode = _tmpThemeMode,
              registerCode = _tmpRegisterCode,
              defaultForeignChangeMode = _tmpDefaultForeignChangeMode,
              allowCardRefund = _tmpAllowCardRefund)
        } else {
          // A missing row, for example before the first upsert, gives null instead of an error.
          _result = null
        }
        // This value is what the Flow emits for this run of the query.
        _result
      } finally {
        // Closing the statement in finally releases it even when a column lookup or a converter
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read using a read-only connection (isReadOnly true) without a transaction
   * (inTransaction false). It returns the current row or null, and does not react to later
   * changes. Its column mapping repeats observeSettings line for line, so any change to columns or
   * converters must be made in both.
   */
  public override suspend fun getSettings(): AppSettingsEntity? {
    // The query is identical to the one in observeSettings, so the two reads always target the
    // same single row with id 1.
    val _sql: String = "SELECT * FROM app_settings WHERE id = 1 LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each column is looked up by name, and getColumnIndexOrThrow fails if any of them is
        // missing, just as in observeSettings.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsVatPayer: Int = getColumnIndexOrThrow(_stmt, "isVatPayer")
        val _columnIndexOfSumupEnabled: Int = getColumnIndexOrThrow(_stmt, "sumupEnabled")
        val _columnIndexOfSumupAffiliateKey: Int = getColumnIndexOrThrow(_stmt, "sumupAffiliateKey")
        val _columnIndexOfBusinessName: Int = getColumnIndexOrThrow(_stmt, "businessName")
        val _columnIndexOfBusinessAddress: Int = getColumnIndexOrThrow(_stmt, "businessAddress")
        val _columnIndexOfCompanyStreet: Int = getColumnIndexOrThrow(_stmt, "companyStreet")
        val _columnIndexOfCompanyCityZip: Int = getColumnIndexOrThrow(_stmt, "companyCityZip")
        val _columnIndexOfBusinessIco: Int = getColumnIndexOrThrow(_stmt, "businessIco")
        val _columnIndexOfBusinessDic: Int = getColumnIndexOrThrow(_stmt, "businessDic")
        val _columnIndexOfHasDifferentEstablishment: Int =
            getColumnIndexOrThrow(_stmt, "hasDifferentEstablishment")
        val _columnIndexOfEstablishmentName: Int = getColumnIndexOrThrow(_stmt, "establishmentName")
        val _columnIndexOfEstablishmentAddress: Int =
            getColumnIndexOrThrow(_stmt, "establishmentAddress")
        val _columnIndexOfRegistrationOrContact: Int =
            getColumnIndexOrThrow(_stmt, "registrationOrContact")
        val _columnIndexOfReceiptFooter: Int = getColumnIndexOrThrow(_stmt, "receiptFooter")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printerType")
        val _columnIndexOfBluetoothPrinterName: Int =
            getColumnIndexOrThrow(_stmt, "bluetoothPrinterName")
        val _columnIndexOfBluetoothPrinterAddress: Int =
            getColumnIndexOrThrow(_stmt, "bluetoothPrinterAddress")
        val _columnIndexOfNetworkPrinterHost: Int =
            getColumnIndexOrThrow(_stmt, "networkPrinterHost")
        val _columnIndexOfNetworkPrinterPort: Int =
            getColumnIndexOrThrow(_stmt, "networkPrinterPort")
        val _columnIndexOfPaperWidth: Int = getColumnIndexOrThrow(_stmt, "paperWidth")
        val _columnIndexOfEscPosMode: Int = getColumnIndexOrThrow(_stmt, "escPosMode")
        val _columnIndexOfEscPosCharset: Int = getColumnIndexOrThrow(_stmt, "escPosCharset")
        val _columnIndexOfFeedLines: Int = getColumnIndexOrThrow(_stmt, "feedLines")
        val _columnIndexOfAutoCutPaper: Int = getColumnIndexOrThrow(_stmt, "autoCutPaper")
        val _columnIndexOfAutoPrintReceipt: Int = getColumnIndexOrThrow(_stmt, "autoPrintReceipt")
        val _columnIndexOfPrintWidthOverridePx: Int =
            getColumnIndexOrThrow(_stmt, "printWidthOverridePx")
        val _columnIndexOfPrintHorizontalOffsetPx: Int =
            getColumnIndexOrThrow(_stmt, "printHorizontalOffsetPx")
        val _columnIndexOfTextCharsPerLineOverride: Int =
            getColumnIndexOrThrow(_stmt, "textCharsPerLineOverride")
        val _columnIndexOfColorProfile: Int = getColumnIndexOrThrow(_stmt, "colorProfile")
        val _columnIndexOfThemeMode: Int = getColumnIndexOrThrow(_stmt, "themeMode")
        val _columnIndexOfRegisterCode: Int = getColumnIndexOrThrow(_stmt, "registerCode")
        val _columnIndexOfDefaultForeignChangeMode: Int =
            getColumnIndexOrThrow(_stmt, "defaultForeignChangeMode")
        val _columnIndexOfAllowCardRefund: Int = getColumnIndexOrThrow(_stmt, "allowCardRefund")
        val _result: AppSettingsEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpIsVatPayer: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsVatPayer).toInt()
          _tmpIsVatPayer = _tmp != 0
          val _tmpSumupEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfSumupEnabled).toInt()
          _tmpSumupEnabled = _tmp_1 != 0
          val _tmpSumupAffiliateKey: String
          _tmpSumupAffiliateKey = _stmt.getText(_columnIndexOfSumupAffiliateKey)
          val _tmpBusinessName: String
          _tmpBusinessName = _stmt.getText(_columnIndexOfBusinessName)
          val _tmpBusinessAddress: String
          _tmpBusinessAddress = _stmt.getText(_columnIndexOfBusinessAddress)
          val _tmpCompanyStreet: String
          _tmpCompanyStreet = _stmt.getText(_columnIndexOfCompanyStreet)
          val _tmpCompanyCityZip: String
          _tmpCompanyCityZip = _stmt.getText(_columnIndexOfCompanyCityZip)
          val _tmpBusinessIco: String
          _tmpBusinessIco = _stmt.getText(_columnIndexOfBusinessIco)
          val _tmpBusinessDic: String
          _tmpBusinessDic = _stmt.getText(_columnIndexOfBusinessDic)
          val _tmpHasDifferentEstablishment: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasDifferentEstablishment).toInt()
          _tmpHasDifferentEstablishment = _tmp_2 != 0
          val _tmpEstablishmentName: String
          _tmpEstablishmentName = _stmt.getText(_columnIndexOfEstablishmentName)
          val _tmpEstablishmentAddress: String
          _tmpEstablishmentAddress = _stmt.getText(_columnIndexOfEstablishmentAddress)
          val _tmpRegistrationOrContact: String
          _tmpRegistrationOrContact = _stmt.getText(_columnIndexOfRegistrationOrContact)
          val _tmpReceiptFooter: String
          _tmpReceiptFooter = _stmt.getText(_columnIndexOfReceiptFooter)
          val _tmpPrinterType: PrinterType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfPrinterType)
          // This read also needs stored enum text that the matching to-converter accepts.
          _tmpPrinterType = converters.toPrinterType(_tmp_3)
          val _tmpBluetoothPrinterName: String
          _tmpBluetoothPrinterName = _stmt.getText(_columnIndexOfBluetoothPrinterName)
          val _tmpBluetoothPrinterAddress: String
          _tmpBluetoothPrinterAddress = _stmt.getText(_columnIndexOfBluetoothPrinterAddress)
          val _tmpNetworkPrinterHost: String
          _tmpNetworkPrinterHost = _stmt.getText(_columnIndexOfNetworkPrinterHost)
          val _tmpNetworkPrinterPort: Int
          _tmpNetworkPrinterPort = _stmt.getLong(_columnIndexOfNetworkPrinterPort).toInt()
          val _tmpPaperWidth: PaperWidth
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfPaperWidth)
          _tmpPaperWidth = converters.toPaperWidth(_tmp_4)
          val _tmpEscPosMode: EscPosPrintMode
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfEscPosMode)
          _tmpEscPosMode = converters.toEscPosPrintMode(_tmp_5)
          val _tmpEscPosCharset: EscPosCharset
          val _tmp_6: String
          _tmp_6 = _stmt.getText(_columnIndexOfEscPosCharset)
          _tmpEscPosCharset = converters.toEscPosCharset(_tmp_6)
          val _tmpFeedLines: Int
          _tmpFeedLines = _stmt.getLong(_columnIndexOfFeedLines).toInt()
          val _tmpAutoCutPaper: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfAutoCutPaper).toInt()
          _tmpAutoCutPaper = _tmp_7 != 0
          val _tmpAutoPrintReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfAutoPrintReceipt).toInt()
          _tmpAutoPrintReceipt = _tmp_8 != 0
          val _tmpPrintWidthOverridePx: Int
          _tmpPrintWidthOverridePx = _stmt.getLong(_columnIndexOfPrintWidthOverridePx).toInt()
          val _tmpPrintHorizontalOffsetPx: Int
          _tmpPrintHorizontalOffsetPx = _stmt.getLong(_columnIndexOfPrintHorizontalOffsetPx).toInt()
          val _tmpTextCharsPerLineOverride: Int
          _tmpTextCharsPerLineOverride = _stmt.getLong(_columnIndexOfTextCharsPerLineOverride).toInt()
          val _tmpColorProfile: AppColorProfile
          val _tmp_9: String
          _tmp_9 = _stmt.getText(_columnIndexOfColorProfile)
          _tmpColorProfile = converters.toAppColorProfile(_tmp_9)
          val _tmpThemeMode: AppThemeMode
          val _tmp_10: String
          _tmp_10 = _stmt.getText(_columnIndexOfThemeMode)
          _tmpThemeMode = converters.toAppThemeMode(_tmp_10)
          val _tmpRegisterCode: String
          _tmpRegisterCode = _stmt.getText(_columnIndexOfRegisterCode)
          val _tmpDefaultForeignChangeMode: ForeignChangeCurrencyMode
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfDefaultForeignChangeMode)
          _tmpDefaultForeignChangeMode = converters.toForeignChangeCurrencyMode(_tmp_11)
          val _tmpAllowCardRefund: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfAllowCardRefund).toInt()
          _tmpAllowCardRefund = _tmp_12 != 0
          // Builds the entity with the same field-to-column pairing as observeSettings.
          _result = AppSettingsEntity(id = _tmpId,
              isVatPayer = _tmpIsVatPayer,
              sumupEnabled = _tmpSumupEnabled,
              sumupAffiliateKey = _tmpSumupAffiliateKey,
              businessName = _tmpBusinessName,
              businessAddress = _tmpBusinessAddress,
              companyStreet = _tmpCompanyStreet,
              companyCityZip = _tmpCompanyCityZip,
              businessIco = _tmpBusinessIco,
              businessDic = _tmpBusinessDic,
              hasDifferentEstablishment = _tmpHasDifferentEstablishment,
              establishmentName = _tmpEstablishmentName,
              establishmentAddress = _tmpEstablishmentAddress,
              registrationOrContact = _tmpRegistrationOrContact,
              receiptFooter = _tmpReceiptFooter,
              printerType = _tmpPrinterType,
              bluetoothPrinterName = _tmpBluetoothPrinterName,
              bluetoothPrinterAddress = _tmpBluetoothPrinterAddress,
              networkPrinterHost = _tmpNetworkPrinterHost,
              networkPrinterPort = _tmpNetworkPrinterPort,
              paperWidth = _tmpPaperWidth,
              escPosMode = _tmpEscPosMode,
              escPosCharset = _tmpEscPosCharset,
              feedLines = _tmpFeedLines,
              autoCutPaper = _tmpAutoCutPaper,
              autoPrintReceipt = _tmpAutoPrintReceipt,
              printWidthOverridePx = _tmpPrintWidthOverridePx,
              printHorizontalOffsetPx = _tmpPrintHorizontalOffsetPx,
              textCharsPerLineOverride = _tmpTextCharsPerLineOverride,
              colorProfile = _tmpColorProfile,
              themeMode = _tmpThemeMode,
              registerCode = _tmpRegisterCode,
              defaultForeignChangeMode = _tmpDefaultForeignChangeMode,
              allowCardRefund = _tmpAllowCardRefund)
        } else {
          // null means no settings have been saved under id 1 yet.
          _result = null
        }
        _result
      } finally {
        // The statement is closed before the connection is released, on success and on failure
        // alike.
        _stmt.close()
      }
    }
  }

  /**
   * The companion returns an empty list from getRequiredConverters, which tells Room that this DAO
   * needs no externally provided type converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
