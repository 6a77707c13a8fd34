package lanvarex.lib.cli;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to analyse arguments passed to main. Sample Command Line:
 * <pre>
 * 
 * public static void main(String[] args) {
 *
 *  CliArgs cliArgs = new CliArgs(args);
 *  try {
 *    // set standard prefix, that is '-'
 *    cliArgs.setOptionPrefix("-");
 *    cliArgs.addValidOption("p");
 *    
 *    cliArgs.analyse();
 *    
 *    // stuff begins here...
 *    String benchmarkFile = cliArgs.getOptionValue("p");
 *    
 *    // when running, passed "-p abc" the value equals "abc", otherwise null;
 *    // when running, passed nothing, the value equals null, otherwise "abc"
 *    
 *  }
 *  catch(Exception e) {
 *    ...
 *  }
 *
 * }
 * 
 * </pre>
 */
public class CliArgs {

  /**
   * Create object and holds arguments passed to main entry.
   * 
   * @param args arguments passed to main entry
   */
  public CliArgs(String[] args) {
    // The array is kept as given; a null array makes analyse do nothing.
    _args = args;
  }

  /**
   * <i>Note: This method is deprecated. Use {@link #addValidOption(ICliOption)}
   * instead.</i> Add valid option, accepts <code>option</code> without leading
   * minus, etc. Note: If you pass-in a spelled option value, for example
   * <code>-s "-x"</code> then <code>"-x"</code> is interpreted as an option and
   * not as value of <code>-s</code> option. During analysing,
   * {@link #analyse()}, this also can be caused by a missing option value, thus
   * last option and value will not be added to list anymore, silently. This
   * won't happen if you define a value for missing values. See also
   * {@link #addValidOption(String, String)} and
   * {@link #addValidOption(String, String, String[])}.
   * 
   * @param option valid option name
   * 
   * @see #analyse()
   */
  @Deprecated
  public void addValidOption(String option) {
    if (hasValidOption(option)) {
      throw new RuntimeException("Option '" + option + "' already exists.");
    }
    addValidOption(new CliOption(option, "", false, null, null));
  }

  /**
   * <i>Note: This method is deprecated. Use {@link #addValidOption(ICliOption)}
   * instead.</i> Add valid option, accepts <code>option</code> without leading
   * minus, etc. Note: If you pass-in a spelled option value, for example
   * <code>-s "-x"</code> then <code>"-x"</code> is interpreted as an option and
   * not as value of <code>-s</code> option. During analysing,
   * {@link #analyse()}, this also can be caused by a missing option value, thus
   * last option and value will not be added to list anymore, silently. This won't
   * happen if you define a value for missing values. See also
   * {@link #addValidOption(String, String)} and
   * {@link #addValidOption(String, String, String[])}.
   * 
   * @param option    valid option name
   * @param mandatory if <code>true</code> then option must be passed during call,
   *                  otherwise an exception is thrown during analysing arguments.
   * 
   * @see #analyse()
   */
  @Deprecated
  public void addValidOption(String option, boolean mandatory) {
    if (hasValidOption(option)) {
      throw new RuntimeException("Option '" + option + "' already exists.");
    }
    addValidOption(new CliOption(option, "", mandatory, null, null));
  }

  /**
   * <i>Note: This method is deprecated. Use {@link #addValidOption(ICliOption)}
   * instead.</i> Add valid option, accepts <code>option</code> without leading
   * minus, etc. Value of argument <code>option</code> is checked against list of
   * valid values. Any other value (out of list) will cause a thrown exception
   * during analyzing. Note: If you pass in a spelled option value, for example
   * <code>-s "-x"</code> and there is only <code>-s</code> in valid values, then
   * an exception occurs during analyze. See also
   * {@link #addValidOption(String, String)}
   * 
   * @param option    valid option name
   * @param mandatory if <code>true</code> then option must be passed during call,
   *                  otherwise an exception is thrown during analysing arguments.
   * @param validVals list of valid option values
   * 
   * @see #analyse()
   */
  @Deprecated
  public void addValidOption(String option, boolean mandatory, String[] validVals) {
    if (hasValidOption(option)) {
      throw new RuntimeException("Option '" + option + "' already exists.");
    }
    addValidOption(new CliOption(option, "", mandatory, null, validVals));
  }

