/*
 * Holds two final references of any types, either of which may be null. Equality and hash go
 * through Objects on both parts, so two pairs of (null, x) are equal and hash alike.
 */
package lanvarex.lib.misc;

import java.util.Objects;

/**
 * Two values; equal when both parts are equal.
 */
public class Pair<A, B>
{
	public Pair(A first, B second)
	{
		_first = first;
		_second = second;
	}

	public A getFirst()
	{
		return _first;
	}

	public B getSecond()
	{
		return _second;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Pair && Objects.equals(_first, ((Pair<?, ?>) o)._first) && Objects.equals(_second, ((Pair<?, ?>) o)._second);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(_first, _second);
	}

	@Override
	public String toString()
	{
		return "(" + _first + ", " + _second + ")";
	}

	private final A _first;
	private final B _second;
}
