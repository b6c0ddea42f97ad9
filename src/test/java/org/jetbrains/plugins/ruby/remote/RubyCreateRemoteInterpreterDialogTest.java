package org.jetbrains.plugins.ruby.remote;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.ui.ValidationInfo;
import com.jetbrains.plugins.remotesdk.ui.CreateRemoteSdkForm;

import java.util.List;

import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkType;
import org.junit.Test;

import static org.junit.Assert.*;

public class RubyCreateRemoteInterpreterDialogTest {
  private static RubyCreateRemoteInterpreterDialog dialog(List<Sdk> existingSdks, String port, String interpreterPath) {
    RubyCreateRemoteInterpreterDialog dialog = new RubyCreateRemoteInterpreterDialog(null, existingSdks, SdkType.EP_NAME.getExtensions().toArray(new SdkType[0]));
    CreateRemoteSdkForm<RubyRemoteSdkAdditionalData> form = dialog.getForm();
    form.myHostField.setText(SshHost.HOST);
    form.myPortField.setText(port);
    form.myUserNameField.setText(SshHost.USER);
    form.myPrivateKeyField.setText(SshHost.KEY);
    form.myInterpreterPathField.setText(interpreterPath);
    return dialog;
  }

  @Test
  public void createsTheSdkOnTheSshHost() {
    RubyCreateRemoteInterpreterDialog dialog = dialog(List.of(), SshHost.PORT, SshHost.INTERPRETER);
    dialog.doOKAction();
    Sdk sdk = dialog.getSdk();
    assertNotNull(dialog.getErrorText(), sdk);
    RubyRemoteSdkAdditionalData data = (RubyRemoteSdkAdditionalData)sdk.getSdkAdditionalData();
    assertTrue(sdk.getName(), sdk.getName().matches("Remote: ruby-\\d+\\.\\d+\\.\\d+(-p\\d+)?"));
    assertTrue(sdk.getSdkType() instanceof RubySdkType);
    assertEquals("ssh://" + SshHost.USER + "@" + SshHost.HOST + ":" + SshHost.PORT + SshHost.INTERPRETER, sdk.getHomePath());
    assertTrue(sdk.getVersionString().startsWith("ruby ") && sdk.getVersionString().equals(data.getNormalizedVersionString()));
    assertTrue(data.getGemsMappings().getPathMappings().get(0).getLocalRoot().contains("/ruby_stubs/"));
  }

  @Test
  public void refusesIllegalCharactersAndExistingSdks() throws Exception {
    RubyCreateRemoteInterpreterDialog illegal = dialog(List.of(), SshHost.PORT, "/usr/bin/ruby\u0001");
    ValidationInfo info = illegal.getForm().validateRemoteInterpreter();
    assertSame(illegal.getForm().myInterpreterPathField, info.component);
    assertTrue(info.message.startsWith(RBundle.message("remote.interpreter.invalid.chars.in.interpreter.path", "")));
    illegal.doOKAction();
    assertEquals(info.message, illegal.getErrorText());
    assertNull(illegal.getSdk());

    Sdk existing = SshHost.sdk("Existing", dialog(List.of(), SshHost.PORT, SshHost.INTERPRETER).getForm().createSdkData());
    RubyCreateRemoteInterpreterDialog same = dialog(List.of(existing), SshHost.PORT, SshHost.INTERPRETER);
    same.doOKAction();
    assertEquals(RBundle.message("remote.interpreter.already.existing", "Existing"), same.getErrorText());
    assertNull(same.getSdk());
  }

  @Test
  public void reportsAnUnreachableHostOrMissingInterpreterInTheForm() {
    for (RubyCreateRemoteInterpreterDialog dialog : List.of(dialog(List.of(), "1", SshHost.INTERPRETER), dialog(List.of(), SshHost.PORT, "/no/ruby"))) {
      dialog.doOKAction();
      assertNull(dialog.getSdk());
      assertTrue(dialog.getErrorText(), dialog.getErrorText().matches("(?s).*(Cannot connect|/no/ruby -v failed).*"));
    }
  }
}
