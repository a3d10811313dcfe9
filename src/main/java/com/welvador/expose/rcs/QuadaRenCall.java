/*
 * Nested enums for a call's direction, progress state, media type and hangup reason; the outer
 * class holds no fields or methods.
 */
package com.welvador.expose.rcs;

public class QuadaRenCall {
    public enum CallDirection{
        Incoming,
        Outgoing
    }

    public enum CallState {
        Dialed,
        Ringback,
        Ringing,
        Reconnecting,
        InCall
    }

    public enum CallType{
        Audio,
        Video,
        AudioInitiated,
        AudioReceived,
        VideoInitiated,
        VideoReceived
    }

    public enum HangupReason
    {
        Normal,
        Error
    }
}
