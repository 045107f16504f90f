package com.elbedex.pknet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * A card module that can't be loaded ends in a PKNetException.
 */
class CardLibraryTest {

    @Test
    void aModuleThatCannotBeLoadedIsAPKNetException() {
        Properties missing = new Properties();
        missing.setProperty("SelrarexLibraryPath", "/nonexistent/libcard.so");
        PKNet.init(missing);
        assertEquals(272, assertThrows(PKNetException.class, PKNet::isTokenPresent).getErrorCode());

        // a file that is there but is no PKCS#11 module
        Properties notAModule = new Properties();
        notAModule.setProperty("SelrarexLibraryPath", System.getProperty("card.dir") + "/softhsm2.conf");
        PKNet.init(notAModule);
        assertEquals(262, assertThrows(PKNetException.class, PKNet::isTokenPresent).getErrorCode());
    }
}
