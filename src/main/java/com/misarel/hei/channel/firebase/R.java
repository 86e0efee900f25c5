package com.misarel.hei.channel.firebase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static int remote_config_defaults = 0x7f120008;
  }
}
