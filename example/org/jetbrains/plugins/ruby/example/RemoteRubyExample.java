/*
 * Drives the remote interpreter manager as a standalone program. It asks the manager for a new SDK
 * and prints the SDK, its home path, version and gem mappings. It then passes the program
 * arguments to that SDK's interpreter and prints what the interpreter writes to standard output.
 * Finally it asks for a gems-copy update and shows the gems panel for that one SDK.
 */
package org.jetbrains.plugins.ruby.example;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;

import java.util.List;
import javax.swing.JFrame;

import org.jetbrains.plugins.ruby.gem.ui.RubySdkGemsConfigurableBase;
import org.jetbrains.plugins.ruby.remote.RubyRemoteInterpreterManager;
import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkAdditionalData;
import org.jetbrains.plugins.ruby.ruby.run.ProjectAwareRubyRunner;
import org.jetbrains.plugins.ruby.ruby.run.RubyRunner;
import org.jetbrains.plugins.ruby.ruby.run.context.RubyRunnerExecutionContext;

/** Plays the IDE: adds a remote SDK in the dialog, runs the arguments on it and opens the SDK page. */
public class RemoteRubyExample {
  public static void main(String[] args) throws Exception {
    Project project = new Project();
    RubyRemoteInterpreterManager manager = RubyRemoteInterpreterManager.getInstance();
    Sdk sdk = manager.addRemoteSdk(project, List.of(), SdkType.EP_NAME.getExtensions().toArray(new SdkType[0]));
    // A null SDK ends the process with status 1, so the cast and calls below never see null.
    if (sdk == null) System.exit(1);
    // The cast expects the manager to return an SDK carrying remote data; any other kind throws
    // ClassCastException here.
    RubyRemoteSdkAdditionalData data = (RubyRemoteSdkAdditionalData)sdk.getSdkAdditionalData();
    System.out.println(sdk + "\n" + sdk.getHomePath() + "\n" + sdk.getVersionString() + "\n" + data.getGemsMappings());
    // No module is given, and the next line requires the returned runner to implement
    // ProjectAwareRubyRunner.
    RubyRunner runner = data.getRunner(null);
    ((ProjectAwareRubyRunner)runner).setProject(project);
    // Only standard output is printed, so anything the interpreter writes to standard error is not
    // shown.
    System.out.println(runner.executeInSameThread(RubyRunnerExecutionContext.create(data.getInterpreterPath(), args)).getStdout());
    manager.updateGemsCopy(sdk, null, false);
    JFrame frame = new JFrame("Ruby SDKs");
    // The panel reads GemManager's cache, which holds only SDKs that have been refreshed, so this
    // SDK may show no gem children.
    frame.add(new RubySdkGemsConfigurableBase(project, List.of(sdk)));
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }
}
