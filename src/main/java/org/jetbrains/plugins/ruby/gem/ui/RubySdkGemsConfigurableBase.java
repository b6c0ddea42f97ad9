/*
 * Builds a panel with a tree of the given SDKs under a root node, with each SDK's cached gem names
 * as its children. It also builds a toolbar holding one button from each registered
 * RubySdkCustomActionProvider. Each provider receives the tree and the panel, and a selection
 * listener updates every button when the selection changes. getSdkByPath maps a tree path back to
 * its SDK.
 */
package org.jetbrains.plugins.ruby.gem.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.treeStructure.Tree;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.plugins.ruby.gem.GemManager;
import org.jetbrains.plugins.ruby.remote.RubySdkCustomActionProvider;

public class RubySdkGemsConfigurableBase extends JPanel implements Disposable {
  public RubySdkGemsConfigurableBase(Project project, List<Sdk> sdks) {
    super(new BorderLayout());
    final DefaultMutableTreeNode root = new DefaultMutableTreeNode("SDKs");
    for (Sdk sdk : sdks) {
      final DefaultMutableTreeNode sdkNode = new DefaultMutableTreeNode(sdk);
      // Names come straight from GemManager's cache, in its sorted order.
      GemManager.getInstance().getGems(sdk).forEach(gem -> sdkNode.add(new DefaultMutableTreeNode(gem)));
      root.add(sdkNode);
    }
    final Tree tree = new Tree(new DefaultTreeModel(root));
    // The listener below reads this list only when it fires, so buttons added in the later loop
    // are updated too.
    final List<AnActionButton> buttons = new ArrayList<>();
    // Added before the providers' listeners, so that Swing, which calls the last added first, updates the
    // buttons after the providers have seen the selection.
    tree.addTreeSelectionListener(e -> buttons.forEach(AnActionButton::update));
    final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    for (RubySdkCustomActionProvider provider : RubySdkCustomActionProvider.EP_NAME.getExtensions()) {
      // The panel itself is passed as the disposable that each provider's action is tied to.
      final AnActionButton button = provider.createAction(project, tree, this);
      buttons.add(button);
      toolbar.add(button);
    }
    add(toolbar, BorderLayout.NORTH);
    add(new JScrollPane(tree), BorderLayout.CENTER);
  }

  /**
   * Gem nodes and the root hold strings, so only an SDK node yields a non-null result.
   */
  public static Sdk getSdkByPath(TreePath path) {
    final Object value = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    return value instanceof Sdk ? (Sdk)value : null;
  }
}
