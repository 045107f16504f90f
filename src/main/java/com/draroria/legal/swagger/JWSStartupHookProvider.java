/*
 * Opens one shared signing envelope at server startup and picks the card credential to sign with,
 * keeping both in public static fields. onStartup calls initEnvelope. initEnvelope reads an
 * optional card library path from TS/TS.properties in the user's home, starts the PKNet library,
 * and opens a transaction so that the card session stays open across signatures. resetEnvelope
 * ends that transaction and opens a new one. initCredential needs PKNet.init to have run first,
 * since it lists the token's credentials.
 */
package com.draroria.legal.swagger;

import com.elbedex.pknet.Credential;
import com.elbedex.pknet.Envelope;
import com.elbedex.pknet.PKNet;
import com.elbedex.pknet.PKNetException;
import com.networknt.server.StartupHookProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;

public class JWSStartupHookProvider implements StartupHookProvider {

    public static Envelope envelope;
    
    public static Credential credential;
    /**
     * The fiscal code the current credential was chosen for; initCredential compares against it
     * without regard to case.
     */
    public static String cf;
    
    public static Logger logger = Logger.getLogger(JWSStartupHookProvider.class.getName());
        
    @Override
    public void onStartup() {
        // Failures are logged and not rethrown, so startup continues even when the envelope could
        // not be opened.
        try {
            logger.info("<<< Contoso Java Web Start engine 1.1.8 startup >>>");    
            initEnvelope();           
        } catch (IOException | PKNetException e) {
            logger.error("Error initializing Contoso Java Web Start engine", e);
        }
    }
    
    public static synchronized void initEnvelope() throws IOException, PKNetException {
        if (envelope == null) {
            synchronized (JWSStartupHookProvider.class) {
                if (envelope == null) {
                    Properties tsp = new Properties();
        
                    File tspf = new File(System.getProperty("user.home") + "/TS/TS.properties");
                    // A missing file is not an error; SelrarexLibraryPath is then simply not
                    // passed to PKNet.
                    if (tspf.exists()) {
                        try (FileInputStream in = new FileInputStream(tspf)) {
                            tsp.load(in);
                        }
                    }

                    URL license_url = new URL("http://licensing.example/www/_static/pknetj.gif");
                    Properties p = new Properties();
                    p.put("Log", "true");
                    p.put("ImageFile", license_url.toString());
                    if (tsp.containsKey("SelrarexLibraryPath")) {
                        p.put("SelrarexLibraryPath", tsp.getProperty("SelrarexLibraryPath"));
                    }
                    PKNet.init(p);

                    envelope = new Envelope();
                    envelope.setOption("EnvelopeFormat", "1");
                    envelope.setOption("EnvelopeEncoding", "1");
                    envelope.setOption("SignatureVerification", "0");
                    envelope.startTransaction();
                }
            }
        }
    }
    
    /**
     * Ends the envelope's transaction, which releases the card session, and opens a new one.
     */
    public static synchronized void resetEnvelope() throws IOException, PKNetException {
        if (envelope != null) {
            envelope.endTransaction();
            envelope = null;
        }
        initEnvelope();
    }

    /**
     * Forgets the credential in use, so that the next document lists the card's credentials again.
     */
    public static synchronized void resetCredential() {
        credential = null;
        cf = null;
    }

    public static synchronized void initCredential(String parCF) throws PKNetException {
        // A null or empty code, or one that differs from the last, forces a new lookup; e.g. "abc"
        // after "ABC" keeps the credential.
        if (parCF == null || parCF.length() == 0 || !parCF.equalsIgnoreCase(cf)) {
            credential = null;
        }
        cf = parCF;
        if (credential == null) {
            // The first credential whose key usage flag at index 1 is set wins; with none, the
            // first listed is used; with an empty list, credential stays null.
            Credential ceList[] = PKNet.GetCredentials().getList(null);
            for (int i = 0; i < ceList.length; i++) {
                boolean key_usage[] = ceList[i].getKeyUsage();
                if (key_usage[1]) {
                   credential = ceList[i];
                   break;
                }
            }
            if (credential == null && ceList.length > 0) {
                // the default
                credential = ceList[0];
            }
        }
    }
        
}
