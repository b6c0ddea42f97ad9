/*
 * Tests gem and helper handling against a live SSH host. One SDK is set up once for the whole
 * class, using a helpers folder that is new for each run. The tests check that helpers are not
 * uploaded again, that a synchronous gems copy lists bundler, and that three asynchronous copy
 * requests log only one update.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.openapi.projectRoots.Sdk;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.jetbrains.plugins.ruby.gem.GemManager;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkType;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class RubyRemoteGemsTest {
  /**
   * The nanoTime suffix keeps each run's remote helpers folder apart from earlier runs.
   */
  private static final String HELPERS = "/tmp/ruby-remote-test-helpers-" + System.nanoTime();
  private static final RubyRemoteSdkAdditionalData DATA = SshHost.data(HELPERS);
  private static final RubyRemoteInterpreterManager MANAGER = RubyRemoteInterpreterManager.getInstance();
  private static Sdk ourSdk;

  @BeforeClass
  public static void setUpSdk() {
    ourSdk = SshHost.sdk("gems", DATA);
    ((RubySdkType)ourSdk.getSdkType()).setupSdkPaths(ourSdk);
  }

  @Test
  public void uploadsHelpersOnce() throws Exception {
    String placeholder = "'" + HELPERS + "/.keep'";
    // The placeholder must already exist after setup. Deleting it and then calling updateHelpers
    // must not bring it back.
    assertEquals("true", SshHost.ruby(DATA, "p File.exist?(" + placeholder + "); File.delete(" + placeholder + ")"));
    MANAGER.updateHelpers(ourSdk);
    assertEquals("false", SshHost.ruby(DATA, "p File.exist?(" + placeholder + ")"));
  }

  @Test
  public void copiesTheRemoteGems() {
    MANAGER.updateGemsCopy(ourSdk, null, false);
    assertTrue(GemManager.getInstance().getGems(ourSdk).stream().anyMatch(gem -> gem.startsWith("bundler-")));
  }

  @Test
  public void mergesAsynchronousCopies() throws Exception {
    Sdk sdk = SshHost.sdk("merged", DATA);
    AtomicInteger copies = new AtomicInteger();
    // The filter returns true, so records are still logged while the exact update message for the
    // "merged" SDK is counted.
    Logger.getLogger(RubyRemoteInterpreterManagerImpl.class.getName()).setFilter(record -> {
      if (record.getMessage().equals("Gems for merged updated")) copies.incrementAndGet();
      return true;
    });
    for (int i = 0; i < 3; i++) MANAGER.updateGemsCopy(sdk, null, true);
    // Waits up to 600 × 100 ms = 60 s for the first copy. The extra second lets a second copy show
    // up before the count is checked.
    for (int i = 0; i < 600 && copies.get() == 0; i++) Thread.sleep(100);
    Thread.sleep(1000);
    assertEquals(1, copies.get());
    assertFalse(GemManager.getInstance().getGems(sdk).isEmpty());
  }
}
