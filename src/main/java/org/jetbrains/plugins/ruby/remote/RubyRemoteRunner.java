/*
 * Runs Ruby commands on a remote SDK host over SSH. Both process-handler factories build a
 * connection from cached SDK credentials, check it, start the command with optional sudo and PTY,
 * and wrap the resulting process in a tunnel-aware handler. createCommandLine lets subclasses
 * rewrite the context through patchCommands and then attaches merged path mappings, which
 * toSystemDependentName uses to turn local paths into remote ones. findAvailableRemotePorts runs a
 * short Ruby script on the host to learn free ports there, and getParentEnv supplies an empty
 * parent environment.
 */
package org.jetbrains.plugins.ruby.remote;

import com.google.common.collect.Lists;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.remote.PathMappingProvider;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.ssh.ConnectionBuilder;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.ssh.SshTransportException;
import com.intellij.ssh.process.SshExecProcess;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.remotesdk.RemoteSdkSessionUtil;
import com.jetbrains.plugins.remotesdk.ui.RemoteMappingsManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;
import org.jetbrains.plugins.ruby.ruby.run.ProjectAwareRubyRunner;
import org.jetbrains.plugins.ruby.ruby.run.RubyAbstractRunner;
import org.jetbrains.plugins.ruby.ruby.run.RubyCommandLine;
import org.jetbrains.plugins.ruby.ruby.run.context.RubyRunnerExecutionContext;

public class RubyRemoteRunner extends RubyAbstractRunner implements ProjectAwareRubyRunner {
    public static final String RUBY_PREFIX = "ruby";
    private static final Logger LOG = Logger.getInstance(RubyRemoteRunner.class);

    // Opens the requested number of ephemeral sockets on the remote host and prints their ports
    private static final String FIND_AVAILABLE_PORTS_SCRIPT = "require 'socket'; " +
                                                              "puts (1..%d).map{|i| TCPServer.open('127.0.0.1', 0)}" +
                                                              ".map{|server| port = server.addr[1]; server.close; port}";

    @NotNull
    protected final RubyRemoteSdkAdditionalData myData;

    @Nullable
    protected Project myProject;

    /**
     * Volatile and filled lazily by getSdkCredentials; two concurrent first calls may both fetch,
     * and the last write wins.
     */
    private volatile RemoteSdkCredentials mySdkCredentials;

    protected RubyRemoteRunner(@NotNull RubyRemoteSdkAdditionalData data, @Nullable Module module) {
        super(module, data.getSdkSystemAccessor());
        myData = data;
        // Derived from the module, so it may be null; setProject can replace it later.
        myProject = RModuleUtil.getInstance().getProject(module);
    }

    @NotNull
    private SshExecProcess createProcess(@NotNull RubyCommandLine commandLine) throws ExecutionException, InterruptedException {
        // Credentials are fetched once per runner and reused for every process it starts.
        final ConnectionBuilder connectionBuilder = RemoteCredentialsUtil.connectionBuilder(getSdkCredentials(), myProject);
        RemoteSdkSessionUtil.checkConnection(connectionBuilder, myProject);
        return RemoteCredentialsUtil.processBuilder(connectionBuilder, commandLine)
          .withSudo(commandLine.isAskForSudo())
          .withAllocatePty(commandLine.isAllocatePty()).start(60);
    }

    @NotNull
    @Override
    public RubyCommandLine createCommandLine(@NotNull RubyRunnerExecutionContext context) {
        // The mappings come from the original context, not from the one returned by patchCommands,
        // so a mapping change made in patchCommands is replaced here.
        return super.createCommandLine(patchCommands(context)
                    .withPathMappings(addDefaultMappings(context.getPathMappings())));
    }

    @NotNull
    @Override
    public Map<String, String> getParentEnv() {
        return Collections.emptyMap();
    }

    @NotNull
    protected RubyRunnerExecutionContext patchCommands(@NotNull RubyRunnerExecutionContext context) {
        // Identity hook that subclasses override to rewrite the context before the command line is
        // built.
        return context;
    }

    @Nullable
    @Override
    public Project getProject() {
        return myProject;
    }

    @Override
    public void setProject(@Nullable Project project) {
        myProject = project;
    }

    @NotNull
    @Override
    public String toSystemDependentName(@NotNull String path, @NotNull final PathMappingSettings pathMappings) {
        // Paths are translated through the mapping settings rather than by separator rules.
        return pathMappings.convertToRemote(path);
    }

