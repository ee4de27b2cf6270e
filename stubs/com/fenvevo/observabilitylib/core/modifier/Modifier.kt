// Stand-in for the card-payment SDK's observability modifier type; the fragments call none of its members.
package com.fenvevo.observabilitylib.core.modifier

interface Modifier
