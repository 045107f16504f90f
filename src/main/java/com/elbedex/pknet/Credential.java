package com.elbedex.pknet;

import com.elbedex.pknet.security.rsa.RSAPrivKey;

/**
 * A signing credential of the token: a private key on the card with its certificate and chain.
 */
public class Credential extends CardObjects {

  /** True while a key that asks for authentication at each use has no PIN yet. */
  protected boolean askFor2ndAuth;

  protected Credential(byte[] id, byte[] label, RSAPrivKey privateKey, boolean pinRequired) {
    super(id, label, privateKey, pinRequired, (int) privateKey.getKey());
    askFor2ndAuth = privateKey.isAlwaysAuth();
  }

  public boolean askFor2ndAuth() {
    return askFor2ndAuth;
  }

  public void setAskFor2ndAuth(boolean askFor2ndAuth) {
    this.askFor2ndAuth = askFor2ndAuth;
  }
}