  /**
   * <i>Note: This method is deprecated. Use {@link #addValidOption(ICliOption)}
   * instead.</i> Add valid option, accepts <code>option</code> without leading
   * minus, etc. Note: If you pass-in a spelled option value, for example
   * <code>-s "-x"</code> then <code>"-x"</code> is interpreted as an option and
   * not as value of <code>-s</code> option. During analysing,
   * {@link #analyse()}, this also can be caused by a missing option value, thus
   * last option and value will not be added to list anymore, silently. This won't
   * happen if you define a value for missing values. See also
   * {@link #addValidOption(String, String)} and
   * {@link #addValidOption(String, String, String[])}.
   * 
   * @param option      valid option name
   * @param defArgValue if there is an option marker at end of arguments then this
   *                    value is used to add misleading option marker and its
   *                    default value
   * 
   * @see #analyse()
   */
  @Deprecated
  public void addValidOption(String option, String defArgValue) {
    if (hasValidOption(option)) {
      throw new RuntimeException("Option '" + option + "' already exists.");
    }
    addValidOption(new CliOption(option, "", false, defArgValue, null));
  }

  /**
   * <i>Note: This method is deprecated. Use {@link #addValidOption(ICliOption)}
   * instead.</i> Add valid option, accepts <code>option</code> without leading
   * minus, etc. Value of argument <code>option</code> is checked against list of
   * valid values. Any other value (out of list) will cause a thrown exception
   * during analyzing. Note: If you pass in a spelled option value, for example
   * <code>-s "-x"</code> and there is only <code>-s</code> in valid values, then
   * an exception occurs during analyze. See also
   * {@link #addValidOption(String, String)}
   * 
   * @param option      valid option name
   * @param defArgValue if there is an option marker at end of arguments then this
   *                    value is used to add misleading option marker and its
   *                    default value
   * @param validVals   list of valid option values; can be <code>null</code>
   * 
   * @see #analyse()
   */
  @Deprecated
  public void addValidOption(String option, String defArgValue, String[] validVals) {
    if (hasValidOption(option)) {
      throw new RuntimeException("Option '" + option + "' already exists.");
    }
    addValidOption(new CliOption(option, "", false, defArgValue, validVals));
  }

  /**
   * Adds a valid option. Mandatory options have to be added before
   * {@link #analyse()} is called, which checks for them.
   * 
   * @param option valid option
   */
  public void addValidOption(ICliOption option) {
    // No duplicate check here, unlike the deprecated overloads, so the same name can be added
    // twice; lookups then always find the first one.
    _validOptions.add(option);
  }

  /**
   * Calls {@link #addValidOption(ICliOption)} for each array item.
   * 
   * @param options array of options to add
   */
  public void addValidOptions(ICliOption[] options) {
    for (ICliOption option : options) {
      addValidOption(option);
    }
  }

  /**
   * Analyzes args which were passed to constructor <code>CliArgs</code>. The
   * analyzed data are stored as map (<code>String, String</code>) and can be
   * easily retrieved.
   * 
   * @throws Exception - Invalid option value or missing mandatory option
   */
  public void analyse() throws Exception {
    String[] args = getArgs();
    if (args == null) {
      // nothing to do
      return;
    }

    // analyze main arguments

    String key = null;
    ICliOption defOption = null;

    for (String arg : args) {
      // Anything that starts with the prefix counts as an option, including a value such as "-x"
      // meant for the previous option, and also negative numbers when the prefix is "-".
      if (arg.startsWith(getOptionPrefix())) {
        // The previous option got no value; its default is stored, which may be null, so the key
        // still exists. An option that is not registered leaves no entry at all.
        if (key != null && defOption != null) {
          // store default args value under option name
          getOptions().put(key, defOption.getDefaultArgument());
        }
        // Unknown options are also remembered, so the value that follows them is still stored in
        // the map without any checks.
        key = arg.substring(getOptionPrefix().length());
        defOption = lookupOption(key);
      } else {
        // not an option (no option flag '-' set);
        // store (flag, arg) pair

        if (key != null) {
          // Values are checked only for registered options that have a list of allowed values; the
          // comparison is exact and case-sensitive.
          if (defOption != null && defOption.getValidValues() != null) {
            if (!isValidValue(arg, defOption.getValidValues())) {
              throw new Exception("Value '" + arg + "' is not a valid value");
            }
          }
          getOptions().put(key, arg);
          // After its value, an option is done, so the next plain argument is a strict
          // (positional) argument.
          key = null;
        } else {
          // Plain arguments with no pending option keep their original order in the strict list.
          getStrictArgs().add(arg);
        }
      }
    }

    // A registered option at the end of the arguments gets its default value, in the same way as
    // when another option follows it.
    if (key != null && defOption != null) {
      // store last default args value
      getOptions().put(key, defOption.getDefaultArgument());
    }

    // checks mandatory options and throws error if not existent key

    for (ICliOption mandatory : getMandatoryOptions()) {
      // A mandatory option counts as present even when its stored value is null.
      if (!existsOption(mandatory.getOption())) {
        throw new Exception("Mandatory option '" + getOptionPrefix() + mandatory.getOption() + "' does not exist");
      }
    }
  }

