// The push SDK's logger under one of its package namings: the core replacement's logger.
package h.v.a.z

typealias Logger = `in`.netcore.smartechfcm.logger.NCLogger
