/*
 * Checks credential listing on the SoftHSM2 test card through PKNet, with a PinDialogUser thread
 * answering each PIN dialog. PKNet is initialised once from the card's properties, and the thread
 * is shared by all tests. Each test sets the thread's pin before a call that may prompt, so that
 * call's answer is the right PIN, a wrong one or Cancel. The dialogs counter records how many
 * prompts the thread answered.
 */
package com.elbedex.pknet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Listing the credentials of the SoftHSM2 card through PKNet, the Selrarex wrapper and its
 * native stand-in.
 */
class CardCredentialsTest {

    /**
     * Shared by every test in the class. Whatever its pin field holds when a dialog appears is
     * what gets typed.
     */
    static PinDialogUser user;

    @BeforeAll
    static void init() throws Exception {
        PKNet.init(PinDialogUser.cardProperties());
        // The constructor starts the polling thread at once. Because it is a daemon, it keeps
        // answering dialogs for the rest of the run without keeping the JVM alive.
        user = new PinDialogUser(PinDialogUser.PIN);
    }

    @Test
    void listsTheCardCredentialWithItsChainAfterThePin() throws Exception {
        assertTrue(PKNet.isTokenPresent());
        // Read before the call and compared after it, because the shared thread may already have
        // answered dialogs in other tests.
        int before = user.dialogs.get();
        user.pin = PinDialogUser.PIN;

        Credential[] list = PKNet.GetCredentials().getList(null);

        assertEquals(before + 1, user.dialogs.get());
        assertEquals(1, list.length);
        Credential credential = list[0];
        assertEquals("Mario Rossi", credential.getCommonName());
        assertEquals("Mario Rossi", credential.getAlias());
        assertEquals(2, credential.certificateChain.length);
        assertEquals("CN=Test CA,O=Example", credential.certificateChain[1].getSubjectDN().getName());
        // The nine flags follow the X.509 KeyUsage bit order, so only digitalSignature and
        // nonRepudiation are expected.
        assertArrayEquals(new boolean[] { true, true, false, false, false, false, false, false, false }, credential.getKeyUsage());
        assertTrue(credential.getExpDate().after(new Date()));
    }

    @Test
    void aWrongPinIs787AndCancelIs771() throws Exception {
        user.pin = "0000";
        PKNetException wrong = assertThrows(PKNetException.class, () -> PKNet.GetCredentials().getList(null));
        assertEquals(787, wrong.getErrorCode());

        // With a null pin the thread leaves the field empty and presses Cancel instead of OK.
        user.pin = null;
        PKNetException cancel = assertThrows(PKNetException.class, () -> PKNet.GetCredentials().getList(null));
        assertEquals(771, cancel.getErrorCode());

        // the card is still usable with the right PIN
        user.pin = PinDialogUser.PIN;
        assertEquals(1, PKNet.GetCredentials().getList(null).length);
    }

    @Test
    void aNewPinFromTheCallerMustMatchItsConfirmation() throws Exception {
        // m_properties is static state shared with every other test, so the finally removes the
        // option again even when the assertion fails.
        PKNet.m_properties.setProperty("ExternalGUI", "true");
        try {
            PKNetException mismatch = assertThrows(PKNetException.class,
                    () -> PKNet.GetCredentials().changePin(PinDialogUser.PIN, "87654321", "87654320"));
            assertEquals(261, mismatch.getErrorCode());
        } finally {
            PKNet.m_properties.remove("ExternalGUI");
        }
        // the card still takes the old PIN
        user.pin = PinDialogUser.PIN;
        assertEquals(1, PKNet.GetCredentials().getList(null).length);
    }
}
