/*
 * Static string and display helpers with no shared state: an email format check, two
 * accent-mapping passes that share one index lookup into UNICODE, list and array joining, UTF-8
 * encoding, HTML wrapping for a WebView and an MD5 hex digest. The three string tables are
 * read-only and must stay aligned index by index.
 */
package org.renralor.android.gostore.tools;

import android.webkit.WebView;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
  // Static Functions
  public static boolean isEmailValid(String email)
  {
    boolean isValid = false;

    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
    CharSequence inputStr = email;

    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(inputStr);
    if(matcher.matches())
    {
      isValid = true;
    }
    return isValid;
  }

  /**
   * Fifty accented letters in seven groups, in the same order as the group notes on
   * PLAIN_ASCII_NA; a character's index here is the key into both replacement tables.
   */
  private static final String UNICODE = 
    "ÀàÈèÌìÒòÙùÁáÉéÍíÓóÚúÂâÊêÎîÔôÛûÃãÕõÄäËëÏïÖöÜüÅåŐőŰű";
  // Replacement table used by ekezetCsere, indexed by position in UNICODE
  private static final String ACCENTED_REPLACEMENTS = 
    "\u00c1\u00e1\u00c9\u00e9\u00cd\u00ed\u00d3\u00f3\u00da\u00fa"
    + "\u00c1\u00e1\u00c9\u00e9\u00cd\u00ed\u00d3\u00f3\u00da\u00fa"
    + "\u00c1\u00e1\u00c9\u00e9\u00cd\u00ed\u00d6\u00f6\u00dc\u00fc"
    + "\u00c1\u00e1\u00d6\u00f6"
    + "\u00c1\u00e1\u00c9\u00e9\u00cd\u00ed\u00d6\u00f6\u00dc\u00fc"
    + "\u00c1\u00e1\u00d6\u00f6\u00dc\u00fc";


  /**
   * Base letter for each UNICODE index, also fifty chars, e.g. index 47 ('ő' in the double acute
   * group) gives 'o'.
   */
  private static final String PLAIN_ASCII_NA = 
    "AaEeIiOoUu"    // grave
      + "AaEeIiOoUu"    // acute
      + "AaEeIiOoUu"    // circumflex
      + "AaOo"          // tilde
      + "AaEeIiOoUu"    // umlaut
      + "Aa"            // ring
      + "OoUu"          // double acute
      ;

  /**
   * Replaces each char found in UNICODE with the char at the same index of ACCENTED_REPLACEMENTS,
   * so ACCENTED_REPLACEMENTS must be at least as long as UNICODE or charAt throws. Null in gives
   * null out.
   */
  public static String ekezetCsere(String s) {

    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    int n = s.length();
    boolean volt = false;
    for (int i = 0; i < n; i++) {
      char c = s.charAt(i);
      // check for accented character
      int pos = -1;
      // Codes up to 127 are plain ASCII and never occur in UNICODE, so they skip the lookup.
      if (c > '\177') {
        pos = UNICODE.indexOf(c);
      }
      if (pos > -1) {
        volt = true;
        sb.append(ACCENTED_REPLACEMENTS.charAt(pos));
      } else {
        sb.append(c);
      }
    }
    // When nothing was replaced the caller gets back the same String instance.
    if (volt) {
      return sb.toString();
    }
    return s;
  } // ekezetCsere


  /**
   * Strips accents with the same lookup as ekezetCsere but takes the base letter from
   * PLAIN_ASCII_NA, so "Győr" becomes "Gyor"; null gives null.
   */
  public static String ekezetNelkul(String s) {

    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    int n = s.length();
    boolean volt = false;
    for (int i = 0; i < n; i++) {
      char c = s.charAt(i);
      // check for accented character
      int pos = -1;
      if (c > '\177') {
        pos = UNICODE.indexOf(c);
      }
      if (pos > -1) {
        volt = true;
        sb.append(PLAIN_ASCII_NA.charAt(pos));
      } else {
        sb.append(c);
      }
    }
    if (volt) {
      return sb.toString();
    }
    return s;
  } // ekezetNelkul


  public static ByteBuffer convertToUtf8(String str) {

    ByteBuffer buffer = null;
    // Any exception from encoding is swallowed and null is returned, so callers must check for
    // null.
    try {
      buffer = Charset.forName("UTF-8").encode(str);
    } catch (Exception e) {
    }
    return buffer;
  } // convertToUtf8


  /**
   * Joins the toString of each element with s between them: implode(", ", [1, 2, 3]) gives "1, 2,
   * 3", an empty list gives "" and a null element throws NullPointerException.
   */
  public static String implode(String s, List<?> array) {

    boolean elso = true;
    StringBuilder buffer = new StringBuilder();

    elso = true;
    for(Object x : array) {
      if (elso)
        elso = false;
      else
        buffer.append(s);

      buffer.append( x.toString() );
    }

    return buffer.toString();
  } // implode


  public static <T> String implode(String s, T[] array) {

    boolean elso = true;
    StringBuilder buffer = new StringBuilder();

    elso = true;
    for(T x : array) {
      if (elso)
        elso = false;
      else
        buffer.append(s);

      buffer.append( x.toString() );
    }

    return buffer.toString();
  } // implode


  public static void setWebviewContent(WebView view, String content) {
	  
	  // Wraps the fragment in a full document whose meta tag declares UTF-8, and loads it with no
	  // base URL.
	  content = "<html><head><META HTTP-EQUIV='Content-Type' CONTENT='text/html; charset=UTF-8'></head><body>" + content + "</body></html>";
      view.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
  }

  /**
   * Returns the MD5 of s as 32 lowercase hex digits, hashing its bytes in the platform default
   * charset; if MD5 is unavailable it prints the error and returns an empty string.
   */
  public static String md5(String s) {
	    MessageDigest digest;
	    try {
	        digest = MessageDigest.getInstance("MD5");
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	     
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        // Masking with 0xFF reads each byte as unsigned and %02x pads it, so byte -1 becomes
	        // "ff" and 10 becomes "0a".
	        for (int i=0; i<messageDigest.length; i++)
	            hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
	        return hexString.toString();
	     
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
  }
}
