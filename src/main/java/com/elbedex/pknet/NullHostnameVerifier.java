/*
 * Checks host names by deferring to the platform default verifier, and rejects every host if there
 * is none.
 */
package com.elbedex.pknet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NullHostnameVerifier implements HostnameVerifier
{
  /**
   * Captured once at class load, so installing INSTANCE as the default later does not make it call
   * itself.
   */
  private static final HostnameVerifier PLATFORM_DEFAULT = HttpsURLConnection.getDefaultHostnameVerifier();

  public static final HostnameVerifier INSTANCE = new NullHostnameVerifier();

  public boolean verify(String hostname, SSLSession session)
  {
    return PLATFORM_DEFAULT != null && PLATFORM_DEFAULT.verify(hostname, session);
  }

}
