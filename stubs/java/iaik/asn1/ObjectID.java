/*
 * Stand-in for IAIK's iaik.asn1.ObjectID (not served by any registry): only the members that
 * the code in the build calls. See stubs/README in the project README.
 */
package iaik.asn1;

/**
 * An ASN.1 object identifier, e.g. "2.5.4.3".
 */
public class ObjectID
{
	public static final ObjectID commonName = new ObjectID("2.5.4.3");
	public static final ObjectID surName = new ObjectID("2.5.4.4");
	public static final ObjectID givenName = new ObjectID("2.5.4.42");

	private final String id;

	public ObjectID(String id)
	{
		this.id = id;
	}

	public String getID()
	{
		return id;
	}
}
