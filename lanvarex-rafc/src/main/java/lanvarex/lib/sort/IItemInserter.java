/*
 * Receives sorted items one at a time, with a separator between dependency groups.
 */
package lanvarex.lib.sort;

public interface IItemInserter<T extends IDepSortItem>
{

	void addSeparator();

	void addItem(T i);

}
