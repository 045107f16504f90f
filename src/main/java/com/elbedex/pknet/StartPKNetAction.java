package com.elbedex.pknet;

import java.security.PrivilegedAction;

/**
 * Chiamata al metodo statico initialize di PKNet eseguita all'interno di un blocco
 * privilegiato di azioni
 * 
 * 
 */
class StartPKNetAction implements PrivilegedAction {
	public Object run() {
		PKNet.initialize();
		return null;
	}
}
