package com.misarel.hei.channel.facebook;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
