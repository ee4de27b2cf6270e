package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Produkt v pokladním ceníku. Nese referenci na kategorii a sazbu DPH.
 * Cena je v haléřích (Long).
 */
@Entity(
    tableName = "products",
    foreignKeys = [
        ForeignKey(
            entity = CategoryEntity::class,
            parentColumns = ["id"],
            childColumns = ["categoryId"],
            onDelete = ForeignKey.RESTRICT, // nelze smazat kategorii, dokud k ní patří produkty
        ),
        ForeignKey(
            entity = VatRateEntity::class,
            parentColumns = ["id"],
            childColumns = ["vatRateId"],
            onDelete = ForeignKey.RESTRICT, // nelze smazat sazbu, dokud ji produkty používají
        ),
    ],
    indices = [
        Index("categoryId"),
        Index("vatRateId"),
    ],
)
/**
 * Inactive products keep their categoryId and vatRateId, so RESTRICT still blocks deleting those
 * rows. Prices are whole haléře, so 49.90 Kč is stored as 4990.
 */
data class ProductEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val categoryId: Long,
    /** Jednotková cena v haléřích (cents). */
    val priceInCents: Long,
    val vatRateId: Long,
    /** false = produkt je neaktivní. */
    val isActive: Boolean = true,
)
