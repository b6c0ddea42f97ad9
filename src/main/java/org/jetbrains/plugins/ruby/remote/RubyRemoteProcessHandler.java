/*
 * Runs an SSH exec process under a colored process handler and manages the SSH port tunnels opened
 * for that run. addTunnel opens a tunnel on the process according to its direction and records it
 * in a shared list. addTunnelForRemoteServer picks a free local port and forwards a given remote
 * port to it. A listener added in the constructor removes the recorded remote-to-local tunnels
 * when the process is about to terminate and again once it has terminated; the list is emptied on
 * the first pass, so the later pass normally finds nothing to remove.
 */
package org.jetbrains.plugins.ruby.remote;

import com.google.common.collect.Lists;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.ColoredRemoteProcessHandler;
import com.intellij.remote.RemoteSdkException;
import com.intellij.ssh.process.SshExecProcess;
import com.intellij.util.net.NetUtils;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.run.PortForwarding;
import org.jetbrains.plugins.ruby.ruby.run.RubyProcessHandlerEx;

public class RubyRemoteProcessHandler extends ColoredRemoteProcessHandler<SshExecProcess> implements RubyProcessHandlerEx {
    private static final Logger LOG = Logger.getInstance(RubyRemoteProcessHandler.class);
    /**
     * Copy-on-write list, so addTunnel can append while removeTunnels copies the list from a
     * listener callback without a ConcurrentModificationException.
     */
    private final List<PortForwarding> myRegisteredForwardings = Lists.newCopyOnWriteArrayList();

    public RubyRemoteProcessHandler(@NotNull SshExecProcess process, @NotNull String commandLine) {
        super(process, commandLine, null);

        // Both callbacks run the same cleanup, so tunnels are released as early as the termination
        // events allow.
        addProcessListener(new ProcessAdapter() {
            @Override
            public void processTerminated(@NotNull ProcessEvent event) {
                removeTunnels(getProcess(), "processTerminated");
            }

            @Override
            public void processWillTerminate(@NotNull ProcessEvent event, boolean willBeDestroyed) {
                removeTunnels(getProcess(), "processWillTerminate");
            }
        });
    }

    private void removeTunnels(@Nullable SshExecProcess process, @NotNull String event) {
        // With no process there is nothing to call removeLocalTunnel on, and the recorded list is
        // left untouched.
        if (process == null) return;

        // Snapshot then clear, so the second termination callback sees an empty list instead of
        // removing the same tunnels again.
        List<PortForwarding> localForwardings = Lists.newArrayList(myRegisteredForwardings);
        myRegisteredForwardings.clear();

        for (PortForwarding forwarding : localForwardings) {
            // Only REMOTE_TO_LOCAL tunnels are removed, keyed by their local port; LOCAL_TO_REMOTE
            // entries are dropped from the list without any removal call.
            if (forwarding.getDirection() == PortForwarding.Direction.REMOTE_TO_LOCAL) {
                try {
                    LOG.info(event + ": removing port forwarding - " + forwarding);
                    process.removeLocalTunnel(forwarding.getLocalPort());
                }
                catch (RemoteSdkException e) {
                    // A failed removal is only logged, and the loop continues with the remaining
                    // tunnels.
                    LOG.info("Unable to remove port forwarding", e);
                }
            }
        }
    }

    @Override
    public void addTunnel(@NotNull PortForwarding portForwarding) throws ExecutionException {
        LOG.info("Adding new tunnel - " + portForwarding);

        switch (portForwarding.getDirection()) {
            case REMOTE_TO_LOCAL:
                getProcess().addLocalTunnel(portForwarding.getLocalPort(), portForwarding.getRemotePort());
                break;
            case LOCAL_TO_REMOTE:
                getProcess().addRemoteTunnel(portForwarding.getRemotePort(), portForwarding.getLocalHostName(), portForwarding.getLocalPort());
                break;
            default:
                assert false : "Unexpected port forwarding direction " + portForwarding.getDirection();
                break;
        }

        // Recorded only after the tunnel call has returned, so a tunnel whose creation threw is
        // never queued for removal.
        myRegisteredForwardings.add(portForwarding);
    }

    @Override
    public int addTunnelForRemoteServer(int remotePort) throws ExecutionException {
        try {
            // Example: remotePort 3000 with free local port 54321 records a REMOTE_TO_LOCAL
            // forwarding 54321/3000 and returns 54321 to the caller.
            final int localPort = NetUtils.findAvailableSocketPort();
            addTunnel(PortForwarding.remoteToLocal("127.0.0.1", remotePort, localPort));
            return localPort;
        }
        catch (IOException e) {
            // A failed port search is rethrown as ExecutionException, with the IOException kept as
            // the cause.
            throw new ExecutionException("Unable to find local free socket.", e);
        }
    }

    @Nullable
    public String getCommandLine() {
        return myCommandLine;
    }
}
