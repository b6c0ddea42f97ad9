// IDE platform stand-in: module: its project and folder.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public class Module {
  private final Project myProject;
  private final String myModuleDirPath;

  public Module(Project project, String moduleDirPath) {
    myProject = project;
    myModuleDirPath = moduleDirPath;
  }

  public Project getProject() { return myProject; }
  public String getModuleDirPath() { return myModuleDirPath; }
}
