package lanvarex.lib.misc;

import java.io.OutputStream;

/**
 * Simple text handler for separate streams.
 */
public class TextOutput {
	/**
	 * Constructor.
	 */
	public TextOutput() {
	  this(null, null, null);
	}

  /**
   * Constructor.
   * 
   * @param stdout Stdout to use.
   * @param stderr Stderr to use.
   */
  public TextOutput(IOutputListener stdout, IOutputListener stderr) {
    setOutput(stdout, stderr, null);
  }

	/**
	 * Constructor.
	 * 
	 * @param stdout Stdout to use.
	 * @param stderr Stderr to use.
	 * @param stdtrc Stdtrc to use.
	 */
	public TextOutput(IOutputListener stdout, IOutputListener stderr, IOutputListener stdtrc) {
		setOutput(stdout, stderr, stdtrc);
	}

  /**
   * Returns a stderr.
   *
   * @return Stderr.
   */
  public IOutputListener getErrOutput() {
    return _stderr;
  }

  /**
   * Returns a stderr stream wrapped around the stderr.
   *
   * @return Stderr stream.
   */
  public OutputStream getErrOutputStream() {
    // Each call returns a new StreamOutput with its own line buffer, so streams from separate
    // calls do not share partial lines.
    return new StreamOutput(_stderr);
  }

	/**
	 * Returns a stdout.
	 *
	 * @return Stdout.
	 */
	public IOutputListener getStdOutput() {
		return _stdout;
	}

  /**
   * Returns a stdout stream wrapped around the stdout.
   *
   * @return Stdout stream.
   */
  public OutputStream getStdOutputStream() {
    return new StreamOutput(_stdout);
  }

  /**
   * Returns a stdtrc.
   *
   * @return Stdtrc.
   */
  public IOutputListener getTrcOutput() {
    return _stdtrace;
  }

  /**
   * Returns a stdtrc stream wrapped around the stdtrc.
   *
   * @return Stdtrc stream.
   */
  public OutputStream getTrcOutputStream() {
    return new StreamOutput(_stdtrace);
  }

  /**
   * Checks if a stderr output is set.
   * 
   * @return True if stderr is set.
   */
  public boolean hasStderr() {
    return _stderr != null;
  }

  /**
   * Checks if a stdout output is set.
   * 
   * @return True if stdout is set.
   */
  public boolean hasStdout() {
    return _stdout != null;
  }

  /**
   * Checks if a stdtrc output is set.
   * 
   * @return True if stdtrc is set.
   */
  public boolean hasStdtrc() {
    return _stdtrace != null;
  }

  /**
	 * Prints text to the associated stderr.
	 * 
	 * @param text Text to print.
	 */
	public void printErr(Object text) {
		if (_stderr != null) {
			// The null check covers only the listener; a null text still fails on toString.
			_stderr.print(text.toString());
		}
	}

	/**
	 * Prints text to the associated stdout.
	 * 
	 * @param text Text to print.
	 */
	public void printStd(Object text) {
		if (_stdout != null) {
			_stdout.print(text.toString());
		}
	}

	/**
	 * Prints text to the associated stdtrc.
	 * 
	 * @param text Text to print.
	 */
	public void printTrc(Object text) {
		if (_stdtrace != null) {
			_stdtrace.print(text.toString());
		}
	}

	/**
	 * Prints text with newline to the associated stderr.
	 * 
	 * @param text Text to print.
	 */
	public void printlnErr(Object text) {
		if (_stderr != null) {
			_stderr.println(text.toString());
		}
	}

	/**
	 * Prints text with newline to the associated stdout.
	 * 
	 * @param text Text to print.
	 */
	public void printlnStd(Object text) {
		if (_stdout != null) {
			_stdout.println(text.toString());
		}
	}

	/**
	 * Prints text with newline to the associated stdtrc.
	 * 
	 * @param text Text to print.
	 */
	public void printlnTrc(Object text) {
		if (_stdtrace != null) {
			_stdtrace.println(text.toString());
		}
	}

	/**
	 * Sets a stderr for the TextOutput.
	 * 
	 * @param stderr The stderr to use.
	 */
	public final void setErrOutput(IOutputListener stderr) {
		_stderr = stderr;
	}

	/**
	 * Sets a stdout and a stderr for the TextOutput.
	 * 
	 * @param stdout Stdout to use.
	 * @param stderr Stderr to use.
	 */
	public final void setOutput(IOutputListener stdout, IOutputListener stderr) {
		// Clears the trace output as well as setting the other two.
		setOutput(stdout, stderr, null);
	}

	/**
	 * Sets a stdout, a stderr and a stdtrc for the TextOutput.
	 * 
	 * @param stdout Stdout to use.
	 * @param stderr Stderr to use.
	 * @param stdtrc Stdtrc to use.
	 */
	public final void setOutput(IOutputListener stdout, IOutputListener stderr, IOutputListener stdtrc) {
		// All three are replaced, so a null argument clears that output.
		_stdout = stdout;
		_stderr = stderr;
		_stdtrace = stdtrc;
	}

	/**
	 * Sets a stdout for the TextOutput.
	 * 
	 * @param stdout The stdout to use.
	 */
	public final void setStdOutput(IOutputListener stdout) {
		_stdout = stdout;
	}

	/**
	 * Sets a stdtrc for the TextOutput.
	 * 
	 * @param stdtrc The stdtrc to use.
	 */
	public final void setTrcOutput(IOutputListener stdtrc) {
		_stdtrace = stdtrc;
	}

	private IOutputListener _stderr;
	private IOutputListener _stdout;
	private IOutputListener _stdtrace;
}
