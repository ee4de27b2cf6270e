// Stand-in for the card-payment SDK's observability exporter type; the fragments call none of its members.
package com.fenvevo.observabilitylib.core.exporter

interface Exporter
