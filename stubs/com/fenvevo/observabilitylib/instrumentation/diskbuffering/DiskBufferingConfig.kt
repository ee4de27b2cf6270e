// Stand-in for the card-payment SDK's disk-buffering settings: where the buffer lives.
package com.fenvevo.observabilitylib.instrumentation.diskbuffering

import java.io.File

data class DiskBufferingConfig(val rootDir: File)
