package lanvarex.lib.macro;

import java.sql.SQLException;
import java.util.List;

import lanvarex.lib.misc.Pair;

/**
 * Persistent store of the macros, as (definition, code) pairs.
 */
public interface IMacroStorage
{
	/**
	 * @return False if no macro of that name exists.
	 */
	boolean deleteMacro(String name) throws Exception;

	/**
	 * Each pair is (definition, code); one invalid definition makes MacroHandler.getMacros throw.
	 */
	List<Pair<String, String>> getMacros() throws SQLException;

	void saveMacro(String name, String expansion) throws SQLException;

	MacroHandler getMacroHandler() throws SQLException;
}
