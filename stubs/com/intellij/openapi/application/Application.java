// IDE platform stand-in: application: the event thread, write actions, and the services and
// extensions that META-INF/plugin.xml registers.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;

import java.awt.EventQueue;
import java.lang.reflect.Constructor;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Application implements Disposable {
  private final Map<String, Object> myInstances = new HashMap<>();
  private NodeList myElements;

  public void invokeAndWait(Runnable runnable) { invokeAndWait(runnable, ModalityState.any()); }
  /**
   * Runs the action directly, with no write lock or thread check, unlike the platform.
   */
  public void runWriteAction(Runnable action) { action.run(); }
  public List<Object> getExtensions(String extensionPoint) { return getExtensions(extensionPoint, null); }

  /**
   * The modality state is ignored in this stub.
   */
  public void invokeAndWait(Runnable runnable, ModalityState modalityState) {
    try {
      if (EventQueue.isDispatchThread()) runnable.run();
      else EventQueue.invokeAndWait(runnable);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public <T> T getService(Class<T> serviceClass) {
    return serviceClass.cast(getExtensions("com.intellij.applicationService", serviceClass.getName()).get(0));
  }

  private synchronized List<Object> getExtensions(String extensionPoint, String serviceInterface) {
    List<Object> result = new ArrayList<>();
    try {
      if (myElements == null) {
        myElements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(getClass().getResource("/META-INF/plugin.xml").toString()).getElementsByTagName("*");
      }
      for (int i = 0; i < myElements.getLength(); i++) {
        Element e = (Element)myElements.item(i);
        String namespace = e.getParentNode() instanceof Element parent ? parent.getAttribute("defaultExtensionNs") : "";
        if (!extensionPoint.equals(namespace + "." + e.getTagName()) || serviceInterface != null && !serviceInterface.equals(e.getAttribute("serviceInterface"))) continue;
        String name = e.getAttribute(serviceInterface == null ? "implementation" : "serviceImplementation");
        if (!myInstances.containsKey(name)) {
          Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
          constructor.setAccessible(true);
          myInstances.put(name, constructor.newInstance());
        }
        result.add(myInstances.get(name));
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot load " + extensionPoint, e);
    }
    return result;
  }
}
