package unnamed;

/**
 * Shared counters and flags read and written by the card wrapper, the key chain and the
 * certificate comparator.
 */
public class CreateKeyStore
{
	public static int mode;
	public static int count;
	public static boolean flag;
	public static int counter;
	public static boolean q;
	public static int a;
	public static boolean flowFlag;
	public static boolean countingEnabled;
}
