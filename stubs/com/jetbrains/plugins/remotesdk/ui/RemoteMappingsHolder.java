// IDE platform stand-in: holder of a server's path mappings: shows them, and edits them in a plain
// editor with a "local=remote" pair a line.
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.util.Consumer;
import com.intellij.util.PathMappingSettings;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public abstract class RemoteMappingsHolder {
  private final Project myProject;
  private final String myPrefix;
  private String myServerId;

  public RemoteMappingsHolder(Project project, String prefix, Consumer<String> errorConsumer) {
    myProject = project;
    myPrefix = prefix;
  }

  protected abstract void setToolTipText(String s);
  protected abstract void updatePresentation(String text);
  protected abstract String getPresentation();
  protected abstract void setVisible(boolean visible);
  protected abstract void setEnabled(boolean enabled);

  private String getText() {
    RemoteMappingsManager.Mappings mappings = RemoteMappingsManager.getInstance(myProject).getForServer(myPrefix, myServerId);
    return mappings == null ? null : mappings.getSettings().toString();
  }

  public void updateServerId(String serverId, RemoteSdkAdditionalData data) {
    myServerId = serverId;
    String text = getText();
    updatePresentation(text);
    setToolTipText(text);
    setVisible(true);
    setEnabled(true);
  }

  public void clearAndShowDisabled(String presentation, String toolTip) {
    myServerId = null;
    updatePresentation(presentation);
    setToolTipText(toolTip);
    setEnabled(false);
  }

  public void editPathMappings() {
    JTextArea editor = new JTextArea(getText(), 10, 60);
    if (JOptionPane.showConfirmDialog(null, editor, "Path mappings, local=remote", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
    PathMappingSettings settings = new PathMappingSettings();
    for (String line : editor.getText().split("\n")) {
      String[] pair = line.split("=", 2);
      if (pair.length == 2) settings.addMapping(pair[0].trim(), pair[1].trim());
    }
    RemoteMappingsManager.getInstance(myProject).setForServer(myPrefix, myServerId, settings);
    updateServerId(myServerId, null);
  }
}
