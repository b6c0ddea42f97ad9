/*
 * Keeps one shared cache of sorted gem names per SDK, built by listing the SDK's local gem root
 * directories. refresh rebuilds one SDK's entry, and getGems reads it, returning an empty list for
 * an SDK that was never refreshed.
 */
package org.jetbrains.plugins.ruby.gem;

import com.intellij.openapi.projectRoots.Sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;
import org.jetbrains.plugins.ruby.utils.VirtualFileUtil;

public final class GemManager {
  private static final GemManager INSTANCE = new GemManager();
  private final Map<Sdk, List<String>> myGems = new ConcurrentHashMap<>();

  public static GemManager getInstance() { return INSTANCE; }

  /**
   * Expects the SDK's additional data to be a RubySdkAdditionalData.
   */
  public void refresh(Sdk sdk) {
    final List<String> gems = new ArrayList<>();
    for (String url : RubySdkUtil.getRubySdkAdditionalData(sdk).getGemsRootUrls()) {
      final String[] names = new File(url.substring(VirtualFileUtil.LOCAL_URL_PREFIX.length())).list();
      if (names != null) {
        gems.addAll(Arrays.asList(names));
      }
    }
    Collections.sort(gems);
    // The entry is replaced whole, so names from an earlier refresh do not remain.
    myGems.put(sdk, gems);
  }

  public List<String> getGems(Sdk sdk) { return myGems.getOrDefault(sdk, Collections.emptyList()); }
}
