/*
 * Lets a runner hold a project that callers set and read after the runner exists.
 */
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.openapi.project.Project;


public interface ProjectAwareRubyRunner {
  Project getProject();
  void setProject(Project project);
}
