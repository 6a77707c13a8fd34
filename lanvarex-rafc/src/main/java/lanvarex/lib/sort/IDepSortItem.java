package lanvarex.lib.sort;

import java.util.List;

/**
 * An item of a DependencySort.
 */
public interface IDepSortItem<T>
{
	/**
	 * @return The items this one depends on, matched with equals.
	 */
	List<T> getDependent();
}
