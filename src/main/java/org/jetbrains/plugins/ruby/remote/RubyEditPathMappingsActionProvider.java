/*
 * Supplies a toolbar button for the SDK tree that opens the path-mapping editor for the selected
 * remote Ruby SDK. The button wraps a RemoteMappingsHolder and sends the holder's presentation
 * hooks back to itself: visibility and enablement pass straight through, and empty mapping text
 * sets a flag. A tree selection listener feeds the holder the selected SDK's remote data. When the
 * selection is not a remote Ruby SDK, the listener clears the holder and hides the button. On each
 * button update the flag picks the plain or the warning-decorated icon, and a click opens the
 * holder's editor.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.Consumer;
import com.jetbrains.plugins.remotesdk.ui.RemoteMappingsHolder;

import javax.swing.Icon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.gem.ui.RubySdkGemsConfigurableBase;

public class RubyEditPathMappingsActionProvider extends RubySdkCustomActionProvider {
  private static final Logger LOG = Logger.getInstance(RubyRemoteInterpreterManagerImpl.class);

  /**
   * Each call builds a new action, and its constructor adds another selection listener to the
   * given tree.
   */
  @Override
  public AnActionButton createAction(@NotNull Project project, @NotNull Tree sdkTree, @NotNull Disposable disposable) {
    return new RubyEditPathMappingsAction(project, sdkTree);
  }

  private static class RubyEditPathMappingsAction extends AnActionButton {
    private static final Icon myDefaultIcon = AllIcons.Vcs.MapBase;
    /**
     * The mapping icon with a warning overlay, shown while the holder reports empty mapping text.
     */
    private static final Icon myProblemIcon = new LayeredIcon(AllIcons.Vcs.MapBase, AllIcons.General.WarningDecorator);
    private final RemoteMappingsHolder myMappingsHolder;

    /**
     * This flag is written from the holder's updatePresentation callback and read in updateButton,
     * so volatile makes the latest write visible to whichever thread refreshes the button.
     */
    private volatile boolean myIsEmpty;

    RubyEditPathMappingsAction(@NotNull Project project, @NotNull Tree sdkTree) {
      super("Edit Path Mappings", myDefaultIcon);
      // Evaluation errors only reach the debug log, and null or empty messages are dropped.
      final Consumer<String> errorConsumer = s -> {
        if (StringUtil.isNotEmpty(s)) {
          LOG.debug("Can not evaluate path mappings due to: " + s);
        }
      };
      myMappingsHolder = new RemoteMappingsHolder(project, RubyRemoteRunner.RUBY_PREFIX, errorConsumer) {
        @Override
        protected void setToolTipText(String s) {
          // do nothing
        }

        // Null or empty text marks the mappings as empty, and the next updateButton switches to
        // the warning icon.
        @Override
        protected void updatePresentation(@Nullable String text) {
          RubyEditPathMappingsAction.this.setIsEmpty(StringUtil.isEmpty(text));
        }

        @Override
        protected String getPresentation() {
          return "";
        }

        @Override
        protected void setVisible(boolean visible) {
          RubyEditPathMappingsAction.this.setVisible(visible);
        }

        @Override
        protected void setEnabled(boolean enabled) {
          RubyEditPathMappingsAction.this.setEnabled(enabled);
        }
      };

      sdkTree.addTreeSelectionListener(new TreeSelectionListener() {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
          // Resolves the selected tree path to an SDK, or null when the node is not an SDK.
          final Sdk sdk = RubySdkGemsConfigurableBase.getSdkByPath(e.getPath());
          if (sdk != null) {
            SdkAdditionalData additionalData = sdk.getSdkAdditionalData();
            if (additionalData instanceof RubyRemoteSdkAdditionalData) {
              RubyRemoteSdkAdditionalData data = (RubyRemoteSdkAdditionalData)additionalData;
              // Only SDKs carrying remote Ruby data reach the holder, keyed by their SDK id;
              // returning here leaves visibility to the holder's setVisible callback.
              myMappingsHolder.updateServerId(data.getSdkId(), data);
              return;
            }
          }
          // Any other selection, a non-SDK node or an SDK with local data, empties the holder and
          // hides the button.
          myMappingsHolder.clearAndShowDisabled(null, null);
          setVisible(false);
        }
      });
    }

    private void setIsEmpty(final boolean isEmpty) {
      myIsEmpty = isEmpty;
    }

    @Override
    public void updateButton(@NotNull AnActionEvent e) {
      super.updateButton(e);
      // The icon is chosen again on every update, so it follows the latest flag value.
      e.getPresentation().setIcon(myIsEmpty ? myProblemIcon : myDefaultIcon);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
      myMappingsHolder.editPathMappings();
    }
  }
}
