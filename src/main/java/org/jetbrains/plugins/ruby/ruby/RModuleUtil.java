/*
 * Shared singleton that gives a module's project, returning null instead of failing when the
 * module is null.
 */
package org.jetbrains.plugins.ruby.ruby;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;


public final class RModuleUtil {
  private static final RModuleUtil INSTANCE = new RModuleUtil();

  public static RModuleUtil getInstance() { return INSTANCE; }
  public Project getProject(Module module) { return module == null ? null : module.getProject(); }
}
