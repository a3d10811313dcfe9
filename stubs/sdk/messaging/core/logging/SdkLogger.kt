// The push SDK's logger under one of its package namings: the core replacement's logger.
package sdk.messaging.core.logging

typealias SdkLogger = `in`.netcore.smartechfcm.logger.NCLogger
