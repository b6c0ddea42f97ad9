// IDE platform stand-in: path mappings: pairs of local and remote roots, in order.
package com.intellij.util;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PathMappingSettings {
  private final List<PathMapping> myPathMappings = new ArrayList<>();

  public void add(PathMapping mapping) { myPathMappings.add(mapping); }
  public void addMapping(String localRoot, String remoteRoot) { add(new PathMapping(localRoot, remoteRoot)); }
  public void addAll(PathMappingSettings settings) { myPathMappings.addAll(settings.myPathMappings); }
  public List<PathMapping> getPathMappings() { return myPathMappings; }
  public boolean canReplaceLocal(String path) { return find(path) != null; }

  public String convertToRemote(String path) {
    PathMapping mapping = find(path);
    return mapping == null ? path : mapping.myRemoteRoot + path.substring(mapping.myLocalRoot.length());
  }

  private PathMapping find(String path) {
    // The first match in list order wins here; the platform's picks the best one, the longest
    // matching root.
    return myPathMappings.stream().filter(m -> path.equals(m.myLocalRoot) || path.startsWith(m.myLocalRoot + "/")).findFirst().orElse(null);
  }

  public String toString() {
    return myPathMappings.stream().map(m -> m.myLocalRoot + "=" + m.myRemoteRoot).collect(Collectors.joining("\n"));
  }

  public static class PathMapping {
    private final String myLocalRoot;
    private final String myRemoteRoot;

    public PathMapping(String localRoot, String remoteRoot) {
      myLocalRoot = localRoot;
      myRemoteRoot = remoteRoot;
    }

    public String getLocalRoot() { return myLocalRoot; }
    public String getRemoteRoot() { return myRemoteRoot; }
  }
}
