package com.example.mojepokladna.data.local

import androidx.room.Embedded
import androidx.room.Relation

/** Otevřená objednávka spolu se všemi svými položkami (vazba 1:N přes shodný `id` ↔ `openOrderId`). */
data class OpenOrderWithItems(
    @Embedded val order: OpenOrderEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "openOrderId",
    )
    val items: List<OpenOrderItemEntity>,
)
