/*
 * Command handler that looks up a named function in the script scope and calls it with the given
 * arguments.
 */
package unnamed;

import java.util.List;

public final class FunctionCallEvaluator extends CommandHandler {
  public FunctionCallEvaluator() {
  }

  @Override
  public final ScriptValue invoke(String command, ScriptScope context, List args) {
    // Null, empty and unbound names all fail the same way, before any lookup.
    if (command == null || command.isEmpty() || !context.has(command)) {
      throw new IllegalArgumentException(String.format("Command not found: %s", command));
    }

    ScriptValue value = context.get(command);
    // A name bound to something other than a ScriptFunction is rejected, not returned.
    if (value instanceof ScriptFunction) {
      return ((ScriptFunction) value).call(context, args);
    } else {
      throw new IllegalArgumentException(String.format("Function %s is not defined", command));
    }
  }
}
