/*
 * Immutable description of one interpreter run: the interpreter path, the arguments and optional
 * path mappings. create starts with no mappings. withPathMappings returns a new context and leaves
 * the original unchanged.
 */
package org.jetbrains.plugins.ruby.ruby.run.context;

import com.intellij.util.PathMappingSettings;

import java.util.List;


public final class RubyRunnerExecutionContext {
  private final String myInterpreter;
  private final List<String> myArguments;
  private final PathMappingSettings myPathMappings;

  private RubyRunnerExecutionContext(String interpreter, List<String> arguments, PathMappingSettings pathMappings) {
    myInterpreter = interpreter;
    myArguments = arguments;
    myPathMappings = pathMappings;
  }

  public static RubyRunnerExecutionContext create(String interpreter, String... arguments) {
    // List.of copies the arguments into an unmodifiable list and throws NullPointerException on a
    // null element.
    return new RubyRunnerExecutionContext(interpreter, List.of(arguments), null);
  }

  public RubyRunnerExecutionContext withPathMappings(PathMappingSettings pathMappings) {
    return new RubyRunnerExecutionContext(myInterpreter, myArguments, pathMappings);
  }

  public String getInterpreter() { return myInterpreter; }
  public List<String> getArguments() { return myArguments; }
  public PathMappingSettings getPathMappings() { return myPathMappings; }
}
