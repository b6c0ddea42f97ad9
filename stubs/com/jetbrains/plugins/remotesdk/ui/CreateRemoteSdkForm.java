// IDE platform stand-in: form of a remote SDK: plain fields for the connection, interpreter and helpers.
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.remote.*;
import com.intellij.remote.ext.CredentialsLanguageContribution;

import java.awt.GridLayout;
import java.util.List;
import javax.swing.*;

public abstract class CreateRemoteSdkForm<T extends RemoteSdkAdditionalData> extends JPanel {
  private final BundleAccessor myBundleAccessor;
  public final JComboBox<CredentialsType> myTypeComboBox = new JComboBox<>();
  public final JTextField myHostField = new JTextField("localhost", 30);
  public final JTextField myPortField = new JTextField("22");
  public final JTextField myUserNameField = new JTextField(System.getProperty("user.name"));
  public final JPasswordField myPasswordField = new JPasswordField();
  public final JTextField myPrivateKeyField = new JTextField();
  public final JTextField myInterpreterPathField = new JTextField();
  public final JTextField myHelpersPathField;

  protected CreateRemoteSdkForm(CreateRemoteSdkDialog<T> dialog, BundleAccessor bundleAccessor) {
    super(new GridLayout(0, 2));
    myBundleAccessor = bundleAccessor;
    myHelpersPathField = new JTextField(dialog.getDefaultHelpersPath());
    getContributions().forEach(contribution -> myTypeComboBox.addItem(contribution.getType()));
    String[] labels = {"Connection", "Host", "Port", "User", "Password", "or private key file", "Interpreter path", "Helpers path"};
    JComponent[] fields = {myTypeComboBox, myHostField, myPortField, myUserNameField, myPasswordField, myPrivateKeyField, myInterpreterPathField,
      myHelpersPathField};
    for (int i = 0; i < labels.length; i++) {
      add(new JLabel(labels[i] + ":"));
      add(fields[i]);
    }
  }

  protected abstract List<CredentialsLanguageContribution> getContributions();
  protected abstract T doCreateSdkData(String interpreterPath);
  public String getInterpreterPath() { return myInterpreterPathField.getText(); }

  public ValidationInfo validateRemoteInterpreter() {
    if (!getInterpreterPath().isBlank()) return null;
    return new ValidationInfo(myBundleAccessor.message("remote.interpreter.unspecified.interpreter.path"), myInterpreterPathField);
  }

  public T createSdkData() throws RemoteSdkException {
    T data = doCreateSdkData(getInterpreterPath());
    data.setHelpersPath(myHelpersPathField.getText());
    String password = new String(myPasswordField.getPassword());
    String key = myPrivateKeyField.getText();
    data.getConnectionCredentials().setCredentials((CredentialsType)myTypeComboBox.getSelectedItem(), new RemoteSdkCredentialsHolder(
      myHostField.getText(), Integer.parseInt(myPortField.getText()), myUserNameField.getText(), password.isEmpty() ? null : password,
      key.isEmpty() ? null : key, null));
    return data;
  }

  public interface BundleAccessor {
    String message(String key, Object... params);
    String messageOrNull(String key, Object... params);
  }
}
