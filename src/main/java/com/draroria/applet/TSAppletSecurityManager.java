package com.draroria.applet;

import java.security.Permission;

/**
 * Security manager that TSApplet installs when it runs as an applet. The signed applet loads the
 * card library, writes its working directory and calls the web service, so it is granted every
 * permission, as <all-permissions/> grants it under Java Web Start.
 */
public class TSAppletSecurityManager extends SecurityManager {

	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkPermission(Permission perm, Object context) {
	}
}
