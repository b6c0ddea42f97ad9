// IDE platform stand-in: toolbar button: a plain Swing button, updated by its toolbar.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.Icon;
import javax.swing.JButton;

public abstract class AnActionButton extends JButton {
  public AnActionButton(String text, Icon icon) {
    super(text, icon);
    addActionListener(e -> {
      actionPerformed(new AnActionEvent(new Presentation()));
      update();
    });
  }

  public abstract void actionPerformed(AnActionEvent e);
  public void updateButton(AnActionEvent e) { e.getPresentation().setIcon(getIcon()); }

  public void update() {
    Presentation presentation = new Presentation();
    updateButton(new AnActionEvent(presentation));
    setIcon(presentation.getIcon());
  }
}
