/*
 * Holds one option definition for CliArgs: name, help text, mandatory flag, default argument and
 * allowed values, all set by the constructor and returned unchanged by the getters.
 */
package lanvarex.lib.cli;

class CliOption implements ICliOption {

  CliOption(String option, String help, boolean mandatory, String defArgValue, String[] validVals) {
    _name = option;
    _help = help;
    _mandatory = mandatory;
    _defArgValue = defArgValue;
    _validValues = validVals;
  }

  @Override
  public String getDefaultArgument() {
    return _defArgValue;
  }

  @Override
  public String getHelp() {
    return _help;
  }

  @Override
  public String getOption() {
    return _name;
  }

  @Override
  public String[] getValidValues() {
    return _validValues;
  }

  /**
   * An argument counts as present only when the default argument is non-null, so an option built
   * with a null default, as the one-name addValidOption does, reports false.
   */
  @Override
  public boolean hasArgument() {
    return _defArgValue != null;
  }

  @Override
  public boolean isMandatory() {
    return _mandatory;
  }

  private final String _defArgValue;

  private final String _help;

  private final String _name;

  private final boolean _mandatory;

  private String[] _validValues;

}
