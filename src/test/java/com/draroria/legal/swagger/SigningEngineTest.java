/*
 * Starts the light-4j server in-process from a generated server.yml on a free local port and
 * drives it over HTTP: isAlive, signDocument with a wrong and then a right PIN, and shutdown. The
 * tests share one server and one PinDialogUser, so the OrderAnnotation orderer fixes their
 * sequence. The wrong-PIN case runs before the right-PIN one, and shutdown runs last because no
 * request can be served after it.
 */
package com.draroria.legal.swagger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elbedex.pknet.PKNetException;
import com.elbedex.pknet.PinDialogUser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.networknt.server.Server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.bouncycastle.cms.CMSSignedData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The signing engine started as light-4j starts it, with its config and the test card.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SigningEngineTest {

    static String base;
    static PinDialogUser user;
    static ObjectMapper mapper = new ObjectMapper();
    static HttpClient client = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed so the server can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path config = Files.createTempDirectory("engine-config");
        Files.writeString(config.resolve("server.yml"), "ip: 127.0.0.1\nhttpPort: " + port
                + "\nenableHttp: true\nenableHttps: false\nenableHttp2: false\nenableRegistry: false\nserviceId: engine-test\n");
        // light-4j reads server.yml from this folder, so the property must be set before
        // Server.start.
        System.setProperty("light-4j-config-dir", config.toString());
        System.setProperty("user.home", PinDialogUser.cardHome());
        user = new PinDialogUser(PinDialogUser.PIN);
        Server.start();
        base = "http://127.0.0.1:" + port;
    }

    /**
     * The JSON body is built by concatenation, so cf and name must hold no quotes or backslashes;
     * data travels Base64 encoded.
     */
    static HttpResponse<String> sign(String cf, String name, byte[] data) throws Exception {
        String body = "{\"cf\":\"" + cf + "\",\"name\":\"" + name + "\",\"data\":\"" + Base64.getEncoder().encodeToString(data) + "\"}";
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/signDocument"))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    @Order(1)
    void isAlive() throws Exception {
        HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create(base + "/isAlive")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode());
        assertEquals(true, mapper.readTree(response.body()).get("isAlive").asBoolean());
    }

    @Test
    @Order(2)
    void aWrongPinAnswersTheDocumentWithNoDataAndAnError() throws Exception {
        // With PIN 0000 the engine answers status 500 but still returns a document named name +
        // ".p7m" with the cf echoed and data null.
        user.pin = "0000";
        HttpResponse<String> response = sign("VRDGPP80A01F205X", "x.txt", new byte[] { 1, 2, 3 });
        assertEquals(500, response.statusCode());
        JsonNode answer = mapper.readTree(response.body());
        assertEquals("x.txt.p7m", answer.get("name").asText());
        assertEquals("VRDGPP80A01F205X", answer.get("cf").asText());
        assertEquals(true, answer.get("data").isNull());
    }

    @Test
    @Order(3)
    void signsTheDocumentsOfOneCfWithOnePin() throws Exception {
        user.pin = PinDialogUser.PIN;
        // dialogs counts PIN prompts; two documents for the same cf must raise it by exactly one,
        // so the PIN is asked once and reused.
        int before = user.dialogs.get();
        for (String name : new String[] { "a.txt", "b.txt" }) {
            byte[] content = ("content of " + name).getBytes(StandardCharsets.UTF_8);
            HttpResponse<String> response = sign("RSSMRA80A01H501U", name, content);
            assertEquals(200, response.statusCode());
            JsonNode answer = mapper.readTree(response.body());
            assertEquals(name + ".p7m", answer.get("name").asText());
            // binaryValue decodes the Base64 text of the data field back into the CMS bytes.
            CMSSignedData signed = new CMSSignedData(answer.get("data").binaryValue());
            assertArrayEquals(content, (byte[]) signed.getSignedContent().getContent());
        }
        assertEquals(before + 1, user.dialogs.get());
    }

    @Test
    @Order(4)
    void shutdownEndsTheEnvelopeTransaction() {
        // Once the server is down, the startup hook's envelope must refuse to sign with its stored
        // credential and throw PKNetException.
        Server.shutdown();
        assertThrows(PKNetException.class, () -> JWSStartupHookProvider.envelope.sign(new ByteArrayInputStream(new byte[] { 1 }),
                JWSStartupHookProvider.credential, null, new ByteArrayOutputStream()));
    }
}
