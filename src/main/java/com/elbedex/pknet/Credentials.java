/*
 * Static front for one shared ICredentials instance, obtained from PKNet.GetCredentials on first
 * use. Each public method creates the instance if needed and then forwards the call to it. release
 * calls Finalize and clears the reference, so the next call creates a new instance. The two
 * constants repeat the token type values from ICredentials.
 */
package com.elbedex.pknet;

/**
 * Manages login credentials to the server and key pair to use for digital signature
 */

public class Credentials
{
  public static final int selrarex    = ICredentials.selrarex;
  public static final int software    = ICredentials.software;

  /**
   * Shared by every caller; null until first use and again after release.
   */
  private static ICredentials instance = null;

  /**
   * The null check is repeated here under the class lock, so concurrent first calls create only
   * one instance; licenseFile is not read.
   */
  protected static synchronized void initCredentials(String licenseFile) throws PKNetException
  {
    if (instance == null)
      instance = PKNet.GetCredentials();
  }

  protected static synchronized void release()
  {
    if (instance != null)
    {
      // Finalize runs before the reference is cleared, so any later call goes back through
      // initCredentials.
      instance.Finalize();
      instance = null;
    }
  }

  public static String getTokenType() throws PKNetException
  {
    if (instance == null)
      initCredentials(null);

    return instance.getTokenType();
  }

  public static boolean isTokenPresent() throws PKNetException
  {
    if (instance == null)
      initCredentials(null);

    return instance.isTokenPresent();
  }

  public static boolean AskPIN() throws PKNetException
  {
    if (instance == null)
      initCredentials(null);

    return instance.AskPIN();
  }

  public static void makeLogin(String inUrl) throws PKNetException
  {
    if (instance == null)
      initCredentials(null);

    instance.makeLogin(inUrl);
  }

  public static Credential selectSignCredential(java.lang.String inUrl) throws PKNetException
  {
    if (instance == null)
      initCredentials(null);

    return instance.selectSignCredential(inUrl);
  }

  public static Credential[] getList(java.lang.String inUrl) throws PKNetException
  {
    if (instance == null)
      initCredentials(null);

    return instance.getList(inUrl);
  }
}
