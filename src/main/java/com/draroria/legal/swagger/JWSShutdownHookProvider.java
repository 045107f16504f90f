/*
 * When the server shuts down, ends the transaction on the signing envelope shared through the
 * startup hook, if that envelope exists.
 */
package com.draroria.legal.swagger;

import com.elbedex.pknet.PKNetException;
import com.networknt.server.ShutdownHookProvider;

import org.apache.log4j.Logger;

public class JWSShutdownHookProvider implements ShutdownHookProvider {
    
    public static Logger logger = Logger.getLogger(JWSShutdownHookProvider.class.getName());
    
    @Override
    public void onShutdown() {
        try {
            logger.info("<<< Contoso Java Web Start engine shutdown >>>");           
            // The envelope is a static field that may never have been set, so the null check
            // prevents a NullPointerException during shutdown.
            if (JWSStartupHookProvider.envelope != null) {
                JWSStartupHookProvider.envelope.endTransaction();   
            }
        } catch (PKNetException e) {
            logger.error("Error in shutdown phase of Contoso Java Web Start engine", e);
        }
    }
}
