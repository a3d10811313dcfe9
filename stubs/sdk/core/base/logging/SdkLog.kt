// The push SDK's logger under one of its package namings: the core replacement's logger.
package sdk.core.base.logging

typealias SdkLog = `in`.netcore.smartechfcm.logger.NCLogger
