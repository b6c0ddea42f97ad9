/*
 * What a Ruby SDK's extra data provides: the interpreter path, a runner for a module, and local
 * gem root URLs, which GemManager lists.
 */
package org.jetbrains.plugins.ruby.ruby.sdk;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.SdkAdditionalData;

import java.util.List;

import org.jetbrains.plugins.ruby.ruby.run.RubyRunner;

public interface RubySdkAdditionalData extends SdkAdditionalData {
  String getInterpreterPath();
  RubyRunner getRunner(Module module);
  List<String> getGemsRootUrls();
}