  /**
   * Returns whether the option exists or not.
   * 
   * @param option option to check
   * 
   * @return true, if option was passed during call of program; otherwise false
   * @see #existsValidOption(String)
   */
  public boolean existsOption(String option) {
    return getOptions().containsKey(option);
  }

  /**
   * Returns whether the valid option exists or not. The valid options of a
   * group of programms is used to check a common syntax during programming.
   * 
   * @param option valid option to check
   * 
   * @return true, if option was added by {@link #addValidOption(ICliOption)}; otherwise false.
   * 
   * @see #existsOption(String)
   */
  public boolean existsValidOption(String option) {
    return lookupOption(option) != null;
  }

  /**
   * Returns arguments that were passed to program.
   * 
   * @return arguments that were passed to program
   */
  public String[] getArgs() {
    return _args;
  }

  /**
   * Returns a general usage description of program. This description was provided
   * by {@link #setDescription(String)}
   * 
   * @return program description
   */
  public String getDescription() {
    return _description;
  }

  /**
   * Returns formatted strict arguments and options and its arguments as string array. The
   * strict arguments come first in their original order, followed by the options,
   * each with its value if it has one.
   * 
   * @return array of formatted arguments and options and its arguments
   */
  public String[] getFormattedArgs() {
    List<String> list = new ArrayList<>();

    // Strict arguments come first; the option order follows the HashMap and so is not predictable.
    getStrictArgs().forEach(strict -> list.add(strict));
    for (String option : getOptions().keySet()) {
      list.add(getOptionPrefix() + option);
      String value = getOptionValue(option);
      // Options whose stored value is null are written with no value after them.
      if (value != null) {
        list.add(value);
      }
    }

    return list.toArray(new String[list.size()]);
  }

  /**
   * Returns the list of added valid and mandatory options.
   * 
   * @return list of valid and mandatory options
   */
  public List<ICliOption> getMandatoryOptions() {
    List<ICliOption> mandOptions = new ArrayList<>();
    for (ICliOption option : _validOptions) {
      if (option.isMandatory()) {
        mandOptions.add(option);
      }
    }
    return mandOptions;
  }

  public String getOptionPrefix() {
    return _optionPrefix;
  }

  /**
   * <i>Note: This method is deprecated. Use
   * {@link #getOptionValue(ICliOption)} instead.</i> Returns option value, or
   * <code>null</code> if option does not exist. Therefore use
   * <code>exists()</code> to check existing.
   * 
   * @param option option which was passed to program
   * 
   * @return value of option
   * 
   * @see #existsOption(String)
   */
  @Deprecated
  public String getOptionValue(String option) {
    return getOptions().get(option);
  }

  /**
   * Returns value of <code>option</code>, or <code>null</code> if the option
   * was not passed or has no value.
   * 
   * @param option	definition of an option that is already added
   * 
   * @return	value of option or <code>null</code> if there was no option 
   * 			passed to program
   */
  public String getOptionValue(ICliOption option) {
    // Matched only by name, so any option object with the same name returns the same value.
    return getOptions().get(option.getOption());
  }

  public Map<String, String> getOptions() {
    // Created lazily so that getters used before analyse return an empty map instead of null.
    if (_options == null) {
      _options = new HashMap<>();
    }
    return _options;
  }

  public List<String> getStrictArgs() {
    // Created lazily, for the same reason as the options map.
    if (_strictArgs == null) {
      _strictArgs = new ArrayList<>();
    }
    return _strictArgs;
  }

  /**
   * Returns true if an option exists whether it has a value or not. So exists always. That is
   * caused by parsing arguments where last called option shift forth to map.
   * 
   * @param option	option that was passed to program
   * 
   * @return	true if option exists
   * 
   * @deprecated	Use {@link #hasOption(ICliOption)} instead
   */
  @Deprecated
  public boolean hasOption(String option) {
    return getOptions().containsKey(option);
  }

