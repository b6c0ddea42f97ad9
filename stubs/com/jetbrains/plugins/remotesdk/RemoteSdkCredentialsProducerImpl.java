// IDE platform stand-in: credentials producer: makes SDK credentials of a connection's, kept per
// connection while the cache is on.
package com.jetbrains.plugins.remotesdk;

import com.google.common.base.Function;
import com.intellij.remote.*;

import java.util.*;

public class RemoteSdkCredentialsProducerImpl implements RemoteSdkCredentialsProducer<RemoteSdkCredentials> {
  private static final Map<RemoteConnectionCredentialsWrapper, RemoteSdkCredentials> ourCache = Collections.synchronizedMap(new WeakHashMap<>());
  private final Function<RemoteCredentials, RemoteSdkCredentials> myTransformer;
  private final RemoteConnectionCredentialsWrapper myWrapper;
  private final boolean myUseCache;

  public RemoteSdkCredentialsProducerImpl(Function<RemoteCredentials, RemoteSdkCredentials> transformer, RemoteConnectionCredentialsWrapper wrapper,
                                          boolean useCache) {
    myTransformer = transformer;
    myWrapper = wrapper;
    myUseCache = useCache;
  }

  public RemoteSdkCredentials getRemoteSdkCredentials(boolean allowSynchronousInteraction) {
    RemoteCredentials credentials = myWrapper.getCredentials();
    if (credentials == null) return null;
    return myUseCache ? ourCache.computeIfAbsent(myWrapper, w -> myTransformer.apply(credentials)) : myTransformer.apply(credentials);
  }
}
