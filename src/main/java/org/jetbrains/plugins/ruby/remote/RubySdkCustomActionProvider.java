/*
 * Extension point through which extensions add buttons to the SDK gems panel; each provider builds
 * one button from the project, the SDK tree and a disposable.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.treeStructure.Tree;


public abstract class RubySdkCustomActionProvider {
  public static final ExtensionPointName<RubySdkCustomActionProvider> EP_NAME =
    new ExtensionPointName<>("org.jetbrains.plugins.ruby.sdkCustomActionProvider");
  /**
   * The panel passes itself as the disposable.
   */
  public abstract AnActionButton createAction(Project project, Tree sdkTree, Disposable disposable);
}
