/*
 * Wraps a slot ID with native calls that query slot, token and mechanism information, initialise
 * the token and open or close sessions. Two J_OpenSession overloads that take an EventNotify call
 * the matching native open and, on a SelrarexException, try it once more. While
 * CreateKeyStore.flag is false, only the session-count error leads to System.gc() and a retry, and
 * any other error is rethrown at once. While the flag is true, any error is retried without a
 * collection.
 */
package it.selrarex.nat;

import it.selrarex.SelrarexException;
import it.selrarex.EventNotify;
import it.selrarex.MechanismInfo;
import it.selrarex.Session;
import it.selrarex.Slot;
import it.selrarex.SlotInfo;
import it.selrarex.TokenInfo;

import unnamed.CreateKeyStore;

/**
 * Native implementation of {@link Slot}.
 */
public final class NativeSlot extends Slot
{
    /**
     * The slot ID is handed to Slot, and no other state is kept here.
     */
    protected NativeSlot(int slotID) {
        super(slotID);
    }

    public native SlotInfo J_GetSlotInfo()
        throws SelrarexException;

    public native TokenInfo J_GetTokenInfo()
        throws SelrarexException;

    /**
     * Returns the mechanism type codes from native code; J_GetMechanismInfo takes one of those
     * codes.
     */
    public native int [] J_GetMechanismList()
        throws SelrarexException;

    public native MechanismInfo J_GetMechanismInfo(int type)
        throws SelrarexException;

    public native void J_InitToken(String soPin, String label)
        throws SelrarexException;

    // on Selrarex error 177, collects garbage and retries once
    public Session J_OpenSession(EventNotify event, int flags)
        throws SelrarexException
    {
        Session session = null;
        try {
            session = J_OpenSession(flags);
        } catch (SelrarexException e) {
            // With the flag set, every error code is retried, with no garbage collection first.
            if (CreateKeyStore.flag) {
                // do nothing
            } else {

                // System.gc() is only a request to the JVM, so the retry can fail with the same
                // error, and that exception then reaches the caller.
                if (e.getSelrarexError() == SelrarexException.CKR_SESSION_COUNT) {
                    System.gc();
                } else {
                    throw e;
                }
            }
            // okay so try again
            session = J_OpenSession(flags);
        }
        // The session comes from the first attempt or the single retry; the retry itself is not
        // wrapped, so its exception propagates.
        return session;
    }

    /**
     * Native open without login; the wrapper above supplies only the flags.
     */
    public native Session J_OpenSession(int flags)
        throws SelrarexException;

    // on Selrarex error 177, collects garbage and retries once
    public Session J_OpenSession(EventNotify event, int flags, byte userType, String pin)
        throws SelrarexException
    {
        Session session = null;
        try {
            session = J_OpenSession(flags, userType, pin);
        } catch (SelrarexException e) {
            // Same retry rule as the wrapper above, and the retry repeats the login with the same
            // user type and PIN.
            if (CreateKeyStore.flag) {
                // do nothing
            } else {

                if (e.getSelrarexError() == SelrarexException.CKR_SESSION_COUNT) {
                    System.gc();
                } else {
                    throw e;
                }
            }
            // okay so try again
            session = J_OpenSession(flags, userType, pin);
        }
        return session;
    }

    /**
     * Native open that also logs in with the given user type and PIN.
     */
    public native Session J_OpenSession(int flags, byte userType, String pin)
        throws SelrarexException;

    /**
     * Closes every session on this slot in native code; the Java NativeSession objects and their
     * stored state are left untouched.
     */
    public native void J_CloseAllSessions()
        throws SelrarexException;
}
