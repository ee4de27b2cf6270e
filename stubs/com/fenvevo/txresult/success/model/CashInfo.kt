// Stand-in for the card-payment SDK's cash details of a transaction; the fragments read none of them.
package com.fenvevo.txresult.success.model

class CashInfo
