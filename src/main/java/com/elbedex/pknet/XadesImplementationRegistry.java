/*
 * Re-exports the inherited putImplClass as a static method forwarding its three arguments
 * unchanged.
 */
package com.elbedex.pknet;

import iaik.xml.crypto.xades.dom.XadesDOMStructure;

class XadesImplementationRegistry extends XadesDOMStructure {
  public static final void putImplementationClass(String key, String skey,
                                                  String implClass) {
    putImplClass(key, skey, implClass);
  }
}
