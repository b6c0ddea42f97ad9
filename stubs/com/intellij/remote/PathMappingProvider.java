// IDE platform stand-in: providers of path mappings, registered in META-INF/plugin.xml.
package com.intellij.remote;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.util.PathMappingSettings;

import java.util.List;

public abstract class PathMappingProvider {
  private static final ExtensionPointName<PathMappingProvider> EP_NAME = new ExtensionPointName<>("com.intellij.remote.pathMappingProvider");

  public static List<PathMappingProvider> getSuitableMappingProviders(RemoteSdkAdditionalData data) {
    // Returns all providers; the platform keeps only those accepting the data.
    return EP_NAME.getExtensions();
  }

  public abstract PathMappingSettings getPathMappingSettings(Project project, RemoteSdkAdditionalData data);
}
