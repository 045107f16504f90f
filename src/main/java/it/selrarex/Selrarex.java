package it.selrarex;

import java.io.File;
import java.util.Properties;

/**
 * Entry point of the Selrarex wrapper. It loads the native part (libselrarex) and, through it,
 * the card's PKCS#11 module named by the property SelrarexLibraryPath.
 */
public class Selrarex
{
	protected static Selrarex instance = null;
	protected static Properties config = null;

	protected Card card;

	public static boolean isInstanceCreated()
	{
		return instance != null;
	}

	/**
	 * Loads the native wrapper and makes the card of the PKCS#11 module in SelrarexLibraryPath;
	 * a failure is error 6 (CKR_FUNCTION_FAILED).
	 */
	public static void createInstance(Properties properties) throws SelrarexException
	{
		String libraryPath = properties.getProperty("SelrarexLibraryPath");
		if (libraryPath == null || libraryPath.length() == 0)
			throw new SelrarexException("createInstance", SelrarexException.CKR_FUNCTION_FAILED, "SelrarexLibraryPath not set");
		try {
			System.loadLibrary("selrarex");
		} catch (UnsatisfiedLinkError e) {
			throw new SelrarexException("createInstance", SelrarexException.CKR_FUNCTION_FAILED, e.getMessage());
		}
		File library = new File(libraryPath);
		Selrarex selrarex = new Selrarex();
		selrarex.card = new HIDCard(null, library.getName(), library.getParent());
		selrarex.card.setFullPath(library);
		config = properties;
		instance = selrarex;
	}

	/**
	 * Loads the card's module and initializes it (C_Initialize). On failure the instance is
	 * dropped, so that the next start creates it again.
	 */
	public static void J_Initialize(Object initArgs) throws SelrarexException
	{
		String library = instance.card.getFullPath().getPath();
		try {
			initialize(library);
		} catch (SelrarexException e) {
			instance = null;
			throw e;
		}
		instance.card.setLastLoadedLib(library);
	}

	private static native void initialize(String libraryPath) throws SelrarexException;

	public static native void J_Finalize(Object reserved) throws SelrarexException;

	/**
	 * With tokenPresent true, only the slots that hold a token.
	 */
	public static native Slot[] J_GetSlotList(boolean tokenPresent) throws SelrarexException;

	public static Slot J_GetSlot(int slotID) throws SelrarexException
	{
		for (Slot slot : J_GetSlotList(false)) {
			if (slot.GetSlotID() == slotID)
				return slot;
		}
		throw new SelrarexException("J_GetSlot", SelrarexException.CKR_SLOT_ID_INVALID, "slot " + slotID + " not found");
	}

	public static boolean AskPIN()
	{
		return instance.card.askPIN();
	}

	public static boolean askSecondaryAuth()
	{
		return "true".equalsIgnoreCase(config.getProperty("SecondaryAuth"));
	}

	public static Card getCardLibrary(Object reserved)
	{
		return instance == null ? null : instance.card;
	}
}
