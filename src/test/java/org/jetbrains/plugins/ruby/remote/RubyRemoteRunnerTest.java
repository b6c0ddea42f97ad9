/*
 * Runs real Ruby processes through the SSH host. It checks synchronous execution with stdout,
 * stderr and exit code, the mapping of local script paths on the command line, and a local tunnel
 * to a server started by the remote script that closes when the process ends. It also checks how
 * the console process handler routes debug text and output. Each test gets fresh remote data and
 * its own runner.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.util.Key;
import com.intellij.util.PathMappingSettings;

import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.plugins.ruby.console.RubyLanguageConsole;
import org.jetbrains.plugins.ruby.ruby.debugger.impl.RubyDebugProcess;
import org.jetbrains.plugins.ruby.ruby.run.context.RubyRunnerExecutionContext;
import org.junit.Test;

import static org.junit.Assert.*;

public class RubyRemoteRunnerTest {
  private final RubyRemoteSdkAdditionalData myData = SshHost.data("/tmp/ruby-remote-test-helpers");
  private final RubyRemoteRunner myRunner = (RubyRemoteRunner)myData.getRunner(null);

  private static RubyRunnerExecutionContext ruby(String... arguments) {
    return RubyRunnerExecutionContext.create(SshHost.INTERPRETER, arguments);
  }

  @Test
  public void runsScriptsWithTheirOutputAndMappedPaths() throws Exception {
    ProcessOutput output = myRunner.executeInSameThread(ruby("-e", "puts 'out'; warn 'err'; exit 3"));
    // Joining with "|" lets one assertion show all three results: warn writes to stderr and exit 3
    // sets the code.
    assertEquals("out\n|err\n|3", output.getStdout() + "|" + output.getStderr() + "|" + output.getExitCode());
    PathMappingSettings mappings = new PathMappingSettings();
    mappings.addMapping("/local/project", "/remote/project");
    // The interpreter stays first, and the script path under the local root is rewritten to the
    // remote root.
    assertEquals(List.of(SshHost.INTERPRETER, "/remote/project/a.rb"),
                 myRunner.createCommandLine(ruby("/local/project/a.rb").withPathMappings(mappings)).getCommandLineList());
  }

  @Test
  public void tunnelReachesTheRemoteServerUntilTermination() throws Exception {
    // The array length sets how many free remote ports are asked for; here that is one.
    int remotePort = myRunner.findAvailableRemotePorts(new int[1])[0];
    RubyRemoteProcessHandler handler = (RubyRemoteProcessHandler)myRunner.createProcessHandler(
      ruby("-rsocket", "-e", "s = TCPServer.new('localhost', " + remotePort + "); sleep 1; s.accept.write 'hello'"), null);
    handler.startNotify();
    int localPort = handler.addTunnelForRemoteServer(remotePort);
    // Two seconds gives the remote script time to bind before the local socket connects.
    Thread.sleep(2000);
    try (Socket socket = new Socket("localhost", localPort)) {
      assertEquals("hello", new String(socket.getInputStream().readAllBytes()));
    }
    handler.waitFor();
    Thread.sleep(500);
    // Half a second after the process ends, the local port refuses connections, so the tunnel
    // closes with the process.
    assertThrows(ConnectException.class, () -> new Socket("localhost", localPort));
  }

  @Test
  public void consoleHandlerFeedsTheConsoleAndTheLastDebugController() throws Exception {
    RubyConsoleRemoteProcessHandler handler = (RubyConsoleRemoteProcessHandler)myRunner.createConsoleProcessHandler(ruby("-e", "puts 'hi'"));
    Key<String> debugger = new Key<>("debugger");
    // With no controller registered, the notification reaches nobody and must not fail.
    handler.notifyDebugSession("before any controller", debugger);
    List<String> seen = new ArrayList<>();
    for (String name : List.of("first ", "last ")) {
      handler.addProcessListener(new RubyDebugProcess.DebugSessionController() {
        @Override
        public void onTextAvailable(ProcessEvent event, Key outputType) {
          seen.add(name + event.getText());
        }
      });
    }
    handler.notifyDebugSession("step", debugger);
    // Of the two controllers added, only the last one receives the debug text.
    assertEquals(List.of("last step"), seen);
    RubyLanguageConsole console = new RubyLanguageConsole();
    // The console is set before startNotify so the script's "hi" line lands in it.
    handler.setConsole(console);
    handler.startNotify();
    handler.waitFor();
    assertEquals("hi\n", console.getText());
  }
}