  /**
   * Returns true if <code>option</code> is passed to program.
   * 
   * @param option definition of an option that is already added
   * 
   * @return true if an option is passed to program; otherwise <i>false</i>
   */
  public boolean hasOption(ICliOption option) {
    return getOptions().containsKey(option.getOption());
  }

  /**
   * Sets the program description that is part of {@link #showUsage()}.
   * 
   * @param description description of program
   */
  public void setDescription(String description) {
    _description = description;
  }

  public void setOptionPrefix(String optionPrefix) throws Exception {
    // Throws NullPointerException on a null prefix; a prefix of only whitespace is rejected, but
    // other whitespace is kept.
    if (optionPrefix.trim().isEmpty()) {
      throw new Exception("An option prefix must not be empty.");
    }
    _optionPrefix = optionPrefix;
  }

  /**
   * Sets option value. If the option is not a valid option, then an exception is thrown.
   * 
   * @param option option of which value is set
   * @param value  value of option in string format
   * 
   * @throws Exception - Cannot set value since option does not exist.
   */
  public void setOptionValue(String option, String value) throws Exception {
    if (existsValidOption(option)) {
      // The option has to be registered, but the value is not checked against the option's valid
      // values.
      getOptions().put(option, value);
    } else {
      throw new Exception("Cannot set value since option '" + option + "' does not exist.");
    }
  }

  /**
   * Returns string with description of program and the list of valid options.
   * If no description is set, only the valid options are listed. See also
   * {@link #setDescription(String)}.
   * 
   * @return usage string
   * 
   * @see #getDescription()
   */
  public String showUsage() {
    StringBuilder sb = new StringBuilder();
    // description exists?
    if (getDescription() != null) {
      sb.append("Usage:\n");
      sb.append(getDescription());
      sb.append("\n");
    }
    // valid options exist?
    String fmt = "  %-" + (1 + getMaxOptionWidth()) + "s ";
    String prefix = getOptionPrefix();
    sb.append("Valid options");
    sb.append(":\n");
    for (ICliOption vo : _validOptions) {
      String opt = prefix + vo.getOption();
      sb.append(String.format(fmt, opt));
      String help = vo.getHelp();
      if (help != null && !help.isEmpty()) {
        sb.append(vo.getHelp());
      }
      if (vo.isMandatory()) {
        sb.append(" (mandatory)");
      }
      if (vo.getValidValues() != null) {
        sb.append(" (values: ");
        String[] vals = vo.getValidValues();
        for (int i = 0; i < vals.length; i++) {
          if (i == 0) {
            sb.append(vals[i]);
          } else {
            sb.append(", ");
            sb.append(vals[i]);
          }
        }
        sb.append(")");
      }
      String def = vo.getDefaultArgument();
      if (def != null && !def.isEmpty()) {
        sb.append(" (default: ");
        sb.append(vo.getDefaultArgument());
        sb.append(")");
      }
      sb.append("\n");
    }
    return sb.toString();
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    Map<String, String> opts = getOptions();
    if (opts.isEmpty()) {
      sb.append("(empty)");
    } else {
      for (Map.Entry<String, String> opt : opts.entrySet()) {
        // Keys and values are written together with no separator, e.g. p"abc"; the order follows
        // the HashMap.
        if (sb.length() > 0) {
          sb.append(" ");
        }
        sb.append(opt.getKey());
        sb.append("\"");
        sb.append(opt.getValue());
        sb.append("\"");
      }
    }
    return sb.toString();
  }

  // Returns maximal width of a valid option name. Minimum 0.
  private int getMaxOptionWidth() {
    int maxlen = 0;
    for (ICliOption vo : _validOptions) {
      int optlen = vo.getOption().length();
      maxlen = optlen > maxlen ? optlen : maxlen;
    }
    return maxlen;
  }

  private boolean hasValidOption(String option) {
    for (ICliOption cur : _validOptions) {
      if (cur.getOption().equals(option)) {
        return true;
      }
    }
    return false;
  }

  private boolean isValidValue(String value, String[] validVals) {
    for (String cur : validVals) {
      if (value.equals(cur)) {
        return true;
      }
    }
    return false;
  }

  private ICliOption lookupOption(String key) {
    for (ICliOption cur : _validOptions) {
      if (cur.getOption().equals(key)) {
        return cur;
      }
    }
    return null;
  }

  private String[] _args = null;

  private String _description = null;

  private String _optionPrefix = "-";

  private HashMap<String, String> _options = null;

  private List<String> _strictArgs = null;

  private final List<ICliOption> _validOptions = new ArrayList<>();
}
