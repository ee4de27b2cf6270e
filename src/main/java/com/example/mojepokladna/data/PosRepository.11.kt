package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.CashMovementDao
import com.example.mojepokladna.data.local.CashMovementEntity
import com.example.mojepokladna.data.local.ForeignCurrencyDao
import com.example.mojepokladna.data.local.OpenOrderDao
import com.example.mojepokladna.data.local.OpenOrderEntity
import com.example.mojepokladna.data.local.OpenOrderItemEntity
import com.example.mojepokladna.data.local.ShiftDao
import com.example.mojepokladna.data.local.ShiftEntity
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.PosCartItem
import java.util.Locale

class PosRepository(
  private val database: AppDatabase,
  private val shiftDao: ShiftDao,
  private val cashMovementDao: CashMovementDao,
  private val openOrderDao: OpenOrderDao,
  private val foreignCurrencyDao: ForeignCurrencyDao,
) {

  suspend fun openShift(openingCashInCents: Long): OperationResult<Long> {
    // Zero is allowed. Only a negative amount is rejected, before any database work.
    if (openingCashInCents < 0) {
      return OperationResult.Error("Počáteční hotovost nemůže být záporná.")
    }

    // The open-shift check and the insert share one transaction, so two overlapping calls cannot
    // both see no open shift and each open one.
    return database.withTransaction {
      val currentOpenShift = shiftDao.getOpenShift()
      if (currentOpenShift != null) {
        OperationResult.Error("Směna je již otevřená.")
      } else {
        val openedAtMillis = System.currentTimeMillis()
        val shiftId = shiftDao.insert(
          ShiftEntity(
            openedAtMillis = openedAtMillis,
            closedAtMillis = null,
            openingCashInCents = openingCashInCents,
            countedCashInCents = null,
            isOpen = true,
          ),
        )
        // The opening cash is also recorded as an OPENING movement with the shift's timestamp, so
        // summing a shift's movements includes the starting float.
        cashMovementDao.insert(
          CashMovementEntity(
            shiftId = shiftId,
            type = CashMovementType.OPENING,
            amountInCents = openingCashInCents,
            note = "Počáteční hotovost při otevření směny",
            saleId = null,
            createdAtMillis = openedAtMillis,
          ),
        )
        OperationResult.Success(shiftId)
      }
    }
  }

  suspend fun closeShift(
    shiftId: Long,
    countedCashInCents: Long,
  ): OperationResult<Unit> {
    if (countedCashInCents < 0) {
      return OperationResult.Error("Přepočítaná hotovost nemůže být záporná.")
    }

    return database.withTransaction {
      val updated = shiftDao.closeShift(
        shiftId = shiftId,
        closedAtMillis = System.currentTimeMillis(),
        countedCashInCents = countedCashInCents,
      )
      // Zero updated rows means no shift matched, and this is reported as an error.
      if (updated == 0) {
        OperationResult.Error("Otevřenou směnu se nepodařilo uzavřít.")
      } else {
        OperationResult.Success(Unit)
      }
    }
  }

  suspend fun addManualCashMovement(
    shiftId: Long,
    type: CashMovementType,
    positiveAmountInCents: Long,
    note: String,
    currencyCode: String = "CZK",
  ): OperationResult<Unit> {
    // " eur " becomes "EUR". A blank code falls back to CZK.
    val normalizedCurrencyCode = currencyCode.trim().uppercase(Locale.ROOT).ifEmpty { "CZK" }
    val trimmedNote = note.trim()
    if (positiveAmountInCents <= 0L) {
      return OperationResult.Error("Částka musí být větší než 0.")
    }
    if (trimmedNote.isEmpty()) {
      return OperationResult.Error("Poznámka je povinná.")
    }

    // CASH_OUT is stored negative so a shift's movements sum to the drawer balance. For example, a
    // cash-out of 2500 is stored as -2500.
    val signedAmount = when (type) {
      CashMovementType.CASH_IN -> positiveAmountInCents
      CashMovementType.CASH_OUT -> -positiveAmountInCents
      else -> return OperationResult.Error("Neplatný typ ručního pohybu.")
    }

    return database.withTransaction {
      val openShift = shiftDao.getOpenShift()
      // A stale shift id is rejected even when another shift is open, so movements never land on a
      // different shift.
      if (openShift == null || openShift.id != shiftId) {
        OperationResult.Error("Směna již není otevřená.")
      } else {
        // CZK needs no lookup. Any other code must already exist as a foreign currency.
        if (normalizedCurrencyCode != "CZK") {
          val selectedCurrency = foreignCurrencyDao.getByCode(normalizedCurrencyCode)
          if (selectedCurrency == null) {
            return@withTransaction OperationResult.Error("Vybraná měna ($normalizedCurrencyCode) nebyla nalezena.")
          }
        }
        cashMovementDao.insert(
          CashMovementEntity(
            shiftId = shiftId,
            type = type,
            amountInCents = signedAmount,
            note = trimmedNote,
            saleId = null,
            createdAtMillis = System.currentTimeMillis(),
            currencyCode = normalizedCurrencyCode,
          ),
        )
        OperationResult.Success(Unit)
      }
    }
  }

  suspend fun createOpenOrder(
    name: String,
    initialItems: List<PosCartItem> = emptyList(),
  ): OperationResult<Long> {
    val trimmedName = name.trim()
    if (trimmedName.isEmpty()) {
      return OperationResult.Error("Název účtu nesmí být prázdný.")
    }

    return database.withTransaction {
      val currentTimeMillis = System.currentTimeMillis()
      val orderId = openOrderDao.insertOrder(
        OpenOrderEntity(
          name = trimmedName,
          createdAtMillis = currentTimeMillis,
          updatedAtMillis = currentTimeMillis,
        ),
      )

      if (initialItems.isNotEmpty()) {
        // Lines with zero or negative quantity are dropped. If none remain, the order is still
        // created with no items.
        val orderItems = initialItems
          .filter { it.quantity > 0 }
          .map { item ->
            OpenOrderItemEntity(
              orderId = orderId,
              productId = item.productId,
              name = item.productName,
              unitPriceInCents = item.unitPriceInCents,
              vatRatePercent = item.vatRatePercent,
              vatRateName = item.vatRateName,
              quantity = item.quantity,
            )
          }
        if (orderItems.isNotEmpty()) {
          openOrderDao.insertItems(orderItems)
        }
      }

      OperationResult.Success(orderId)
    }
  }

  suspend fun renameOpenOrder(
    orderId: Long,
    newName: String,
  ): OperationResult<Unit> {
    val trimmedName = newName.trim()
    if (trimmedName.isEmpty()) {
      return OperationResult.Error("Název účtu nesmí být prázdný.")
    }

    // A single update needs no transaction. Zero rows means no order has that id.
    val updated = openOrderDao.renameOrder(orderId, trimmedName, System.currentTimeMillis())
    return if (updated > 0) {
      OperationResult.Success(Unit)
    } else {
      OperationResult.Error("Otevřený účet nebyl nalezen.")
    }
  }

}
