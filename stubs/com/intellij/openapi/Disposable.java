// IDE platform stand-in: marker of objects with a lifetime.
package com.intellij.openapi;

public interface Disposable {
}
