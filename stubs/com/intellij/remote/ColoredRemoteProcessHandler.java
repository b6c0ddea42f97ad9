// IDE platform stand-in: handler of a remote process: reads its output into colored text events.
package com.intellij.remote;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;

import java.io.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ColoredRemoteProcessHandler<T extends Process> extends ProcessHandler {
  private final T myProcess;
  private final Charset myCharset;
  protected final String myCommandLine;

  public ColoredRemoteProcessHandler(T process, String commandLine, Charset charset) {
    myProcess = process;
    myCommandLine = commandLine;
    myCharset = Objects.requireNonNullElse(charset, StandardCharsets.UTF_8);
  }

  public T getProcess() { return myProcess; }
  public void coloredTextAvailable(String text, Key attributes) { notifyTextAvailable(text, attributes); }

  public void startNotify() {
    Thread stdout = read(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
    Thread stderr = read(myProcess.getErrorStream(), ProcessOutputTypes.STDERR);
    new Thread(() -> {
      try {
        stdout.join();
        stderr.join();
        notifyProcessTerminated(myProcess.waitFor());
        myProcess.destroy();
      }
      catch (InterruptedException ignored) {
      }
    }).start();
  }

  private Thread read(InputStream stream, Key outputType) {
    Thread reader = new Thread(() -> {
      try (Reader in = new InputStreamReader(stream, myCharset)) {
        char[] buffer = new char[8192];
        // Text is passed on as read, escape sequences included; the platform's colored handlers
        // first decode ANSI color codes into attributes.
        for (int n; (n = in.read(buffer)) > 0; ) coloredTextAvailable(new String(buffer, 0, n), outputType);
      }
      catch (IOException ignored) {
      }
    });
    reader.start();
    return reader;
  }

  public void destroyProcess() {
    notifyProcessWillTerminate();
    myProcess.destroy();
  }
}
