// IDE platform stand-in: cancellation exception.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
