/*
 * Splits a distinguished-name string on commas into attribute/value pairs, with attribute names
 * upper-cased and both parts trimmed.
 */
package com.elbedex.pknet;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class DNParser
{
  private Hashtable entries;

  public DNParser(String dn)
  {
    entries = new Hashtable();
    parse(dn);
  }

  private void parse(String dn)
  {
    StringTokenizer st = new StringTokenizer(dn, ",");

    while (st.hasMoreElements())
    {
      String pair = st.nextToken();
      int i = pair.indexOf('=');
      // Pieces without '=' are skipped, and a repeated attribute overwrites the earlier value.
      if (i >= 0)
      {
        String attr = pair.substring(0, i).toUpperCase().trim();
        String value = pair.substring(i + 1, pair.length()).trim();

        entries.put(attr, value);
      }
    }
  }

  /**
   * The argument is not upper-cased, so lookups need the upper-case name, e.g. "CN"; a missing
   * attribute gives "".
   */
  public String get(String attr)
  {
    return entries.get(attr) == null ? "" : (String) entries.get(attr);
  }
}
