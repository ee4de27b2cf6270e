/*
 * Binds a receipt item's fields to a positional INSERT for Room, one placeholder per listed
 * column.
 */
package com.example.mojepokladna.data.local

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class ReceiptItemInsertAdapter : EntityInsertAdapter<ReceiptItemEntity>() {
    /**
     * nullif turns id 0 into NULL, so an unsaved item gets a generated row id while a nonzero id
     * is stored as given; OR ABORT makes a conflict throw.
     */
    override fun createQuery(): String = "INSERT OR ABORT INTO `receipt_items` (`id`,`receiptId`,`productName`,`quantity`,`unitPriceInCents`,`vatRatePercent`,`vatRateName`,`originalReceiptItemId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: ReceiptItemEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.receiptId)
        statement.bindText(3, entity.productName)
        statement.bindLong(4, entity.quantity.toLong())
        statement.bindLong(5, entity.unitPriceInCents)
        statement.bindDouble(6, entity.vatRatePercent)
        statement.bindText(7, entity.vatRateName)
        // A missing original item is bound as SQL NULL.
        val originalReceiptItemId: Long? = entity.originalReceiptItemId
        if (originalReceiptItemId == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, originalReceiptItemId)
        }
    }
}
