// IDE platform stand-in: process listener adapter.
package com.intellij.execution.process;

public abstract class ProcessAdapter implements ProcessListener {
}
