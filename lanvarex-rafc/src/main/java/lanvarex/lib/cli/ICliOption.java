package lanvarex.lib.cli;

/**
 * Describes one command-line option; CliArgs matches options by the exact, case-sensitive name
 * returned from getOption, written without the prefix.
 */
public interface ICliOption {

  /**
   * Returns default argument if an option has no argument. Note that an option
   * without an argument has no following string and other option was passed.
   * 
   * @return default argument
   */
  String getDefaultArgument();

  /**
   * Returns description of option. That is to explain its purpose and behaviour or other requirements. 
   *
   * @return option description
   */
  String getHelp();

  /**
   * Returns the name of option. In case that <code>hasArgument -s "abc"</code>
   * is true, <code>-s</code> is an option and <code>abc</code> is the value of
   * option <code>-s</code>.
   * 
   * @return an option that is passed to program that is believed to be quite unique
   */
  String getOption();

  /**
   * Returns valid values of option of null if no such values were defined. The method does not check whether a value is numeric or any other type.
   *
   * @return valid values or null is there are not some defined
   */
  String[] getValidValues();

  /**
   * Some options have an argument value, while other just exists.
   * 
   * @return true, if option has an argument; otherwise (having no argument) false.
   */
  boolean hasArgument();

  /**
   * Returns whether an option as mandatory.
   *
   * @return true, if option is mandatory otherwise false
   */
  boolean isMandatory();

}
