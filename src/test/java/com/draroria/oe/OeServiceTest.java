/*
 * Starts the OE service through its generated server main on a free port and calls it through a
 * client built from the served WSDL. Tests check downloadPCT and uploadPCT against files in a temp
 * folder, and run the command-line client in a separate JVM. publish is public static because
 * TSAppletTest uses it to get a running service too.
 */
package com.draroria.oe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draroria.webservices.oe.types.File;

import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The OE service published by its server start, called through its WSDL.
 */
public class OeServiceTest {

    static String wsdl;
    static OePortType oe;
    static Path folder;

    /**
     * Starts the OE server on a free port of this machine; returns its base URL.
     */
    public static String publish() throws Exception {
        // Port 0 picks a free port; the socket is closed before the server main binds that same
        // port, and the second close at the end of try does nothing.
        try (ServerSocket socket = new ServerSocket(0)) {
            String base = "http://localhost:" + socket.getLocalPort();
            socket.close();
            OePortType_OePortType_Server.main(new String[] { base });
            return base;
        }
    }

    @BeforeAll
    static void start() throws Exception {
        wsdl = publish() + "/wsme/oe/api.wsdl";
        oe = new Oe(new URL(wsdl), new QName("http://www.draroria.com/oe", "oe")).getOePortType();
        folder = Files.createTempDirectory("oe");
    }

    @Test
    void downloadsAFileAndNoContentForAMissingOne() throws Exception {
        Path document = Files.write(folder.resolve("atto.pdf"), new byte[] { '%', 'P', 'D', 'F', 0, 1, 2 });
        // The result carries the last path segment as its name, application/pdf as its type for a
        // .pdf, and the file's bytes.
        File file = oe.downloadPCT("http://localhost", "S1", document.toString());
        assertEquals("atto.pdf", file.getFilename());
        assertEquals("application/pdf", file.getContenttype());
        assertArrayEquals(Files.readAllBytes(document), file.getContent());

        // A missing file is not an error: the answer still has the name, but its content is null.
        File missing = oe.downloadPCT("http://localhost", "S1", folder.resolve("missing.pdf").toString());
        assertEquals("missing.pdf", missing.getFilename());
        assertNull(missing.getContent());
    }

    @Test
    void uploadWritesTheFileBesideThePath() throws Exception {
        File upload = new File();
        upload.setFilename("atto.pdf.p7m");
        upload.setContenttype("application/pkcs7-mime");
        upload.setContent(new byte[] { 48, 3, 2, 1, 0 });
        // The path names the original document; the upload lands in that path's folder under the
        // upload's own filename.
        assertEquals("OK", oe.uploadPCT("http://localhost", "S1", folder.resolve("atto.pdf").toString(), upload));
        assertArrayEquals(upload.getContent(), Files.readAllBytes(folder.resolve("atto.pdf.p7m")));
    }

    @Test
    void commandLineClientCallsBothOperations() throws Exception {
        // Uses the same java binary and classpath as this test and passes the WSDL URL; stderr is
        // merged into stdout so a failure shows in the assertion message.
        Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), OePortType_OePortType_Client.class.getName(), wsdl)
                .redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall the child.
        String output = new String(client.getInputStream().readAllBytes());
        assertEquals(0, client.waitFor());
        assertTrue(output.contains("uploadPCT.result=OK"), output);
        // The download result prints through File's default toString, so only its class-name
        // prefix is checked.
        assertTrue(output.contains("downloadPCT.result=com.draroria.webservices.oe.types.File@"), output);
    }
}
