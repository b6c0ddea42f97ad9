// IDE platform stand-in: modality state.
package com.intellij.openapi.application;

public class ModalityState {
  private static final ModalityState ANY = new ModalityState();

  public static ModalityState any() { return ANY; }
}
