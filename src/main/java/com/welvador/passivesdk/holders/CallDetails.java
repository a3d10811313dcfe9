package com.welvador.passivesdk.holders;

/** One row of the server-call log that CallDetailDBHelper keeps. */
public class CallDetails {
}
