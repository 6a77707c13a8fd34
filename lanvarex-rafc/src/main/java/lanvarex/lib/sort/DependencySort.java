/*
 * Orders items so each comes after the items it depends on, and hands them to an inserter in
 * groups with addSeparator between them. The first group holds items with no dependency inside the
 * list; each later pass collects items whose in-list dependencies are all inserted, and
 * dependencies outside the list are ignored. Exceptions from items are printed and end in
 * XSorting, which is checked first; items never placed, as in a cycle, end in XCyclicDependencies.
 */
package lanvarex.lib.sort;

import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.NullOutputListener;

public class DependencySort<T extends IDepSortItem<T>>
{
	public DependencySort(IOutputListener stderr)
	{
		// A null listener is replaced by one that discards output, so later printing needs no null
		// check.
		if(stderr == null)
			_stderr = new NullOutputListener();
		else
			_stderr = stderr;
	}

	public void sort(final List<T> items, IItemInserter<T> itemInserter) throws XCyclicDependencies, XSorting
	{
		List<T> dependentItems = new ArrayList<T>();
		List<T> remaining = new ArrayList<T>(items);

		boolean hasErrors = false;

		// First insert all items that depend on nothing in the list
		for(T item : remaining)
		{
			try
			{
				List<T> deps = item.getDependent();
				boolean hasItemsInList = false;
				for(T d: deps)
				{
					if(items.contains(d))
					{
						hasItemsInList = true;
						break;
					}
				}

				if(!hasItemsInList)
				{
					dependentItems.add(item);
					itemInserter.addItem(item);
				}
			}
			catch (Throwable e)
			{
				_stderr.println(e.toString());
				hasErrors = true;
			}
		}

		List<T> inserted = new ArrayList<>(dependentItems);
		remaining.removeAll(dependentItems);
		dependentItems.clear();

		boolean allItemsInserted = false;

		// Insert further groups whose dependencies are already inserted, until no progress is made
		while (!allItemsInserted)
		{
			// Assume this pass is the last until some item qualifies. Example: B needs nothing, A
			// needs B, and C needs A. B goes in the first group, A in pass one, and C in pass two;
			// pass three finds nothing and the loop stops.
			allItemsInserted = true;

			for(T item : remaining)
			{
				try
				{
					List<T> deps = item.getDependent();
					boolean insert = true;
					for(T dep : deps)
					{
						if(items.contains(dep))
						{
							if(!inserted.contains(dep))
							{
								insert = false;
								break;
							}
						}
					}

					if(insert)
					{
						allItemsInserted = false;
						dependentItems.add(item);
					}
				}
				catch (Exception e)
				{
					_stderr.println(e.toString());
					hasErrors = true;
				}
			}

			// Items qualify against what was inserted before this pass, so two items found in one
			// pass share a group and never depend on each other.
			if(dependentItems.size() > 0)
			{
				itemInserter.addSeparator();
				dependentItems.forEach(item -> itemInserter.addItem(item));
			}
			remaining.removeAll(dependentItems);
			inserted.addAll(dependentItems);
			dependentItems.clear();
		}

		if(hasErrors)
			throw new XSorting("Exception caught when sorting.");

		if(items.size() != inserted.size())
			throw new XCyclicDependencies("Cyclic dependencies detected");
	}

	private final IOutputListener _stderr;
}
