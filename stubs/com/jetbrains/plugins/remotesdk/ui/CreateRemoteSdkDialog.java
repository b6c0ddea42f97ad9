// IDE platform stand-in: dialog that creates a remote SDK: its form and OK path; the modal dialog is
// made only in showAndGet.
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.jetbrains.plugins.remotesdk.RemoteSdkFactoryImpl;

import java.awt.BorderLayout;
import java.util.Collection;
import javax.swing.*;

public abstract class CreateRemoteSdkDialog<T extends RemoteSdkAdditionalData> {
  protected final Project myProject;
  protected final Collection<Sdk> myExistingSdks;
  private final JLabel myErrorLabel = new JLabel();
  private String myTitle;
  private CreateRemoteSdkForm<T> myForm;
  private RemoteSdkFactoryImpl<T> myFactory;
  private Sdk mySdk;

  protected CreateRemoteSdkDialog(Project project, Collection<Sdk> existingSdks) {
    myProject = project;
    myExistingSdks = existingSdks;
  }

  protected abstract RemoteSdkFactoryImpl<T> createRemoteSdkFactory();
  protected abstract CreateRemoteSdkForm<T> createRemoteSdkForm();
  protected abstract boolean isModified(T oldData, T newData);
  protected abstract boolean validateRemoteSdkData(T data);
  protected abstract String getDefaultHelpersPath();
  protected void setTitle(String title) { myTitle = title; }
  public CreateRemoteSdkForm<T> getForm() { return myForm; }
  public Sdk getSdk() { return mySdk; }
  public String getErrorText() { return myErrorLabel.getText(); }

  protected void init() {
    myForm = createRemoteSdkForm();
    myFactory = createRemoteSdkFactory();
  }

  protected void validationFailed(String message, boolean isWarning) {
    myErrorLabel.setText(message);
  }

  protected void doOKAction() {
    ValidationInfo info = myForm.validateRemoteInterpreter();
    try {
      T data = info == null ? myForm.createSdkData() : null;
      if (data != null && validateRemoteSdkData(data)) mySdk = myFactory.createRemoteSdk(myProject, data);
    }
    catch (Exception e) {
      validationFailed(String.valueOf(e.getMessage()), false);
    }
    if (info != null) validationFailed(info.message, false);
  }

  /**
   * Unlike the platform's DialogWrapper.showAndGet, which returns true whenever the dialog is
   * closed with OK, this stub reopens a plain option pane after each OK until an SDK is created,
   * and returns true only if one was.
   */
  public boolean showAndGet() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myForm);
    panel.add(myErrorLabel, BorderLayout.SOUTH);
    while (mySdk == null && JOptionPane.showConfirmDialog(null, panel, myTitle, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      doOKAction();
    }
    return mySdk != null;
  }
}
