// IDE platform stand-in: store of path mappings, per project, by prefix and server id.
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathMappingSettings;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteMappingsManager {
  private static final Map<Project, RemoteMappingsManager> ourInstances = new WeakHashMap<>();
  private final Map<String, Mappings> myMappings = new ConcurrentHashMap<>();

  public static synchronized RemoteMappingsManager getInstance(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new RemoteMappingsManager());
  }

  public Mappings getForServer(String prefix, String serverId) { return myMappings.get(prefix + ":" + serverId); }

  public void setForServer(String prefix, String serverId, PathMappingSettings settings) {
    myMappings.put(prefix + ":" + serverId, new Mappings(settings));
  }

  public static class Mappings {
    private final PathMappingSettings mySettings;

    Mappings(PathMappingSettings settings) { mySettings = settings; }
    public PathMappingSettings getSettings() { return mySettings; }
  }
}
