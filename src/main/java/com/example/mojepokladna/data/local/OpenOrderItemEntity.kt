package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Jedna položka **otevřené objednávky**.
 *
 * Je to **snímek** produktu v okamžiku odložení košíku – redundantní kopie názvu, ceny a sazby
 * DPH vedle zachovaného `productId`.
 */
@Entity(
    tableName = "open_order_items",
    foreignKeys = [
        ForeignKey(
            entity = OpenOrderEntity::class,
            parentColumns = ["id"],
            childColumns = ["openOrderId"],
            // Smazání otevřené objednávky samo uklidí i všechny její položky.
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("openOrderId")],
)
/**
 * A snapshot keeps a parked order's name, price and VAT as they were when it was saved. productId
 * has no foreign key here, so a deleted product can leave it dangling.
 */
data class OpenOrderItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val openOrderId: Long,
    val productId: Long,
    val productName: String,
    val unitPriceInCents: Long,
    val vatRatePercent: Double,
    val vatRateName: String,
    val quantity: Int,
)
