/*
 * Builds and parses URL query strings of name=value pairs, encoding and decoding each part as
 * UTF-8 form data. An instance appends encoded pairs to one StringBuilder, joined by '&'. The
 * static parseQuery goes the other way and returns decoded pairs in their order.
 */
package lanvarex.lib.webutils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.misc.Pair;

public class QueryString
{
    /**
     * Writes the first pair directly, so no '&' comes before it.
     */
    public QueryString(String name, String value)
    {
        encode(name, value);
    }

    public QueryString()
    {}

    public static List<Pair<String, String>> parseQuery(String query)
    {
        final List<Pair<String, String>> args = new ArrayList<Pair<String, String>>();

        if(query != null)
        {
            // An empty string still splits to one element, so "" yields a single pair of two empty
            // strings, while null yields an empty list.
            String[] pairs = query.split("&");
            for(String paar : pairs)
            {
                // The limit of 2 keeps any further '=' in the value: "a=b=c" gives ("a", "b=c"),
                // and "flag" gives ("flag", "").
                String[] parts = paar.split("=", 2);
                String part1 = parts[0];
                String part2 = parts.length > 1 ? parts[1] : "";

                try
                {
                    part1 = URLDecoder.decode(part1, CHARSET);
                    part2 = URLDecoder.decode(part2, CHARSET);
                }
                catch(UnsupportedEncodingException e)
                {
                    throw new RuntimeException("Broken VM does not support UTF-8", e);
                }

                final Pair<String, String> p = new Pair<String, String>(part1, part2);
                args.add(p);
            }
        }

        return args;
    }

    public void add(String name, String value)
    {
        // A separator goes in only once a pair exists: add("a","1") then add("b","x y") gives
        // "a=1&b=x+y".
        if (_query.length() > 0)
        {
          _query.append("&");
        }
        encode(name, value);
    }

    public String getQuery()
    {
        return _query.toString();
    }

    public String getQuery(String urlFilePart)
    {
        final StringBuilder query = new StringBuilder();
        query.append(urlFilePart);
        // The '?' is always written, so with no pairs "/p" becomes "/p?".
        query.append("?");
        query.append(_query);
        return query.toString();
    }

    @Override
    public String toString()
    {
        return getQuery();
    }

    private void encode(String name, String value)
    {
        try
        {
            _query.append(URLEncoder.encode(name, CHARSET));
            _query.append("=");
            _query.append(URLEncoder.encode(value, CHARSET));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("Broken VM does not support charset " + CHARSET, e);
        }
    }

    private final StringBuilder _query = new StringBuilder();
    private static final String CHARSET = "UTF-8";
}
