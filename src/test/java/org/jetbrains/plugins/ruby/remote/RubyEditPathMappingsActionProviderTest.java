/*
 * Builds a remote Ruby SDK whose only gems root is a temp folder holding one gem-named folder,
 * shows it with a local SDK in the gems configurable page, and checks the path-mappings button
 * against the tree selection. The button shows for row 1 and hides for row 2, both before and
 * after row 1 is expanded. Its icon turns from a layered one into the plain map icon once mappings
 * are stored for the server under the Ruby prefix and the SDK id. The test then checks the order
 * in which the remote runner joins mappings, and what is returned once the project is disposed.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.remotesdk.ui.RemoteMappingsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.plugins.ruby.gem.GemManager;
import org.jetbrains.plugins.ruby.gem.ui.RubySdkGemsConfigurableBase;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkType;
import org.jetbrains.plugins.ruby.utils.VirtualFileUtil;
import org.junit.Test;

import static org.junit.Assert.*;

public class RubyEditPathMappingsActionProviderTest {
  @Test
  public void buttonFollowsTheSelectionAndStoredMappingsReachTheRunner() throws Exception {
    Project project = new Project();
    RubyRemoteSdkAdditionalData data = SshHost.data("/remote/helpers");
    data.getPathMappings().addMapping("/local/sdk", "/remote/sdk");
    File gems = Files.createTempDirectory("gems").toFile();
    new File(gems, "rake-13.0.6").mkdir();
    data.setGemsRootUrls(List.of(VirtualFileUtil.constructLocalUrl(gems.getPath())));
    Sdk remote = SshHost.sdk("remote", data);
    GemManager.getInstance().refresh(remote);
    RubySdkGemsConfigurableBase page = new RubySdkGemsConfigurableBase(project, List.of(remote, new Sdk("local", new RubySdkType(), "/usr/bin/ruby", null, null)));
    // The casts depend on the page layout: child 1 is a scroll pane around the tree and child 0 a
    // panel whose first child is the button.
    Tree tree = (Tree)((JScrollPane)page.getComponent(1)).getViewport().getView();
    AnActionButton button = (AnActionButton)((JPanel)page.getComponent(0)).getComponent(0);

    tree.setSelectionRow(1);
    // No mappings are stored yet, so the icon must be the layered variant.
    assertTrue(button.isVisible() && button.isEnabled() && button.getIcon() instanceof LayeredIcon);
    tree.setSelectionRow(2);
    assertFalse(button.isVisible());
    PathMappingSettings stored = new PathMappingSettings();
    stored.addMapping("/local/project", "/remote/project");
    // The key must match what the runner reads back below: the Ruby prefix plus the SDK id of the
    // same data.
    RemoteMappingsManager.getInstance(project).setForServer(RubyRemoteRunner.RUBY_PREFIX, data.getSdkId(), stored);
    tree.setSelectionRow(1);
    assertTrue(button.isVisible() && button.getIcon() == AllIcons.Vcs.MapBase);
    tree.expandRow(1);
    tree.setSelectionRow(2);
    assertFalse(button.isVisible());

    PathMappingSettings caller = new PathMappingSettings();
    caller.addMapping("/local/caller", "/remote/caller");
    RubyRemoteRunner runner = RubyRemoteRunner.getRunner(data, null);
    runner.setProject(project);
    // Expected order is the caller's mapping, then the stored project mapping, then the local
    // helpers folder, then the SDK's own mapping.
    assertEquals(List.of("/local/caller", "/local/project", PathManager.getHelpersPath(), "/local/sdk"),
                 runner.addDefaultMappings(caller).getPathMappings().stream().map(PathMappingSettings.PathMapping::getLocalRoot).toList());
    // The caller's settings still hold their one mapping, so the four-entry result is built
    // without adding to them.
    assertEquals(1, caller.getPathMappings().size());
    project.dispose();
    // Once the project is disposed, only one mapping comes back.
    assertEquals(1, RubyRemoteRunner.addDefaultRemoteMappings(caller, project, data).getPathMappings().size());
  }
}
