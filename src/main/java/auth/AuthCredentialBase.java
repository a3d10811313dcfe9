/*
 * Abstract AuthCredential subtype that adds no members of its own.
 */
package auth;

public abstract class AuthCredentialBase extends AuthCredential {}
