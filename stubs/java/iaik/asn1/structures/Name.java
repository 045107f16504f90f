/*
 * Stand-in for IAIK's iaik.asn1.structures.Name (not served by any registry): only the members
 * that the code in the build calls, over BouncyCastle's X500Name.
 */
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

import java.security.Principal;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.IETFUtils;

/**
 * An X.500 distinguished name.
 */
public class Name implements Principal
{
	private final X500Principal principal;

	public Name(X500Principal principal)
	{
		this.principal = principal;
	}

	/**
	 * The name in RFC 2253 form, e.g. "CN=Mario Rossi,O=Example".
	 */
	public String getName()
	{
		return principal.getName();
	}

	/**
	 * The value of the first RDN of the given type, null if the name has none.
	 */
	public Object getRDNValue(ObjectID type)
	{
		RDN[] rdns = X500Name.getInstance(principal.getEncoded()).getRDNs(new ASN1ObjectIdentifier(type.getID()));
		return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue());
	}

	public String getRDN(ObjectID type)
	{
		return (String) getRDNValue(type);
	}

	public String toString()
	{
		return getName();
	}
}
