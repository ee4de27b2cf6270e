// Stand-in for the card-payment SDK's card-reader parse error: the message and the refused bytes.
package com.fenvevo.reader.core.pinplus.model

class CardReaderParseErrorException(message: String, val data: ByteArray) : Exception(message)
