package com.elbedex.pknet;

/**
 * Restricts the tokens that may be used to those whose credentials are issued by the CA named
 * in the property TokenFilter (a part of the issuer DN). With no TokenFilter set, every token
 * is accepted.
 */
class TokenFilter
{
	static void checkTokenFilter(Credential[] list) throws PKNetException
	{
		String issuer = PKNet.getProperty("TokenFilter", "");
		if (issuer.length() == 0)
			return;
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null && list[i].getIssuedByDN().contains(issuer))
				return;
		}
		throw new PKNetException(269, "No credentials found.");
	}
}
