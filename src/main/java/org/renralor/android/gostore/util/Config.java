package org.renralor.android.gostore.util;

public class Config {
  public static final String mobilapp_server = "mobile.catalogserver.example";

  public static final String mobilapp_verzio = "http://" + mobilapp_server + "/app.android";
  
  public static final String database_name = "gostore.db";
}