    @NotNull
    protected int[] findAvailableRemotePorts(@NotNull final int[] localPorts) throws ExecutionException {
        // Only the array length is used; for 3 local ports the script maps over (1..3), opens
        // three servers on port 0 so the host assigns ports, closes each, and prints one port per
        // line.
        ProcessOutput output = executeInSameThread(RubyRunnerExecutionContext.create(myData.getInterpreterPath(), "-e",
                                                                                     String.format(FIND_AVAILABLE_PORTS_SCRIPT, localPorts.length)));
        if (output.getExitCode() != 0) {
            // A non-zero exit surfaces as an unchecked RuntimeException carrying stderr, not as
            // the declared ExecutionException.
            throw new RuntimeException("unable to find available remote ports: " + output.getStderr());
        }

        List<Integer> remotePorts = Lists.newArrayList();
        for (String line : output.getStdoutLines()) {
            // Every stdout line must parse as an integer; any other output line throws
            // NumberFormatException.
            remotePorts.add(Integer.parseInt(line.trim()));
        }

        // The result of assertTrue is not checked, so on a count mismatch the method still goes on
        // to return the parsed ports.
        LOG.assertTrue(remotePorts.size() == localPorts.length, "Unexpected output: " + output.getStdout());

        // Copied out in printed order, so the i-th remote port pairs with the i-th local port.
        int[] ports = new int[remotePorts.size()];
        for (int i = 0; i < remotePorts.size(); i++) {
            ports[i] = remotePorts.get(i);
        }

        return ports;
    }

    @NotNull
    @Override
    protected ProcessHandler createProcessHandlerInner(@NotNull RubyCommandLine commandLine, @Nullable String runnerId) throws ExecutionException {
        try {
            return new RubyRemoteProcessHandler(createProcess(commandLine), commandLine.getCommandLineString());
        }
        catch (InterruptedException | SshTransportException e) {
            throw new ExecutionException(e);
        }
    }

    @NotNull
    @Override
    protected ProcessHandler createConsoleProcessHandlerInner(@NotNull RubyCommandLine commandLine) throws ExecutionException {
        try {
            // Same process setup as the regular handler, but the process is wrapped in the console
            // handler.
            return new RubyConsoleRemoteProcessHandler(createProcess(commandLine), commandLine.getCommandLineString());
        }
        catch (InterruptedException e) {
            throw new ExecutionException(e);
        }
    }

    @NotNull
    public PathMappingSettings addDefaultMappings(@Nullable PathMappingSettings pathMappings) {
        // Merge order: caller mappings, then project server and provider mappings, then helper
        // mappings, then SDK-level mappings.
        final PathMappingSettings newMappingSettings = addDefaultRemoteMappings(pathMappings, myProject, myData);
        newMappingSettings.addAll(RubySshRemoteTransfer.getHelpersMappings(myData));
        newMappingSettings.addAll(myData.getPathMappings());
        return newMappingSettings;
    }

    public static PathMappingSettings addDefaultRemoteMappings(@Nullable PathMappingSettings pathMappings,
                                                               @Nullable Project project,
                                                               @NotNull RubyRemoteSdkAdditionalData rubyRemoteSdkAdditionalData) {
        // A new settings object, so the adds below leave the caller's settings unchanged; the
        // mapping entries themselves are shared.
        final PathMappingSettings newMappingSettings = cloneMappings(pathMappings);

        // Without a live project only the copied caller mappings are returned.
        if (project != null && !project.isDisposed()) {
            // Server mappings are looked up under the "ruby" prefix and the SDK id.
            final RemoteMappingsManager.Mappings mappings = RemoteMappingsManager.getInstance(project).getForServer(RUBY_PREFIX, rubyRemoteSdkAdditionalData.getSdkId());
            if (mappings != null) {
                newMappingSettings.addAll(mappings.getSettings());
            }
            // Each provider judged suitable for this SDK data contributes its mappings for the
            // project.
            for (PathMappingProvider mappingProvider : PathMappingProvider.getSuitableMappingProviders(rubyRemoteSdkAdditionalData)) {
                final PathMappingSettings settings = mappingProvider.getPathMappingSettings(project, rubyRemoteSdkAdditionalData);
                newMappingSettings.addAll(settings);
            }
        }
        return newMappingSettings;
    }

    @NotNull
    private RemoteSdkCredentials getSdkCredentials() throws InterruptedException, ExecutionException {
        if (mySdkCredentials == null) {
            mySdkCredentials = myData.getRemoteSdkCredentials(false);
        }

        return mySdkCredentials;
    }

    @NotNull
    public static RubyRemoteRunner getRunner(@NotNull RubyRemoteSdkAdditionalData data, @Nullable Module module) {
        // Each call creates a new runner with its own credentials cache.
        return new RubyRemoteRunner(data, module);
    }


    @NotNull
    private static PathMappingSettings cloneMappings(@Nullable PathMappingSettings mappingSettings) {
        final PathMappingSettings newMappingSettings = new PathMappingSettings();
        // A null input yields an empty settings object.
        if (mappingSettings != null) {
            for (PathMappingSettings.PathMapping mapping : mappingSettings.getPathMappings()) {
                newMappingSettings.add(mapping);
            }
        }
        return newMappingSettings;
    }
}
