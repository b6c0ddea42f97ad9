/*
 * Moves files for a remote interpreter: uploadHelpers sends the helper files, and
 * updateLocalGemsCopy copies gems by the given path mappings while reporting on the indicator.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathMappingSettings;

import java.util.List;


public interface RubyRemoteSdkTransfer {
  void uploadHelpers() throws ExecutionException;

  void updateLocalGemsCopy(Sdk sdk, List<PathMappingSettings.PathMapping> mappings, ProgressIndicator indicator)
    throws ExecutionException;
}
