/*
 * Exercises TSApplet's signPCT end to end against a running OE service. Setup publishes the
 * service on a free port, points user.home at the card's home, and gives the applet a stub whose
 * document and code base are that service's signing page before init runs once. Each test writes
 * documents into a shared temp folder and checks the status string signPCT returns and whether a
 * .p7m file appears beside the input. The tests share one applet and one PinDialogUser and run in
 * no fixed order, so each sets user.pin before calling.
 */
package com.draroria.applet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.draroria.oe.OeServiceTest;
import com.elbedex.pknet.PinDialogUser;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bouncycastle.cms.CMSSignedData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * TSApplet's signPCT against a published OE service and the test card, the test playing the
 * applet's host.
 */
class TSAppletTest {

    static TSApplet applet;
    static PinDialogUser user;
    static Path folder;

    @BeforeAll
    static void start() throws Exception {
        URL page = new URL(OeServiceTest.publish() + "/web/firma.html");
        folder = Files.createTempDirectory("pct");
        // Set before init, which runs only once for all tests.
        System.setProperty("user.home", PinDialogUser.cardHome());
        user = new PinDialogUser(PinDialogUser.PIN);
        applet = new TSApplet();
        // Every parameter reads as null and there is no applet context, so only the document and
        // code base tell the applet where the service is.
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return page;
            }

            public URL getCodeBase() {
                return page;
            }

            public String getParameter(String name) {
                return null;
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });
        applet.init();
    }

    /**
     * Returns the written file's path as a string, the form signPCT takes for each document.
     */
    static String document(String name, String content) throws Exception {
        return Files.writeString(folder.resolve(name), content).toString();
    }

    @Test
    void signsAndUploadsEveryDocument() throws Exception {
        user.pin = PinDialogUser.PIN;
        String[] paths = { document("a.pdf", "primo atto"), document("b.pdf", "secondo atto") };
        // The empty third argument gives no fiscal code to check; each signed file is expected at
        // path + ".p7m" with the original bytes as its signed content.
        assertEquals("OK", applet.signPCT("S1", paths, ""));
        for (String path : paths) {
            CMSSignedData signed = new CMSSignedData(Files.readAllBytes(Path.of(path + ".p7m")));
            assertArrayEquals(Files.readAllBytes(Path.of(path)), (byte[]) signed.getSignedContent().getContent());
        }
    }

    @Test
    void aMissingDocumentIsADownloadError() throws Exception {
        user.pin = PinDialogUser.PIN;
        // A path with no file behind it answers ERROR_1.
        assertEquals("ERROR_1", applet.signPCT("S1", new String[] { folder.resolve("missing.pdf").toString() }, ""));
    }

    @Test
    void cancellingThePinIsCancel() throws Exception {
        user.pin = null;
        String path = document("c.pdf", "terzo atto");
        assertEquals("CANCEL", applet.signPCT("S1", new String[] { path }, ""));
        assertFalse(Files.exists(Path.of(path + ".p7m")));
    }

    @Test
    void aFiscalCodeTheCertificateDoesNotHoldIsError3() throws Exception {
        user.pin = PinDialogUser.PIN;
        String path = document("d.pdf", "quarto atto");
        // A fiscal code that the card's certificate does not hold answers ERROR_3, and no output
        // is written.
        assertEquals("ERROR_3", applet.signPCT("S1", new String[] { path }, "RSSMRA80A01H501U"));
        assertFalse(Files.exists(Path.of(path + ".p7m")));
    }
}
