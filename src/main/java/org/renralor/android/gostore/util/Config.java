/*
 * Holds fixed app settings: the catalogue server host, the app.android endpoint URL and the local
 * database file name.
 */
package org.renralor.android.gostore.util;

public class Config {
  public static final String mobilapp_server = "mobile.catalogserver.example";

  /**
   * A gostore.api.url system property replaces the whole prefix with "app.android" appended
   * directly, so its value must end in a slash.
   */
  public static final String mobilapp_verzio = System.getProperty("gostore.api.url") != null
      ? System.getProperty("gostore.api.url") + "app.android" : "http://" + mobilapp_server + "/app.android";
  
  public static final String database_name = "gostore.db";
}
