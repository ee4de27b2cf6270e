package com.example.mojepokladna.ui.pos

// Default item key/content type: none.
object NullKeyFunction : (Any?) -> Any? {
    /**
     * Returns null for every input, including null.
     */
    override fun invoke(item: Any?): Any? = null
}
