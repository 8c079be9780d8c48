package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import java.util.Map;

/** Builds a string for the given context, either from a single value or from a map of values. */
public interface BridgeStringResolver {
  String resolveString(Context context, String stringKey);

  /**
   * Variant for callers holding several named values instead of a single key.
   */
  String resolveStringMap(Context context, Map<String, String> extras);
}
